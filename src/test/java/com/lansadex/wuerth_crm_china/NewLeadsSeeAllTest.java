// The free-lead list: it shows the server's free leads, and an accepted lead leaves it for good.
package com.lansadex.wuerth_crm_china;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void listsFreeLeadsAndAcceptsOne() throws Exception {
        signIn();
        final RecyclerView list = openList();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lingnan Tools", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.accept).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0;
            }
        });
        assertEquals("Lead accepted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, openList().getAdapter().getItemCount());
    }

    @Test
    public void backClosesTheList() throws Exception {
        signIn();
        NewLeadsSeeAll screen = Robolectric.buildActivity(NewLeadsSeeAll.class).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
