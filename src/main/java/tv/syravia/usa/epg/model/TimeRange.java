/*
 * Holds a labelled start and end time in milliseconds and can tell whether the current time falls
 * inside that range.
 */
package tv.syravia.usa.epg.model;

import tv.syravia.usa.epg.util.EpgUtil;

public class TimeRange {

    private final long start;
    private final long end;
    private final String name;


    public TimeRange(long start, long end, String name) {
        this.start = start;
        this.end = end;
        this.name = name;

    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }

    public boolean containsTime(String timeZone) {
        long now = EpgUtil.currentTimeIn(timeZone).getMillis();
        // Both ends are inclusive, and start and end must use the same basis as the millis from
        // currentTimeIn.
        return now >= start && now <= end;
    }

}
