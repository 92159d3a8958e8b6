// Stand-in for material-calendar-view's EventDay: a day of the calendar, as handed to OnDayClickListener.
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {

    private final Calendar day;

    public EventDay(Calendar day) {
        this.day = day;
    }

    public Calendar getCalendar() {
        return day;
    }
}
