/*
 * Names a threshold check outcome with an integer code; convert() yields the code and
 * convert(Integer) looks a constant up by code through a reverse map.
 */
package com.evvato.rms.enumeration.asset;

import com.evvato.rms.enumeration.EnumConverter;
import com.evvato.rms.enumeration.ReverseEnumMap;

public enum ThresholdStatus implements EnumConverter<Integer> {
	NO_CHANGE(0), THRESHOLD_OUT_OF_BOUNDS(1), THRESHOLD_IN_BOUNDS(2);

    private final int rawValue;

    static final ReverseEnumMap<Integer, ThresholdStatus> map = new ReverseEnumMap<> (ThresholdStatus.class);

    ThresholdStatus(int type) {
        this.rawValue = type;
    }

    public Integer convert () {
        return this.rawValue;
    }

    public static ThresholdStatus convert (Integer val) {
        return map.get(val);
    }
}
