// The call log jobs: the list shows the server's calls with their type icon; a row's icons call or text its number.
package com.lansadex.wuerth_crm_china;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs in, opens CallLog against the test server, and reads the first card of its RecyclerView.
 * openFirstRow waits for exactly the two calls the server returns. It keeps the activity in a
 * field so the second test can read the intents that the row's icons start.
 */
public class CallLogTest extends ServerTest {

    private CallLog activity;

    /** Signs in, opens the call log and waits for the server's two calls; returns the first row. */
    private View openFirstRow() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(CallLog.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.cardList);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts rows that have been laid out, so the wait covers both calls
                // being bound, not just received.
                return list.getChildCount() == 2;
            }
        });
        return list.getChildAt(0);
    }

    @Test
    public void listShowsTheServersCalls() throws Exception {
        View row = openFirstRow();
        assertEquals("13900000001", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("2024-03-11", ((TextView) row.findViewById(R.id.location)).getText().toString());
        assertEquals("09:15", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("120", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        ImageView type = row.findViewById(R.id.call_type);
        // getCreatedFromResId reports which drawable resource the icon was set from, here the
        // outgoing-call icon.
        assertEquals(R.drawable.outgoing_call, shadowOf(type.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowIconsCallAndTextTheNumber() throws Exception {
        // CALL_PHONE is granted first because ACTION_CALL places a call and needs that permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View row = openFirstRow();
        row.findViewById(R.id.call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Both intents carry the row's number in their URI, with the tel: scheme to call and sms:
        // to text.
        assertEquals("tel:13900000001", call.getDataString());
        row.findViewById(R.id.message).performClick();
        assertEquals("sms:13900000001", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
