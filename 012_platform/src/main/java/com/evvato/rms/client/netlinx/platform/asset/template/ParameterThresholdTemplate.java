/*
 * Describes one threshold for an asset parameter and copies it into a new
 * RmsAssetParameterThreshold on request. The name, value, compare operator and status type key are
 * always copied. The boxed settings are copied only when they are non-null, so any setting left
 * unset keeps the RmsAssetParameterThreshold's own initial state.
 */
package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.model.XmlSerializedObject;

public class ParameterThresholdTemplate extends XmlSerializedObject {

    public final static String XML_ROOT_ELEMENT_NAME = "threshold";

    private String name;
    private Boolean enabled;
    private String value;
    /**
     * These defaults apply when nothing else assigns the operator or the status key.
     */
    private String compareOperator = "NONE";
    private String statusTypeKey = "NOT_ASSIGNED";
    /**
     * Boxed types let an absent setting be told apart from false or zero.
     */
    private Boolean delayed;
    private Integer delayInterval;
    private Boolean notifyOnTrip;
    private Boolean notifyOnRestore;

    public ParameterThresholdTemplate() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public String getName() {
        return name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getValue() {
        return value;
    }

    public String getCompareOperator() {
        return compareOperator;
    }

    public String getStatusTypeKey() {
        return statusTypeKey;
    }

    public Boolean getDelayed() {
        return delayed;
    }

    public Integer getDelayInterval() {
        return delayInterval;
    }

    public Boolean getNotifyOnTrip() {
        return notifyOnTrip;
    }

    public Boolean getNotifyOnRestore() {
        return notifyOnRestore;
    }

    /**
     * Each call builds and returns a new threshold object.
     */
    public RmsAssetParameterThreshold getThreshold(Module duetModule) {
        RmsAssetParameterThreshold threshold = new RmsAssetParameterThreshold();
        threshold.setName(getName());
        // This is skipped when null, and so is each boxed setting below, so the threshold keeps
        // its own setting.
        if (getEnabled() != null) {
            threshold.setEnabled(getEnabled());
        }
        threshold.setValue(getValue());
        threshold.setCompareOperator(getCompareOperator());
        threshold.setStatusTypeKey(getStatusTypeKey());
        if (getDelayed() != null) {
            threshold.setDelayed(getDelayed());
        }
        if (getDelayInterval() != null) {
            threshold.setDelayInterval(getDelayInterval());
        }
        if (getNotifyOnTrip() != null) {
            threshold.setNotifyOnTrip(getNotifyOnTrip());
        }
        if (getNotifyOnRestore() != null) {
            threshold.setNotifyOnRestore(getNotifyOnRestore());
        }
        return threshold;
    }

}
