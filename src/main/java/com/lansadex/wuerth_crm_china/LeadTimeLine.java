/*
 * Shows a lead read-only. It copies nine string extras from its starting Intent into nine
 * TextViews of the leaddetails layout, and the close view finishes the activity.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the lead that MyLeadsAdapter and NextVisitsAdapter hand over in their extras, in the lead
 * details layout.
 */
public class LeadTimeLine extends LangSupportBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before it is passed up. That way LangSupportBaseActivity keeps
        // the Calligraphy wrapper as the base and only overrides its configuration with the chosen
        // language.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaddetails);
        // views and extras are parallel arrays paired by index, so both must keep the same length
        // and order. An extra the caller did not put comes back from getStringExtra as null.
        int[] views = {R.id.name, R.id.location, R.id.assigned_to, R.id.address, R.id.email,
                R.id.contact_no, R.id.lead_status, R.id.created_on, R.id.created_by};
        String[] extras = {"lead_name", "location", "assigned_to_name", "address", "email",
                "contact_no", "lead_status", "created_on", "created_by"};
        for (int i = 0; i < views.length; i++) {
            ((TextView) findViewById(views[i])).setText(getIntent().getStringExtra(extras[i]));
        }
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
