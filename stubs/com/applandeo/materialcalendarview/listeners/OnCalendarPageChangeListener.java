// Stand-in for material-calendar-view's OnCalendarPageChangeListener: told when the calendar turns a month.
package com.applandeo.materialcalendarview.listeners;

public interface OnCalendarPageChangeListener {

    void onChange();
}
