package com.evvato.rms.client.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class RmsDailyCounts extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "dailyCounts";

    private RmsDailyCount[] dailyCount;

    public RmsDailyCounts()  {
      super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsDailyCount[] getDailyCounts() {
        return dailyCount;
    }

    /**
     * Stores the array reference as given, not a copy.
     */
    public void setDailyCounts(RmsDailyCount[] dailyCounts) {
        this.dailyCount = dailyCounts;
    }

    /** Returns the list of daily counts. If there are daily counts it will return a RmsDailyCount list.
     * If there are none, it will return a zero-element list.
     */
    public List getDailyCountsAsList() {
        // A non-empty result is a fixed-size view backed by the array, so set() writes through and
        // add() fails; the empty result is a fresh modifiable list.
        if (hasDailyCounts()) {
            return Arrays.asList(dailyCount);
        }
        return new ArrayList();
    }

    public boolean hasDailyCounts(){
        return ArrayUtils.isNotEmpty(dailyCount);
    }

    @Override
    public String toString() {
        return "RmsDailyCounts{" +
                "dailyCount=" + (dailyCount == null ? null : Arrays.asList(dailyCount)) +
                '}';
    }
}
