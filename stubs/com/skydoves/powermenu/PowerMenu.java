// Stand-in for the PowerMenu library: a PopupWindow holding a ListView of the items' titles, with rounded
// corners, shadow and colours from its Builder; a tapped row goes to the OnMenuItemClickListener.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PowerMenu {

    private final PopupWindow popup;

    private PowerMenu(final Builder builder) {
        ListView list = new ListView(builder.context);
        list.setAdapter(new ArrayAdapter<PowerMenuItem>(builder.context, android.R.layout.simple_list_item_1, builder.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                PowerMenuItem item = getItem(position);
                row.setText(item.getTitle());
                row.setTextColor(item.isSelected ? builder.selectedTextColor : builder.textColor);
                row.setBackgroundColor(item.isSelected ? builder.selectedMenuColor : Color.TRANSPARENT);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (builder.listener != null) {
                    builder.listener.onItemClick(position, builder.items.get(position));
                }
            }
        });
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.menuColor);
        background.setCornerRadius(builder.radius);
        popup = new PopupWindow(list, (int) (200 * builder.context.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(background);
        popup.setElevation(builder.shadow);
    }

    public void showAsDropDown(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private OnMenuItemClickListener<PowerMenuItem> listener;
        private float radius, shadow;
        private int textColor = Color.BLACK, selectedTextColor = Color.BLACK;
        private int menuColor = Color.WHITE, selectedMenuColor = Color.LTGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(PowerMenuItem item) {
            items.add(item);
            return this;
        }

        public Builder addItemList(List<PowerMenuItem> items) {
            this.items.addAll(items);
            return this;
        }

        /**
         * The chosen animation is ignored here, unlike in PowerMenu, which applies it when the
         * popup shows.
         */
        public Builder setAnimation(MenuAnimation animation) {
            return this;
        }

        public Builder setMenuRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setMenuShadow(float shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public Builder setMenuColor(int color) {
            menuColor = color;
            return this;
        }

        public Builder setSelectedMenuColor(int color) {
            selectedMenuColor = color;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
