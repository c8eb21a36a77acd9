/*
 * Holds one row of the startup_event table: an app version, a day timestamp in milliseconds, and
 * how many startups were counted for that pair.
 */
package com.nd.commplatform.stats;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StartupEvent {
    private static final String DEFAULT_VERSION = "1";
    private String version;
    private long time = 0;
    private int count;

    public StartupEvent() {

    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDate() {

        // The time is formatted in the default time zone, so a stamp at the start of a UTC day can
        // show the previous date in zones behind UTC.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        return date;
    }

    public long getTime() {
        return this.time;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Returns the constant "1", which is separate from the version field; that field stays null
     * until set.
     */
    public String getDefaultVersion() {
        return DEFAULT_VERSION;
    }
}
