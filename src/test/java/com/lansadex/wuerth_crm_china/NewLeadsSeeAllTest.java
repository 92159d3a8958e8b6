// The new-lead list: the server's free leads and the user's own, dated in the user's time zone.
package com.lansadex.wuerth_crm_china;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewLeadsSeeAllTest extends ServerTest {

    /** Opens the list and waits for its rows; returns the laid-out list. */
    private static RecyclerView openList() throws Exception {
        NewLeadsSeeAll screen = Robolectric.buildActivity(NewLeadsSeeAll.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.cardList);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Free leads first, then the user's own; times in the user's zone (+08:00), as on Home. */
    @Test
    public void listsNewLeadsInTheUsersTime() throws Exception {
        signIn();
        RecyclerView list = openList();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lingnan Tools", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("2024-03-05 11:30:00", ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void backClosesTheList() throws Exception {
        signIn();
        NewLeadsSeeAll screen = Robolectric.buildActivity(NewLeadsSeeAll.class).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
