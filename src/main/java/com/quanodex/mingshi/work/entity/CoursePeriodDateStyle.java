/*
 * Pairs a date string with a hasValue string. There is no no-argument constructor, so both values
 * must be supplied when an instance is created.
 */
package com.quanodex.mingshi.work.entity;

public class CoursePeriodDateStyle {
    private String dateValue;
    private String hasValue;

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public String getHasValue() {
        return hasValue;
    }

    public void setHasValue(String hasValue) {
        this.hasValue = hasValue;
    }

    public CoursePeriodDateStyle(String dateValue, String hasValue) {
        this.dateValue = dateValue;
        this.hasValue = hasValue;
    }
}
