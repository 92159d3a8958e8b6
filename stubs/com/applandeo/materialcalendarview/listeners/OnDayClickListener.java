// Stand-in for material-calendar-view's OnDayClickListener: told the day the user tapped.
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {

    void onDayClick(EventDay eventDay);
}
