/*
 * Turns a media time into a coarse label for the date indicator: today, this week or this month
 * within the current year, otherwise the year and month.
 */
package com.lanbetec.imageselector.utils;

import android.content.Context;

import com.lanbetec.imageselector.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The label of the date indicator for a media time in milliseconds: today, this week, this
     * month, or the year and month.
     */
    public static String getImageTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // The relative labels all need the same year and are checked narrowest first, so a time
        // from another year always falls through to yyyy/MM in the default locale.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                return context.getString(R.string.today);
            }
            if (now.get(Calendar.WEEK_OF_YEAR) == then.get(Calendar.WEEK_OF_YEAR)) {
                return context.getString(R.string.this_week);
            }
            if (now.get(Calendar.MONTH) == then.get(Calendar.MONTH)) {
                return context.getString(R.string.this_month);
            }
        }
        return new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(new Date(time));
    }
}
