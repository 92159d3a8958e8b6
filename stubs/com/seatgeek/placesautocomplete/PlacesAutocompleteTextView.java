// Stand-in for the places-autocomplete text view: an AutoCompleteTextView whose suggestions are the addresses
// the platform Geocoder finds for the typed text.
package com.seatgeek.placesautocomplete;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlacesAutocompleteTextView extends AutoCompleteTextView {

    public PlacesAutocompleteTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line) {
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        // Runs on the filter's worker thread, so the Geocoder's network lookup may block.
                        List<String> places = new ArrayList<>();
                        if (constraint != null && Geocoder.isPresent()) {
                            try {
                                // This stub asks the platform Geocoder for at most five addresses
                                // and lists each one's first address line, while the library
                                // itself queries the Google Places autocomplete service.
                                for (Address address : new Geocoder(context).getFromLocationName(constraint.toString(), 5)) {
                                    if (address.getMaxAddressLineIndex() >= 0) places.add(address.getAddressLine(0));
                                }
                            } catch (IOException e) {
                                // A failed lookup is only logged, so the drop-down gets an empty
                                // list.
                                e.printStackTrace();
                            }
                        }
                        FilterResults results = new FilterResults();
                        results.values = places;
                        results.count = places.size();
                        return results;
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        clear();
                        addAll((List<String>) results.values);
                    }
                };
            }
        });
    }
}
