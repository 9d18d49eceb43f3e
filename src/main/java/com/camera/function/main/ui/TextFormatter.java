/*
 * Turns a stamp setting value and a Date into the text drawn on a photo. The default cases use the
 * platform's default date or time style, and the other cases use a fixed pattern in the device
 * locale. Date and time go through separate methods of the same shape, and any value not listed
 * yields an empty string, so a caller can leave that part out.
 */
package com.camera.function.main.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the photo stamp, by the values of the stamp settings; "" for none.
 */
public class TextFormatter {

    /**
     * Each call builds a fresh SimpleDateFormat, because that class keeps mutable state and must
     * not be shared between threads.
     */
    public static String getDateString(String preferenceStampDateFormat, Date date) {
        switch (preferenceStampDateFormat) {
            case "preference_stamp_dateformat_default":
                return DateFormat.getDateInstance().format(date);
            case "preference_stamp_dateformat_yyyymmdd":
                return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
            case "preference_stamp_dateformat_ddmmyyyy":
                return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
            case "preference_stamp_dateformat_mmddyyyy":
                return new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(date);
            default:
                return "";
        }
    }

    public static String getTimeString(String preferenceStampTimeFormat, Date date) {
        switch (preferenceStampTimeFormat) {
            case "preference_stamp_timeformat_default":
                return DateFormat.getTimeInstance().format(date);
            // The 12-hour pattern pads the hour and adds the locale's AM/PM marker: 14:05:09
            // becomes "02:05:09 PM" in an English locale, while the 24-hour case gives "14:05:09".
            case "preference_stamp_timeformat_12hour":
                return new SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(date);
            case "preference_stamp_timeformat_24hour":
                return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
            default:
                return "";
        }
    }
}
