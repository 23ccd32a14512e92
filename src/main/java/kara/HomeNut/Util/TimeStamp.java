/*
 * Reads the current local date and time from a Calendar and stores the parts as strings in private
 * static fields; every part except the year is padded to two digits.
 */
package kara.HomeNut.Util;

import java.util.Calendar;

public  class TimeStamp {
    private static int year;
    private static String months;
    private static String days;
    private static String hours;
    private static String mins;
    private static String seconds;

    /**
     * Declared static void, so despite its name this is a plain method, not a constructor, and the
     * fields change only when it is called.
     */
    public static void TimeStamp() {
        Calendar curTime = Calendar.getInstance();

        year = curTime.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the plus one: January gives 0 + 1 = 1, which is
        // padded to "01".
        months = curTime.get(Calendar.MONTH) + 1 + "";
        if (months.length() == 1) {
            months = "0" + months;
        }
        days = curTime.get(Calendar.DAY_OF_MONTH) + "";
        if (days.length() == 1) {
            days = "0" + days;
        }

        // HOUR_OF_DAY is the 24-hour field, so 3 PM gives "15" and 9 AM gives "09".
        hours = curTime.get(Calendar.HOUR_OF_DAY) + "";
        if (hours.length() == 1) {
            hours = "0" + hours;
        }
        mins = curTime.get(Calendar.MINUTE) + "";
        if (mins.length() == 1) {
            mins = "0" + mins;
        }
        seconds = curTime.get(Calendar.SECOND) + "";
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }


    }
}
