// Stand-in for material-calendar-view's CalendarView: a month page (title with previous/next arrows, weekday row,
// six weeks of day cells). Tapping a day selects it and reports it; the arrows turn the month.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Draws one month: an arrow and title header, a weekday row, then 42 day cells over six weeks.
 * show() refills the cells from page, the first of the month shown, tagging each day of the month
 * with its number so the shared click listener can select it; turn() moves page and calls the
 * matching listener.
 */
public class CalendarView extends LinearLayout {

    /** The first day of the month shown. */
    private final Calendar page = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private OnDayClickListener onDayClickListener;
    private OnCalendarPageChangeListener onForward, onPrevious;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView previous = cell(header, "\u2039");
        title = cell(header, "");
        TextView next = cell(header, "\u203A");
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        addView(header);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turn(-1, onPrevious);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turn(1, onForward);
            }
        });
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) return;
                selected = (Calendar) page.clone();
                selected.set(Calendar.DAY_OF_MONTH, (Integer) v.getTag());
                show();
                if (onDayClickListener != null) {
                    onDayClickListener.onDayClick(new EventDay((Calendar) selected.clone()));
                }
            }
        };
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int row = 0; row < 7; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                int weekday = (page.getFirstDayOfWeek() - 1 + column) % 7 + 1;
                TextView cell = cell(week, row == 0 ? weekdays[weekday] : "");
                if (row > 0) {
                    cells[(row - 1) * 7 + column] = cell;
                    cell.setOnClickListener(dayClick);
                }
            }
            addView(week);
        }
        page.set(Calendar.DAY_OF_MONTH, 1);
        show();
    }

    private static TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(row.getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    /** Selects date and shows its month. */
    public void setDate(Calendar date) throws OutOfDateRangeException {
        // This stub never throws OutOfDateRangeException because it keeps no minimum or maximum
        // date, unlike the library's CalendarView, which throws it for a date outside its set
        // range.
        selected = (Calendar) date.clone();
        page.setTimeInMillis(date.getTimeInMillis());
        page.set(Calendar.DAY_OF_MONTH, 1);
        show();
    }

    public Calendar getSelectedDate() {
        return (Calendar) selected.clone();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    public void setOnForwardPageChangeListener(OnCalendarPageChangeListener listener) {
        onForward = listener;
    }

    public void setOnPreviousPageChangeListener(OnCalendarPageChangeListener listener) {
        onPrevious = listener;
    }

    private void turn(int months, OnCalendarPageChangeListener listener) {
        page.add(Calendar.MONTH, months);
        show();
        if (listener != null) listener.onChange();
    }

    /** Fills the cells with the days of the page's month, the selected day highlighted. */
    private void show() {
        title.setText(new SimpleDateFormat("MMMM yyyy").format(page.getTime()));
        int offset = (page.get(Calendar.DAY_OF_WEEK) - page.getFirstDayOfWeek() + 7) % 7;
        int days = page.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean selectedMonth = selected.get(Calendar.YEAR) == page.get(Calendar.YEAR)
                && selected.get(Calendar.MONTH) == page.get(Calendar.MONTH);
        for (int i = 0; i < cells.length; i++) {
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            cells[i].setText(inMonth ? String.valueOf(day) : "");
            cells[i].setTag(inMonth ? day : null);
            boolean isSelected = selectedMonth && day == selected.get(Calendar.DAY_OF_MONTH);
            cells[i].setBackgroundColor(isSelected ? 0xFF90CAF9 : Color.TRANSPARENT);
        }
    }
}
