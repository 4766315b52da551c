/*
 * Turns a message timestamp into a short relative label for the chat list. The constructor stores
 * a context and a millisecond timestamp; getTime and getDetailTime format both the message time
 * and the current time from JCoreInterface, then compare year, month and day fields to choose
 * clock time, yesterday, the day before, a weekday name, month-day or year-month-day.
 * getDetailTime follows the same cases as getTime but appends hour and minute to each label other
 * than the same-day one, which is already a clock time.
 */
package com.prinevan.chat.util;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;

import com.prinevan.jixiancourtandroidapp.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class TimeFormat {
    /**
     * A new SimpleDateFormat is built per call, using the default locale and time zone.
     */
    public static String format(Date date, String pattern) {
        SimpleDateFormat simpleFormatter = new SimpleDateFormat(pattern);
        return simpleFormatter.format(date);
    }

    private Context mContext;

    /**
     * Message time in milliseconds since the epoch, as passed to new Date.
     */
    private long mTimeStamp;

    public TimeFormat(Context context, long timestamp) {
        mContext = context;
        mTimeStamp = timestamp;
    }

    public String getTime() {
        String time = "";
        Date msgDate = new Date(mTimeStamp);
        // The substring offsets below need the pattern to give a four-digit year at 0 to 3, month
        // at 5 to 6, day at 8 to 9, hour at 11 to 12 and minute at 14 to 15; Integer.parseInt
        // drops a leading zero, so month "03" becomes 3.
        String msgDateTime = format(msgDate,
                mContext.getString(R.string.jmui_time_format_accuracy));
        String msgYear = msgDateTime.substring(0, 4);
        int msgMonth = Integer.parseInt(msgDateTime.substring(5, 7));
        int msgMonthDay = Integer.parseInt(msgDateTime.substring(8, 10));
        String msgHour = msgDateTime.substring(11, 13);
        String msgMinute = msgDateTime.substring(14, 16);

        //获取当前时间并设置格式
        Date currentTime = new Date(JCoreInterface.getReportTime() * 1000);
        String currentDateTime = format(currentTime,
                mContext.getString(R.string.jmui_time_format_accuracy));
        String currentYear = currentDateTime.substring(0, 4);
        int currentMonth = Integer.parseInt(currentDateTime.substring(5, 7));
        int currentMonthDay = Integer.parseInt(currentDateTime.substring(8, 10));
        String currentHour = currentDateTime.substring(11, 13);
        String currentMinute = currentDateTime.substring(14, 16);

        //计算目标时间和当前时间相差多少毫秒
        long diff = currentTime.getTime()-mTimeStamp;

        //计算当前毫秒数相差多少天
        long diffDays = diff/ (1000*60*60*24);

        //计算当前毫秒数相差多少小时
        long diffHours = diff/(1000*60*60);

        //计算当前毫秒数相差多少分钟
        long diffMin = diff/(1000*60);

        //计算相差多少秒
        long diffSec = diff/1000;


        // Labels are chosen from calendar fields rather than from the elapsed time.
        if (msgYear.equals(currentYear)) {
            if (msgMonth == currentMonth) {
                // Same day gives hour:minute with the zero padding of the formatted string, e.g.
                // "09:05".
                if (msgMonthDay == currentMonthDay) {
                    time = msgHour + ":" + msgMinute;
                } else {
                    // value counts days back within the month: 1 gives 昨天, 2 gives 前天, 3 to 7 a
                    // weekday name, 8 or more month-day such as "3-5"; a message later in the
                    // month gives a negative value and also falls to month-day.
                    int value = currentMonthDay-msgMonthDay;
                    if (value==1){
                        time = "昨天";
                    }else if (value==2){
                        time = "前天";
                    }else if (value>2&&value<8){
                        Date msgTime = new Date(mTimeStamp);
                        // Date.getDay returns 0 for Sunday through 6 for Saturday in the default
                        // time zone, so the last else covers Sunday.
                        int dayForWeek = msgTime.getDay();
                        if (dayForWeek == 1) {
                            time = mContext.getString(R.string.jmui_monday);
                        } else if (dayForWeek == 2) {
                            time = mContext.getString(R.string.jmui_tuesday);
                        } else if (dayForWeek == 3) {
                            time = mContext.getString(R.string.jmui_wednesday);
                        } else if (dayForWeek == 4) {
                            time = mContext.getString(R.string.jmui_thursday);
                        } else if (dayForWeek == 5) {
                            time = mContext.getString(R.string.jmui_friday);
                        } else if (dayForWeek == 6) {
                            time = mContext.getString(R.string.jmui_saturday);
                        } else {
                            time = mContext.getString(R.string.jmui_sunday);
                        }
                    }else {
                        time = msgMonth+"-"+msgMonthDay;
                    }
                }
            } else if (currentMonth != msgMonth + 1) {
                time = msgMonth+"-"+msgMonthDay;
            } else if (msgMonth==1||msgMonth==3||msgMonth==5||msgMonth==7||msgMonth==8||msgMonth==10||msgMonth==12){
                if (currentMonthDay==1&&msgMonthDay==30){
                    time = "前天";
                }else if (currentMonthDay==1&&msgMonthDay==31){
                    time = "昨天";
                }else if (currentMonthDay==2&&msgMonthDay==31){
                    time = "前天";
                }else {
                    time = msgMonth+"-"+msgMonthDay;
                }
            }else if (msgMonth==2){
                // The leap-year test uses the message's year; with 28 days, 2-27 seen on 3-1 is 前天
                // and 2-28 seen on 3-1 is 昨天.
                int febDays = new GregorianCalendar().isLeapYear(Integer.parseInt(msgYear)) ? 29 : 28;
                if (currentMonthDay==1&&msgMonthDay==febDays-1||currentMonthDay==2&&msgMonthDay==febDays){
                    time = "前天";
                }else if (currentMonthDay==1&&msgMonthDay==febDays){
                    time = "昨天";
                }else {
                    time = msgMonth+"-"+msgMonthDay;
                }
            }else if (msgMonth==4||msgMonth==6||msgMonth==9||msgMonth==11){
                // Previous month has 30 days: the 30th seen on the 1st is 昨天, while the 29th seen
                // on the 1st or the 30th seen on the 2nd is 前天.
                if (currentMonthDay==1&&msgMonthDay==29||currentMonthDay==2&&msgMonthDay==30){
                    time = "前天";
                }else if (currentMonthDay==1&&msgMonthDay==30){
                    time = "昨天";
                }else {
                    time = msgMonth+"-"+msgMonthDay;
                }
            }
        } else {
            // Another year gives unpadded month and day, e.g. the year followed by "-3-5".
            time = msgYear + "-" + msgMonth + "-" + msgMonthDay;
        }
        return time;
    }

    public String getDetailTime() {
        String time = "";
        Date msgDate = new Date(mTimeStamp);
        // Uses the same string layout as getTime, so any change to jmui_time_format_accuracy must
        // keep both sets of offsets valid.
        String msgDateTime = format(msgDate,
                mContext.getString(R.string.jmui_time_format_accuracy));
        String msgYear = msgDateTime.substring(0, 4);
        int msgMonth = Integer.parseInt(msgDateTime.substring(5, 7));
        int msgMonthDay = Integer.parseInt(msgDateTime.substring(8, 10));
        String msgHour = msgDateTime.substring(11, 13);
        String msgMinute = msgDateTime.substring(14, 16);

        //获取当前时间并设置格式
        Date currentTime = new Date(JCoreInterface.getReportTime() * 1000);
        String currentDateTime = format(currentTime,
                mContext.getString(R.string.jmui_time_format_accuracy));
        String currentYear = currentDateTime.substring(0, 4);
        int currentMonth = Integer.parseInt(currentDateTime.substring(5, 7));
        int currentMonthDay = Integer.parseInt(currentDateTime.substring(8, 10));
        String currentHour = currentDateTime.substring(11, 13);
        String currentMinute = currentDateTime.substring(14, 16);

        //计算目标时间和当前时间相差多少毫秒
        long diff = currentTime.getTime()-mTimeStamp;

        //计算当前毫秒数相差多少天
        long diffDays = diff/ (1000*60*60*24);

        //计算当前毫秒数相差多少小时
        long diffHours = diff/(1000*60*60);

        //计算当前毫秒数相差多少分钟
        long diffMin = diff/(1000*60);

        //计算相差多少秒
        long diffSec = diff/1000;


        if (msgYear.equals(currentYear)) {
            if (msgMonth == currentMonth) {
                if (msgMonthDay == currentMonthDay) {
                    time = msgHour + ":" + msgMinute;
                } else {
                    int value = currentMonthDay-msgMonthDay;
                    if (value==1){
                        // e.g. yesterday at 09:05 gives "昨天 09:05".
                        time = "昨天"+" "+msgHour + ":" + msgMinute;
                    }else if (value==2){
                        time = "前天"+" "+msgHour + ":" + msgMinute;
                    }else if (value>2&&value<8){
                        Date msgTime = new Date(mTimeStamp);
                        // Sunday is 0 here as well, so the last else covers it.
                        int dayForWeek = msgTime.getDay();
                        if (dayForWeek == 1) {
                            time = mContext.getString(R.string.jmui_monday)+" "+msgHour + ":" + msgMinute;
                        } else if (dayForWeek == 2) {
                            time = mContext.getString(R.string.jmui_tuesday)+" "+msgHour + ":" + msgMinute;
                        } else if (dayForWeek == 3) {
                            time = mContext.getString(R.string.jmui_wednesday)+" "+msgHour + ":" + msgMinute;
                        } else if (dayForWeek == 4) {
                            time = mContext.getString(R.string.jmui_thursday)+" "+msgHour + ":" + msgMinute;
                        } else if (dayForWeek == 5) {
                            time = mContext.getString(R.string.jmui_friday)+" "+msgHour + ":" + msgMinute;
                        } else if (dayForWeek == 6) {
                            time = mContext.getString(R.string.jmui_saturday)+" "+msgHour + ":" + msgMinute;
                        } else {
                            time = mContext.getString(R.string.jmui_sunday)+" "+msgHour + ":" + msgMinute;
                        }
                    }else {
                        // Eight or more days back in the same month gives e.g. "3-5 09:05".
                        time = msgMonth+"-"+msgMonthDay+" "+msgHour + ":" + msgMinute;
                    }
                }
            } else if (currentMonth != msgMonth + 1) {
                time = msgMonth+"-"+msgMonthDay+" "+msgHour + ":" + msgMinute;
            }else if (msgMonth==1||msgMonth==3||msgMonth==5||msgMonth==7||msgMonth==8||msgMonth==10||msgMonth==12){
                if (currentMonthDay==1&&msgMonthDay==30){
                    time = "前天"+" "+msgHour + ":" + msgMinute;
                }else if (currentMonthDay==1&&msgMonthDay==31){
                    time = "昨天"+" "+msgHour + ":" + msgMinute;
                }else if (currentMonthDay==2&&msgMonthDay==31){
                    time = "前天"+" "+msgHour + ":" + msgMinute;
                }else {
                    time = msgMonth+"-"+msgMonthDay+" "+msgHour + ":" + msgMinute;
                }
            }else if (msgMonth==2){
                // new GregorianCalendar() serves only for its isLeapYear rule; the year tested is
                // the message's.
                int febDays = new GregorianCalendar().isLeapYear(Integer.parseInt(msgYear)) ? 29 : 28;
                // && binds tighter than ||, so each pair is a single case. February counts as 28
                // or 29 days by year.
                if (currentMonthDay==1&&msgMonthDay==febDays-1||currentMonthDay==2&&msgMonthDay==febDays){
                    time = "前天"+" "+msgHour + ":" + msgMinute;
                }else if (currentMonthDay==1&&msgMonthDay==febDays){
                    time = "昨天"+" "+msgHour + ":" + msgMinute;
                }else {
                    time = msgMonth+"-"+msgMonthDay+" "+msgHour + ":" + msgMinute;
                }
            }else if (msgMonth==4||msgMonth==6||msgMonth==9||msgMonth==11){
                if (currentMonthDay==1&&msgMonthDay==29||currentMonthDay==2&&msgMonthDay==30){
                    time = "前天"+" "+msgHour + ":" + msgMinute;
                }else if (currentMonthDay==1&&msgMonthDay==30){
                    time = "昨天"+" "+msgHour + ":" + msgMinute;
                }else {
                    time = msgMonth+"-"+msgMonthDay+" "+msgHour + ":" + msgMinute;
                }
            }
        } else {
            // Another year gives e.g. the four-digit year followed by "-3-5 09:05".
            time = msgYear + "-" + msgMonth + "-" + msgMonthDay+" "+msgHour + ":" + msgMinute;
        }
        return time;
    }
}
