/*
 * Formats the current moment as a short date string and logs the raw time.
 */
package com.rensavo.nezam.hamiat;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {
    public String firstText = "";
    public String secondText = "";

    /**
     * @return current date in the format (yy/MM/dd)
     */

    public static String getCurrentDate() {
        Date date = Calendar.getInstance().getTime();
        Log.i("dtaeeeee", "Current time => " + date);
        SimpleDateFormat formatter;


        // Two-digit year, month and day separated by slashes, in the default locale and time zone.
        formatter = new SimpleDateFormat("yy/MM/dd");


        return formatter.format(date);
    }
}
