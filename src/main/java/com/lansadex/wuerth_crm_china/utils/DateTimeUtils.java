/*
 * Converts dates and times between the text shapes the app moves around: yyyy-MM-dd and HH:mm:ss
 * for the server, "dd, MMM yyyy" and "hh:mm a" for the screen, plus MM/dd/yyyy, UTC and fixed
 * GMT+8 stamps. Every formatter is built inside its call with Locale.ENGLISH, so month and AM/PM
 * names stay English whatever the device language, and no formatter instance is shared. Many
 * converters parse with one pattern, turn the Date into its toString text and read that back with
 * the deprecated Date.parse before formatting. The other methods read the current clock, check
 * picked times against now, open a bounded DatePickerDialog or read the device's automatic time
 * settings.
 */
package com.lansadex.wuerth_crm_china.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.lansadex.wuerth_crm_china.R;
import com.lansadex.wuerth_crm_china.global.CommonUtilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
    private static final String TAG = DateTimeUtils.class.getSimpleName();

    /**
     * Opens a date picker preset to currentDate, or to today when currentDate is null or empty; a
     * non-empty value goes through the deprecated Date(String) constructor, so it must be in a
     * form that constructor reads. startDate and endDate are read only when their flag is true and
     * must then be non-null: empty sets the bound to the current moment, a yyyy-MM-dd value sets
     * it to that day, and text that fails to parse leaves that bound unset.
     */
    public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener dateSetListener,
                                      String currentDate, boolean isMinDate, String startDate
            , boolean isMaxDate, String endDate) {
        Calendar cal = Calendar.getInstance();
        Date date;

        if (currentDate == null || currentDate.equals(""))
            date = new Date();
        else
            date = new Date(currentDate);

        cal.setTime(date);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the month
        // passes through unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.MyDatePickerDialogTheme, dateSetListener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        if (isMinDate && startDate.equals("")) {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        } else if (isMinDate && !startDate.equals("")) {
            SimpleDateFormat minDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                long dateInMilli = minDateFormat.parse(startDate).getTime();
                datePickerDialog.getDatePicker().setMinDate(dateInMilli);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        if (isMaxDate && endDate.equals("")) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else if (isMaxDate && !endDate.equals("")) {
            SimpleDateFormat maxDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                long dateInMilli = maxDateFormat.parse(endDate).getTime();
                datePickerDialog.getDatePicker().setMaxDate(dateInMilli);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    /**
     * Takes the values a date picker callback delivers, with monthOfYear zero-based, and returns
     * yyyy-MM-dd; monthOfYear 0 becomes month 01. Only year, month and day are set, so the current
     * time of day stays in the Calendar but is not printed.
     */
    public static String getSelectedDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        return sdf.format(myCalendar.getTime());
    }

    /**
     * Same input as getSelectedDate, but the output has the full English month name: day 5 with
     * month index 2 reads "05, March" followed by the year.
     */
    public static String getSelectedDateToDisplay(int year, int monthOfYear, int dayOfMonth) {
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String myFormat = "dd, MMMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        return sdf.format(myCalendar.getTime());
    }

    /**
     * Reads currentDate in the display shape "dd, MMM yyyy", shifts it by days (negative goes
     * back) and returns yyyy-MM-dd. Calendar.add carries into the next month and year, so day 30
     * of a 30-day month plus 2 lands on the 2nd of the next month. The input must match the
     * display shape.
     */
    public static String getDateBeforeAfterDate(String currentDate, int days) {
        System.out.println(currentDate + "");

        Date startDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd, MMM yyyy", Locale.ENGLISH);
        try {
            startDate = sdf.parse(currentDate);
        } catch (Exception ex) {
        }

        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.DATE, days);
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(c.getTime());
    }

    /**
     * Like getDateBeforeAfterDate but moves by whole years; Calendar.add pins the day to the
     * target month's length, so the 29th of February plus one year becomes the 28th.
     */
    public static String getDateBeforeAfterYear(String currentDate, int years) {
        Date startDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd, MMM yyyy", Locale.ENGLISH);
        try {
            startDate = sdf.parse(currentDate);
        } catch (Exception ex) {
        }

        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.YEAR, years);
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(c.getTime());
    }

    /**
     * Turns a display date "dd, MMM yyyy" into yyyy-MM-dd. The parsed Date becomes its toString
     * text, and Date.parse reads that back into the millisecond value the last line formats. If
     * the first parse fails, Date.parse gets the raw input instead and throws
     * IllegalArgumentException when it cannot read it.
     */
    public static String getDateFormatForServer(String selectedDate) {
        String dateInString = selectedDate;
        try {
            DateFormat formatter = new SimpleDateFormat("dd, MMM yyyy", Locale.ENGLISH);
            Date date = formatter.parse(selectedDate);
            dateInString = "" + date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Same steps as getDateFormatForServer, but the result is MM/dd/yyyy, so day 5 of month 3
     * prints as 03/05 and then the year.
     */
    public static String getDateFormatForServerAlternate(String selectedDate) {
        String dateInString = selectedDate;
        try {
            DateFormat formatter = new SimpleDateFormat("dd, MMM yyyy", Locale.ENGLISH);
            Date date = formatter.parse(selectedDate);
            dateInString = "" + date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Reverse of getDateFormatForServer: yyyy-MM-dd in, "dd, MMM yyyy" out, with the short English
     * month name.
     */
    public static String getDateFormatToDisplay(String selectedDate) {
        String dateInString = selectedDate;
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = formatter.parse(selectedDate);
            dateInString = "" + date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("dd, MMM yyyy", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Gives the same output as getDateFormatToDisplay for any input, because both use the same
     * patterns and steps.
     */
    public static String getDateDialogFormat(String selectedDate) {
        String dateInString = selectedDate;
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = formatter.parse(selectedDate);
            dateInString = "" + date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("dd, MMM yyyy", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Today as yyyy-MM-dd in the device's default time zone.
     */
    public static String getCurrentDate() {
        String format = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    /**
     * Builds today as day-month-year joined by dashes; Calendar.MONTH counts from 0, hence the +1,
     * and each part goes through CommonUtilities.paddingStr.
     */
    public static String getCurrentDateByCalendar() {
        Calendar mcurrentTime = Calendar.getInstance();
        int year = mcurrentTime.get(Calendar.YEAR);
        int month = mcurrentTime.get(Calendar.MONTH);
        int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);

        return CommonUtilities.paddingStr(day) + "-" + CommonUtilities.paddingStr(month + 1) + "-"
                + CommonUtilities.paddingStr(year);
    }

    /**
     * The following getters take a yyyy-MM-dd date through the same parse and Date.parse steps and
     * print one field; this one returns the short English month name.
     */
    public static String getMonthName(String selectedDate) {
        String dateInString = selectedDate;
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = formatter.parse(selectedDate);
            dateInString = "" + date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Short English weekday name of three letters.
     */
    public static String getDayOfWeekName(String selectedDate) {
        String dateInString = selectedDate;
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = formatter.parse(selectedDate);
            dateInString = "" + date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("EEE", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Full English weekday name.
     */
    public static String getDayOfWeekNameLong(String selectedDate) {
        String dateInString = selectedDate;
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = formatter.parse(selectedDate);
            dateInString = "" + date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Day of the month as two digits.
     */
    public static String getDay(String selectedDate) {
        String dateInString = selectedDate;
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = formatter.parse(selectedDate);
            dateInString = "" + date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Four-digit year of the given date.
     */
    public static String getYear(String selectedDate) {
        String dateInString = selectedDate;
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = formatter.parse(selectedDate);
            dateInString = "" + date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("yyyy", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Takes no input and returns the current month as two digits, 01 to 12.
     */
    public static String getMonth() {
        Calendar calendar = Calendar.getInstance();
        return new SimpleDateFormat("MM", Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * hourOfDay runs 0 to 23, as a time picker delivers it, and the result uses a 12-hour clock
     * with AM or PM: 14 and 5 give "02:05 PM", and 0 and 0 give "12:00 AM".
     */
    public static String getSelectedTime(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * Parses a "hh:mm a" time, adds the given hours and prints it in the same shape, so the result
     * wraps past midnight without reporting a day change: "11:30 PM" plus 2 gives "01:30 AM".
     */
    public static String getTimeBeforeAfterHour(String currentTime, int hour) {
        System.out.println(currentTime + "");
        Date startTime = null;
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        try {
            startTime = time.parse(currentTime);
        } catch (Exception ex) {
        }
        Calendar c = Calendar.getInstance();
        c.setTime(startTime);
        c.add(Calendar.HOUR, hour);

        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(c.getTime());
    }

    /**
     * Converts the display time to the 24-hour server form with zero seconds: "02:05 PM" becomes
     * "14:05:00".
     */
    public static String getTimeFormatForServer(String selectedTime) {
        String dateInString = selectedTime;
        try {
            DateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date time = formatter.parse(selectedTime);
            dateInString = "" + time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * The input holds only a time, so the day, month and year printed in front come from the Date
     * that the time-only parse produces, not from today.
     */
    public static String getTimeDialogFormat(String selectedTime) {
        String dateInString = selectedTime;
        try {
            DateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date time = formatter.parse(selectedTime);
            dateInString = "" + time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("dd, MMMM yyyy HH:mm:ss", Locale.ENGLISH).format(Date.parse(dateInString));
    }

    /**
     * Current time in the same "hh:mm a" shape that the pickers and validators here use.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date());
    }

    /**
     * Current 24-hour hour and minute joined by a colon, each part passed through
     * CommonUtilities.paddingStr.
     */
    public static String getCurrentTimeByCalendar() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        return CommonUtilities.paddingStr(hour) + ":" + CommonUtilities.paddingStr(minute);
    }

    /**
     * True when startTime is not after endTime, both in "hh:mm a" (the doubled a reads the same),
     * so equal times count as valid. Both times parse onto the same day, so a range across
     * midnight fails: "10:00 PM" to "01:00 AM" returns false. Unparseable text also returns false.
     */
    public static boolean isValidRangeTime(String startTime, String endTime) {
        boolean isValid = false;
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        try {
            Date date1 = sdf.parse(startTime);
            Date date2 = sdf.parse(endTime);

            if (date1.after(date2)) {
                isValid = false;
            } else {
                isValid = true;
            }

        } catch (ParseException e) {
            Log.e(TAG, "isValidRangeTime() - ParseException: " + e.getMessage());
            isValid = false;
        }
        Log.e(TAG, "isValidRangeTime(): " + isValid);
        return isValid;
    }

    /**
     * Any date other than today, past or future, returns true; date must be yyyy-MM-dd to be
     * recognised as today. For today, calendarSelected is created after calendarCurrent and keeps
     * the current seconds, so picking the current minute passes: at 10:15:30, choosing 10:15 gives
     * a value at or after now. A rejected time also shows a long toast.
     */
    public static boolean isCurrentFutureSelectedTime(Context c, String date, int hour, int minute) {
        Date time = Calendar.getInstance().getTime();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(time);
        Log.e("currentDate", currentDate);
        Log.e("date", date);

        Calendar calendarCurrent = Calendar.getInstance();
        Calendar calendarSelected = Calendar.getInstance();
        calendarSelected.set(Calendar.HOUR_OF_DAY, hour);
        calendarSelected.set(Calendar.MINUTE, minute);

        if (date.equals(currentDate)) {
            if (calendarSelected.getTimeInMillis() >= calendarCurrent.getTimeInMillis()) {
                return true;
            } else {
                Toast.makeText(c, R.string.select_time_after_c_time, Toast.LENGTH_LONG).show();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Text version of isCurrentFutureSelectedTime: the current time and selectedTime both go
     * through "hh:mm a", so they compare by minute only and the current minute is accepted. Other
     * dates return true, and an unreadable selectedTime returns false without the toast.
     */
    public static boolean isCurrentFutureTime(Context c, String date, String selectedTime) {
        Date time = Calendar.getInstance().getTime();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(time);
        Log.e("currentDate", currentDate);
        Log.e("date", date);

        boolean isValid = false;
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        String currentTime = sdf.format(new Date());
        try {
            Date date1 = null;
            if (date.equals(currentDate)) {
                date1 = sdf.parse(currentTime);
                Date date2 = sdf.parse(selectedTime);

                if (date1.after(date2)) {
                    isValid = false;
                    Toast.makeText(c, R.string.select_time_after_c_time, Toast.LENGTH_LONG).show();
                } else {
                    isValid = true;
                }
            } else {
                isValid = true;
            }

        } catch (ParseException e) {
            Log.e(TAG, "isCurrentFutureTime() - ParseException: " + e.getMessage());
            isValid = false;
        }
        Log.e(TAG, "isCurrentFutureTime(): " + isValid);
        return isValid;
    }

    /**
     * Current local date and time as yyyy-MM-dd HH:mm:ss in the default zone.
     */
    public static String getCurrentDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date());
    }

    /**
     * Same shape, but in UTC whatever the device zone is.
     */
    public static String getCurrentDateTimeInUTC() {
        SimpleDateFormat gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        gmtDateFormat.setTimeZone(TimeZone.getTimeZone("utc"));
        return gmtDateFormat.format(new Date());
    }

    /**
     * Uses a fixed offset eight hours ahead of GMT with no daylight saving, so the value does not
     * follow the device zone.
     */
    public static String getCurrentDateTimeInChina() {
        SimpleDateFormat chinaDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        chinaDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return chinaDateFormat.format(new Date());
    }

    /**
     * Reads the stamp in the default zone, then switches the same formatter to UTC before
     * formatting. The instant stays the same and only the printed clock moves: in a UTC+8 zone,
     * 10:00:00 becomes 02:00:00, and the date goes back a day when the local hour is below 8.
     */
    public static String getConvertDefaultDateTimeToUTC(String deviceDateTime) {
        SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormatLocal.setTimeZone(TimeZone.getDefault());
        Date _date = null;
        try {
            _date = dateFormatLocal.parse(deviceDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateFormatLocal.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormatLocal.format(_date);
    }

    /**
     * Reverse of getConvertDefaultDateTimeToUTC: in a UTC+8 zone, 20:00:00 UTC prints as 04:00:00
     * on the following day.
     */
    public static String getConvertUTCDateTimeToDefault(String utcDateTime) {
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date _date = null;
        try {
            _date = dateFormatUTC.parse(utcDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateFormatUTC.setTimeZone(TimeZone.getDefault());
        return dateFormatUTC.format(_date);
    }

    /**
     * Milliseconds at midnight of a yyyy-MM-dd date in the default zone; text that does not parse
     * returns 0.
     */
    public static long getConvertDateToMilliseconds(String defaultDate) {
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date mDate = sdf.parse(defaultDate);
            timeInMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMilliseconds;
    }

    /**
     * True only when automatic date and time is on. API 17 and above read Settings.Global and
     * older versions read Settings.System, and a missing setting counts as off.
     */
    public static boolean isTimeAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        else
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
    }

    /**
     * Same check for the automatic time zone setting.
     */
    public static boolean isTimeZoneAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0) == 1;
        }
    }

}
