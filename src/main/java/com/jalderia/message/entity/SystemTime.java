/*
 * Plain holder for one last-fetch-time value, kept as text without any parsing.
 */
package com.jalderia.message.entity;

public class SystemTime {
    private String lastFetchTime;

    public String getLastFetchTime() {
        return lastFetchTime;
    }

    public void setLastFetchTime(String lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }
}
