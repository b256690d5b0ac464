/*
 * Splits the absolute gap between two dates into days, hours, minutes, seconds and milliseconds.
 * getDifference picks one of these parts by using the unit's enum ordinal as an index into the
 * array from getDifferenceParts.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DurationCalculator
{
    public enum DurationUnit
    {
        DAY,
        HOUR,
        MINUTE,
        SECOND,
        MILLISECOND
    }
    
    public static long getDifference(Date startDate, Date endDate, DurationUnit unit) {
        // Works only while the enum order DAY, HOUR, MINUTE, SECOND, MILLISECOND matches the array
        // slots 0 to 4.
        return getDifferenceParts(startDate, endDate)[unit.ordinal()];
    }
    
    public static long[] getDifferenceParts(Date startDate, Date endDate) {
    	long[] diff = new long[5];
    	
    	Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.setTime(startDate);
		long startTime = cal.getTimeInMillis();
		cal.setTime(endDate);
		long endTime = cal.getTimeInMillis();
     
		// The absolute value makes the result the same whichever date comes first.
		long delta = Math.abs(endTime - startTime);     
        // Each step takes the whole units and keeps the remainder; e.g. 90,061,001 ms gives 1 day,
        // 1 hour, 1 minute, 1 second and 1 millisecond.
        long days = delta / (1000L * 60 * 60 * 24);
        delta = delta % (1000L * 60 * 60 * 24);
        long hours = delta / (1000L * 60 * 60);
        delta = delta % (1000L * 60 * 60);
        long minutes = delta / (1000L * 60);
        delta = delta % (1000L * 60);
        long seconds = delta / 1000;
        delta = delta % (1000);
        long milliseconds = delta;
        
        diff[0] = days;
        diff[1] = hours;
        diff[2] = minutes;
        diff[3] = seconds;
        diff[4] = milliseconds;
        
        return diff;
    }
}
