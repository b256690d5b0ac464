/*
 * Pins DateUtil's same-day and next-day checks to local midnight. It forces the default time zone
 * to UTC+2 before each test and restores the saved zone after it, so results do not depend on the
 * machine's zone.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Session counting and the daily award rest on these day checks, in local time. */
public class DateUtilTest {

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    /** Local midnight of 2023-11-15 in UTC+2. */
    private static final long MIDNIGHT = 1700006400000L - 2 * HOUR;

    private TimeZone saved;

    @Before
    public void setZone() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void sameDayFollowsLocalMidnight() {
        // Both the first and the last millisecond of a local day count as the same day, in either
        // order.
        assertTrue(DateUtil.isSameDay(MIDNIGHT, MIDNIGHT + DAY - 1));
        assertTrue(DateUtil.isSameDay(MIDNIGHT + DAY - 1, MIDNIGHT));
        assertFalse(DateUtil.isSameDay(MIDNIGHT - 1, MIDNIGHT));
        assertFalse(DateUtil.isSameDay(MIDNIGHT, MIDNIGHT + DAY));
    }

    @Test
    public void nextDayIsTheFollowingCalendarDayOnly() {
        // The last millisecond of one day and the first of the next are already next days.
        assertTrue(DateUtil.isNextDay(MIDNIGHT - 1, MIDNIGHT));
        assertTrue(DateUtil.isNextDay(MIDNIGHT, MIDNIGHT + 2 * DAY - 1));
        assertFalse(DateUtil.isNextDay(MIDNIGHT, MIDNIGHT + DAY - 1));
        // Two calendar days later is not the next day.
        assertFalse(DateUtil.isNextDay(MIDNIGHT, MIDNIGHT + 2 * DAY));
        // Order matters: when the first argument is the later day, the answer is false.
        assertFalse(DateUtil.isNextDay(MIDNIGHT + DAY, MIDNIGHT));
    }

}
