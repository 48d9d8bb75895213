/*
 * Formats the current time, or a parsed "yyyy-MM-dd" date, into strings using the default time
 * zone. The GetTimesTamp methods format the clock directly. GetDayOfWeek and GetDirectWeek
 * renumber Calendar's Sunday-first weekday so that Monday is 1 and Sunday is 7. The GetDirect
 * year, month and day methods parse an issue date and return one field each. Every method builds
 * its own SimpleDateFormat, so no formatter is shared between calls, and each parsing method
 * prints the ParseException and returns EMPTY on unparseable input.
 */
package com.lorreria.pos.emvkernel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Timestamp {
	/**
	 * The parsing methods return this on failure, so callers check for an empty result instead of
	 * catching an exception.
	 */
	public static final String EMPTY = "";
	public static String GetTimesTamp(){//获取时间戳 20130522133659

		SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyyMMddHHmmss");  
		Date curDate   =   new Date(System.currentTimeMillis());//获取当前时间   
		return formatter.format(curDate);		
	}
	
	public static String GetTimesTampYMD(){//获取时间戳 2013-11-11
		SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy-MM-dd");  
		Date curDate   =   new Date(System.currentTimeMillis());//获取当前时间   
		return formatter.format(curDate);		
	}	
	
	public static String GetTimesTampHMS(){//获取时间戳 13:36:59
		SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyyMMddHH:mm:ss");  
		Date curDate   =   new Date(System.currentTimeMillis());//获取当前时间   
		String str = formatter.format(curDate);   //2013052213:36:59
		// The pattern keeps the ten-character "yyyyMMddHH" prefix so that substring(8, 16) takes
		// the hour plus ":mm:ss": "2013052213:36:59" gives "13:36:59".
		str = str.substring(8, 16);//13:36:59
		return str;
	}

    public static String GetDayOfWeek() {
        Calendar c = Calendar.getInstance();
        // Calendar numbers Sunday 1 through Saturday 7; the chain below shifts each value down by
        // one and maps Sunday to 7, so Wednesday's 4 becomes "3".
        String week_of_day = String.valueOf( c.get(Calendar.DAY_OF_WEEK) );//1-7
        if( "1".equals(week_of_day) )
            week_of_day = "7";
        else if( "2".equals(week_of_day) )
            week_of_day = "1";
        else if( "3".equals(week_of_day) )
            week_of_day = "2";
        else if( "4".equals(week_of_day) )
            week_of_day = "3";
        else if( "5".equals(week_of_day) )
            week_of_day = "4";
        else if( "6".equals(week_of_day) )
            week_of_day = "5";
        else if( "7".equals(week_of_day) )
            week_of_day = "6";
        return week_of_day;
    }

    public static String GetDirectWeek( String issue_date ){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
         try {
             c.setTime(format.parse(issue_date));
        } catch (ParseException e1) {
         e1.printStackTrace();
         return EMPTY;
        }

        // Exactly one of the checks below matches, so week ends as a single digit; "2013-11-11"
        // was a Monday and yields "1".
        String week = EMPTY;
        if( c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY  )
            week += "7";
        if( c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY  )
            week += "1";
        if( c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY  )
            week += "2";
        if( c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY  )
            week += "3";
        if( c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY  )
            week += "4";
        if( c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY  )
            week += "5";
        if( c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY  )
            week += "6";

        return week;
    }

    /**
     * For "2013-11-11" the year 2013 becomes "113".
     */
    public static String GetDirectYear( String issue_date ){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(issue_date));
        } catch (ParseException e1) {
            e1.printStackTrace();
            return EMPTY;
        }

        // years since 1900
        return String.valueOf( c.get(Calendar.YEAR)-1900 );
    }

    public static String GetDirectMonth( String issue_date ){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(issue_date));
        } catch (ParseException e1) {
            e1.printStackTrace();
            return EMPTY;
        }

        // Calendar.MONTH counts from 0, so November is 10 and the +1 returns "11"; no leading zero
        // is added.
        return String.valueOf( c.get(Calendar.MONTH)+1 );
    }
    public static String GetDirectDay( String issue_date ){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(issue_date));
        } catch (ParseException e1) {
            e1.printStackTrace();
            return EMPTY;
        }

        // The day is not padded, so "2013-11-05" returns "5".
        return String.valueOf( c.get(Calendar.DAY_OF_MONTH) );
    }
}
