// The timesheet jobs: the day view opens on today's entries, a tapped calendar day shows that day's
// entries, and the search shows a team member's day.
package com.lansadex.wuerth_crm_china;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Each new result gives the list a new adapter. The tests therefore compare adapter identity to
 * know that a reply different from the previous one has arrived.
 */
public class TimeSheetTest extends ServerTest {

    private static RecyclerView list(TimeSheet sheet) {
        return sheet.findViewById(R.id.cardList);
    }

    /** Waits until a reply other than the one before puts its entries on screen, and returns their number. */
    private static int entriesAfter(final TimeSheet sheet, final RecyclerView.Adapter before) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passing null as before accepts the first adapter that appears. Passing an
                // adapter waits for a different one.
                return list(sheet).getAdapter() != null && list(sheet).getAdapter() != before;
            }
        });
        RecyclerView rows = list(sheet);
        // A fixed 480 by 800 measure and layout makes the RecyclerView create its row views.
        // Without it, getChildAt in text would find no rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // The adapter's item count is returned rather than the child count, so rows that fall
        // outside the 800-pixel area are still counted.
        return rows.getAdapter().getItemCount();
    }

    private static String text(TimeSheet sheet, int position, int id) {
        return ((TextView) list(sheet).getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Shows March 2024 and taps its 12th. */
    private static void tapTwelfthOfMarch2024(TimeSheet sheet) throws Exception {
        CalendarView calendar = sheet.findViewById(R.id.calendarView);
        Calendar march = Calendar.getInstance();
        // The calendar is set to the first of the month so that the day cells of that month are on
        // screen. Day 12 is then found by the tag on its cell.
        march.set(2024, Calendar.MARCH, 1);
        calendar.setDate(march);
        dayCell(calendar, 12).performClick();
    }

    private static View dayCell(ViewGroup group, int day) {
        // This is a depth-first search for the view whose tag equals the Integer day. It returns
        // the first match, or null when no child matches.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (Integer.valueOf(day).equals(child.getTag())) return child;
            // When a subtree holds the cell, that subtree is searched a second time to return the
            // cell.
            if (child instanceof ViewGroup && dayCell((ViewGroup) child, day) != null) return dayCell((ViewGroup) child, day);
        }
        return null;
    }

    @Test
    public void dayViewOpensOnTodaysEntries() throws Exception {
        signIn();
        // A visit added for today gives the day view exactly one entry.
        VisitTourTest.addVisit(server);
        TimeSheet sheet = Robolectric.buildActivity(TimeSheet.class).setup().get();
        assertEquals(1, entriesAfter(sheet, null));
        assertEquals("Lingnan Tools", text(sheet, 0, R.id.task_title));
        assertEquals("10:00 AM", text(sheet, 0, R.id.s_time));
        // The entry's type strip is painted with the visit_tour color.
        assertEquals(sheet.getResources().getColor(R.color.visit_tour),
                ((ColorDrawable) list(sheet).getChildAt(0).findViewById(R.id.sheet_type).getBackground()).getColor());
    }

    @Test
    public void tappedDayShowsItsEntries() throws Exception {
        signIn();
        TimeSheet sheet = Robolectric.buildActivity(TimeSheet.class).setup().get();
        // This first wait absorbs today's load, so the wait after the tap sees only the tapped
        // day's reply.
        entriesAfter(sheet, null);
        RecyclerView.Adapter today = list(sheet).getAdapter();
        tapTwelfthOfMarch2024(sheet);
        assertEquals(2, entriesAfter(sheet, today));
        assertEquals("Weekly report", text(sheet, 0, R.id.task_title));
        assertEquals("Huayang Motors", text(sheet, 1, R.id.task_title));
        assertEquals("2024-03-12", text(sheet, 1, R.id.date));
    }

    @Test
    public void searchShowsTheChosenTeamMembersDay() throws Exception {
        // A manager account is used, and the test waits until the session reports being logged in
        // before opening the timesheet.
        signIn("manager", "manager1234");
        final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.isLoggedIn();
            }
        });
        final TimeSheet sheet = Robolectric.buildActivity(TimeSheet.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The team-member spinner must be loaded with four entries before the search is
                // used.
                return sheet.spEmployeeName.getCount() == 4;
            }
        });
        sheet.findViewById(R.id.cvSearch).performClick();
        // Searching with no team member chosen is refused with a toast.
        assertEquals(sheet.getString(R.string.nothing_selected_search), ShadowToast.getTextOfLatestToast());

        entriesAfter(sheet, null);
        RecyclerView.Adapter today = list(sheet).getAdapter();
        tapTwelfthOfMarch2024(sheet);
        // The manager's own entries for the tapped day are empty.
        assertEquals(0, entriesAfter(sheet, today));
        RecyclerView.Adapter ownDay = list(sheet).getAdapter();
        // The team member is found by display text. The loop does not stop at a match, so the last
        // matching entry would be the one selected.
        for (int i = 0; i < sheet.spEmployeeName.getCount(); i++)
            if (sheet.spEmployeeName.getItemAtPosition(i).toString().equals("Wei Zhang")) sheet.spEmployeeName.setSelection(i);
        sheet.findViewById(R.id.cvSearch).performClick();
        // Searching for the chosen member on the tapped day shows that member's two entries, each
        // carrying the member's name.
        assertEquals(2, entriesAfter(sheet, ownDay));
        assertEquals("Wei Zhang", text(sheet, 0, R.id.tvEmployeeName));
    }
}
