/*
 * Checks that DurationCalculator's day difference truncates to whole days and ignores which date
 * comes first. It also checks that getDifferenceParts splits a span into parts, largest unit
 * first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/** MyReceiver reminds the player when getDifference in DAY is more than one. */
public class DurationCalculatorTest {

    private static final long DAY = 86400000L;

    private static long days(long from, long to) {
        return DurationCalculator.getDifference(new Date(from), new Date(to),
                DurationCalculator.DurationUnit.DAY);
    }

    @Test
    public void countsWholeDaysOnly() {
        long start = 1700000000000L;
        // One millisecond short of a day truncates to 0.
        assertEquals(0, days(start, start + DAY - 1));
        assertEquals(1, days(start, start + DAY));
        assertEquals(1, days(start, start + 2 * DAY - 1));
        assertEquals(2, days(start, start + 2 * DAY));
    }

    @Test
    public void orderOfTheDatesDoesNotMatter() {
        long start = 1700000000000L;
        // 3 days plus 5 ms, given with the later date first, still yields 3.
        assertEquals(3, days(start + 3 * DAY + 5, start));
    }

    @Test
    public void splitsTheRestIntoSmallerUnits() {
        // 90061001 ms is 86400000 + 3600000 + 60000 + 1000 + 1: one day, hour, minute, second and
        // millisecond. So each of the five parts is 1.
        long[] parts = DurationCalculator.getDifferenceParts(new Date(0), new Date(90061001L));
        assertEquals(1, parts[0]);
        assertEquals(1, parts[1]);
        assertEquals(1, parts[2]);
        assertEquals(1, parts[3]);
        assertEquals(1, parts[4]);
    }
}
