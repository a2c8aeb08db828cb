/*
 * Response entity adding two fields to the inherited response data: whether more messages remain,
 * and the last fetch time kept as an unparsed string.
 */
package com.jalderia.message.entity;

import com.quanodex.mingshi.work.entity.EduCommResponse;

public class HasMoreMessage extends EduCommResponse {

    private boolean hasMoreMessage;
    private String lastFetchTime;

    public boolean isHasMoreMessage() {
        return hasMoreMessage;
    }

    public void setHasMoreMessage(boolean hasMoreMessage) {
        this.hasMoreMessage = hasMoreMessage;
    }

    public String getLastFetchTime() {
        return lastFetchTime;
    }

    public void setLastFetchTime(String lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }
}
