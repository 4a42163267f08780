/*
 * Extends the platform Time class with fixed-width text formats, parsing of year-month-day
 * strings, and conversion to and from minutes since midnight. The inherited month field is
 * 0-based, so every formatter adds 1 and the parser subtracts 1.
 */
package com.prilaria.dailybibleNABRE.core;

import android.util.Log;

import java.util.Date;

public class Time extends android.text.format.Time {


    public Time(){
        setToNow();
    }

    public Time(String format3339){
        parse3339(format3339);
    }
    public String toString(){
        // false selects the form that includes the time of day rather than the all-day date form.
        return format3339(false);
    }

    /**
     * Gives year-MM-dd; month 0 and monthDay 7 print as 01 and 07.
     */
    public String toDateMysql() {
        String mysqlDate = year + "-";
        mysqlDate += String.format("%02d", (month +1)) + "-";
        mysqlDate += String.format("%02d", monthDay);
        return mysqlDate;
    }
    public String toMysql(){
        String mySqlTime = year + "-";

        mySqlTime += String.format("%02d", (month + 1)) + "-";
        mySqlTime += String.format("%02d", monthDay) + " ";
        mySqlTime += String.format("%02d", hour) + ":";
        mySqlTime += String.format("%02d", minute) + ":";
        mySqlTime += String.format("%02d", second);
        return mySqlTime;
    }
    public String getSimpleTime(){
        String time = "";
        time += String.format("%02d", hour) + ":";
        time += String.format("%02d", minute);
        return time;
    }
    public String getTime(){
        String time = "";
        time += String.format("%02d", hour) + ":";
        time += String.format("%02d", minute) + ":";
        time += String.format("%02d", second);
        return time;
    }
    public String readable(){
        String time = "";
        time += String.format("%02d", monthDay) + "/";
        time += String.format("%02d", (month +1)) + "/";
        time += year + " ";
        time += String.format("%02d", hour) + ":";
        time += String.format("%02d", minute) + ":";
        time += String.format("%02d", second);
        return time;
    }
    public long getTimestamp(){
        // The deprecated Date constructor takes years since 1900 and reads the fields in the JVM
        // default time zone, not in this object's timezone field.
        Date d = new Date(year - 1900,month, monthDay, hour ,minute, second);
        return d.getTime();
    }
    public int toMinutesOfDay() {
        // 13:30 gives 13*60+30 = 810.
        return (hour * 60) + minute;
    }

    public void setFromMysql(String mysql) throws Exception {
        String[] date = mysql.split(" ");
        // Only the date part before the first space is parsed; hour, minute and second keep their
        // previous values.
        setFromMysqlDate(date[0]);
    }

    public void setFromMysqlDate(String mysqlDate)throws Exception {
        // Malformed input throws ArrayIndexOutOfBoundsException or NumberFormatException, which
        // pass out through the declared throws Exception.
        String[] date = mysqlDate.split("-");
        year = Integer.parseInt(date[0]);
        month = Integer.parseInt(date[1]) - 1;
        monthDay = Integer.parseInt(date[2]);
    }
    public void setFromMinutesOfDay(int minutesOfDay){
        // 810 gives hour 13 and minute 30; date and second are unchanged, and no range check
        // applies, so 1500 gives hour 25.
        int newHour = minutesOfDay / 60;
        int newMinute = minutesOfDay - (newHour * 60);
        hour = newHour;
        minute = newMinute;
    }

    public String getFormalDate() {
        // The day is not zero-padded.
        return monthDay + " de " + getFormalMonth() + ", " + year;
    }

    public String getFormalMonth() {
        String m = "";
        Log.d("getFormalMonth", String.valueOf(month));
        // Maps to Spanish month names; a month outside 0 to 11 gives an empty string. The raw
        // month is logged on each call.
        switch(month) {
            case 0:
                m = "Enero";
                break;
            case 1:
                m = "Febrero";
                break;
            case 2:
                m = "Marzo";
                break;
            case 3:
                m = "Abril";
                break;
            case 4:
                m = "Mayo";
                break;
            case 5:
                m = "Junio";
                break;
            case 6:
                m = "Julio";
                break;
            case 7:
                m = "Agosto";
                break;
            case 8:
                m = "Septiembre";
                break;
            case 9:
                m = "Octubre";
                break;
            case 10:
                m = "Noviembre";
                break;
            case 11:
                m = "Diciembre";
                break;
        }
        return m;
    }
}
