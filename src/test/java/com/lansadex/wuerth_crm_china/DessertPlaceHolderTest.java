// The offline placeholder: its retry button keeps the user here while no ping gets through.
package com.lansadex.wuerth_crm_china;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DessertPlaceHolderTest extends ServerTest {

    @Test
    public void retryWhileOfflineStaysWithANotice() throws Exception {
        signIn();
        // The placeholder's child at index 1 is the retry button; its label is checked before the
        // click so a layout change shows up here.
        DessertPlaceHolder screen = Robolectric.buildActivity(DessertPlaceHolder.class).setup().get();
        ViewGroup placeholder = screen.findViewById(R.id.placeholder);
        assertEquals(screen.getString(R.string.retry), ((TextView) placeholder.getChildAt(1)).getText().toString());
        placeholder.getChildAt(1).performClick();
        final String notConnected = screen.getString(R.string.not_conncted);
        // The connectivity ping runs after the click returns, so the test waits for the
        // not-connected toast. The screen must still be open once it appears.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notConnected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(screen.isFinishing());
    }
}
