package com.evvato.rms.client.netlinx.platform.duet.duet2.component;

import com.evvato.rms.client.util.StringUtil;

import java.util.List;

/**
 * One entry of a Duet 2 component property list, a comma-separated string such as
 * "0,16:9,ASPECT_16_9": the positions of the ordinal, the key and the display name are given by
 * the component.
 */
public class NlpDuet2ComponentProperty {

    private int ordinal;
    private String key;
    private String displayName;

    public NlpDuet2ComponentProperty(String property, int ordinalIndex, int keyIndex, int displayNameIndex) {
        List fields = StringUtil.commaDelimitedList(property);
        this.ordinal = Integer.parseInt(fields.get(ordinalIndex).toString().trim());
        this.key = fields.get(keyIndex).toString();
        this.displayName = fields.get(displayNameIndex).toString();
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "NlpDuet2ComponentProperty{ordinal=" + ordinal + ", key='" + key + "', displayName='" + displayName + "'}";
    }
}
