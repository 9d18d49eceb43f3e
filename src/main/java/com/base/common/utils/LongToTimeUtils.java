package com.base.common.utils;

public class LongToTimeUtils {
    public static String timeParse(long duration) {
        long minute = duration / (60 * 1000);
        long second =duration % (60 * 1000);
        long mallsecond =second % 1000 ;

        int sec=(int) Math.floor(second/1000);
        int ten=(int)Math.floor(mallsecond/100);

        String time = "";

        if (minute < 10) {//分钟补0
            time += "0";
        }
        time += minute + ":";

        if (sec < 10) {//秒补0
            time += "0";
        }
        if(ten!=0){
            time += sec + "." + ten;
        }else {
            time+=sec+".0";
        }

        return  time;

    }
}
