// Stand-in for material-calendar-view's OutOfDateRangeException, declared by CalendarView.setDate.
package com.applandeo.materialcalendarview.exceptions;

public class OutOfDateRangeException extends Exception {
}
