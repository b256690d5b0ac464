/*
 * Compares millisecond timestamps by calendar day in the device's default time zone, formats
 * timestamps with a pattern, and returns a server time held in a static field.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	
	private static long serverTime;
	
	public static boolean isSameDay(long time1, long time2) {
		long diff = time1 - time2;
		// The 24-hour window is checked first; two times can share a local day only if they are
		// less than one day apart.
		return diff < 86400000L && diff > -86400000L 
				&& toEpochDay(time1) == toEpochDay(time2);
	}
	
	public static boolean isNextDay(long time1, long time2) {
		// time2 must be later than time1, less than 48 hours later, and on the local day right
		// after it.
		long diff = time2 - time1;
		return diff > 0 && diff < 2 * 86400000L 
				&& (toEpochDay(time1) + 1) == toEpochDay(time2);
	}
	
	public static String formatDate(long millis, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date(millis));
	}
	
	private static long toEpochDay(long time) {
	    // The zone offset at that instant is added before dividing by a day; e.g. with a +8h
	    // offset, 57,600,000 ms UTC becomes 86,400,000 and gives local day 1.
	    long julianDay = (time + TimeZone.getDefault().getOffset(time)) / 86400000L;
	    return julianDay;
	}
	
	public static long getServerTime(){
		// Returns -1 whenever the stored value is zero or negative.
		if (serverTime > 0) {
			return serverTime;
		}
		
		return -1;
	}
}
