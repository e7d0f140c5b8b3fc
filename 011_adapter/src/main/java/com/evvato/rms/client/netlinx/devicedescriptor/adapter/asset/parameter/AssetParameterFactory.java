package com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset.parameter;

import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorProperty;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.PropertyEnumeration;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.util.StringUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Map system descriptor property to an Rms asset parameter.
 */
public class AssetParameterFactory {
    /** Asset online status parameter. */
    public static final String ASSET_ONLINE = "asset.online";
    /** Asset power status parameter. */
    public static final String ASSET_POWER = "asset.power";
    /** RMS system online parameter. */
    public static final String SYSTEM_ONLINE = "system.online";

    /** The on-line status string. */
    private static final String ONLINE = "Online";
    /** The off-line status string. */
    private static final String OFFLINE = "Offline";
    /** The ON power status string. */
    private static final String ON = "On";
    /** The OFF power status string. */
    private static final String OFF = "Off";

    /**
     * Create an asset parameter from a system descriptor property.
     *
     * @param property the descriptor property.
     * @return the Rms asset parameter.
     */
    public static RmsAssetParameter createAssetParameter(DescriptorProperty property) {
        RmsAssetParameter assetParameter = new RmsAssetParameter();
        assetParameter.setKey(property.getKey());
        assetParameter.setName(property.getName());
        // Descriptor parameters start with no value. Only the description, type, limits, reset
        // settings and thresholds are copied.
        assetParameter.setValue(null);
        assetParameter.setDescription(property.getDescription());
        assetParameter.setAllowReset(property.isAllowReset());
        assetParameter.setResetValue(property.getResetValue());
        assetParameter.setStockParameter(property.isStockParam());
        assetParameter.setUnits(property.getUnits());
        assetParameter.setMin(property.getMin());
        assetParameter.setMax(property.getMax());
        assetParameter.setTrackChanges(property.isTrackChanges());
        // getReportingType() must not be null.
        assetParameter.setParameterType(property.getReportingType().toString());

        // The bargraph is optional. Without one, the bargraph key is left unset.
        if (property.getBargraphType() != null) {
            assetParameter.setBargraphKey(property.getBargraphType().getDisplayValue());
        }

        // getDataType() must not be null. A type outside these six cases leaves the data type
        // unset.
        switch (property.getDataType()) {
            case NUMBER -> assetParameter.setDataType("NUMBER");
            case STRING -> assetParameter.setDataType("STRING");
            case ENUMERATION -> {
                assetParameter.setDataType("ENUMERATION");
                // Entry names are joined with "|", the same separator the stock parameters below
                // use. For example, names Low and High give "Low|High". An empty list gives "",
                // and the list must not be null here.
                String enumeration = property.getEnumeration().stream().map(PropertyEnumeration::getName).collect(Collectors.joining("|"));
                assetParameter.setEnumeration(enumeration);
            }
            case LEVEL -> assetParameter.setDataType("LEVEL");
            case BOOLEAN -> assetParameter.setDataType("BOOLEAN");
            case DECIMAL -> assetParameter.setDataType("DECIMAL");
        }

        // Thresholds are optional. Each one needs a non-null comparison operator and status type,
        // and their toString() forms are sent.
        if (property.getThresholds() != null) {
            property.getThresholds().forEach(threshold -> {
                RmsAssetParameterThreshold parameterThreshold = new RmsAssetParameterThreshold();
                parameterThreshold.setName(threshold.getName());
                parameterThreshold.setCompareOperator(threshold.getComparisonOperator().toString());
                parameterThreshold.setValue(threshold.getValue());
                parameterThreshold.setStatusTypeKey(threshold.getStatusType().toString());
                parameterThreshold.setEnabled(threshold.isEnabled());
                parameterThreshold.setNotifyOnRestore(threshold.isNotifyOnRestore());
                parameterThreshold.setNotifyOnTrip(threshold.isNotifyOnTrip());
                parameterThreshold.setDelayed(threshold.isDelayed());
                parameterThreshold.setDelayInterval(threshold.getDelayInterval());

                assetParameter.addThreshold(parameterThreshold);
            });
        }

        return assetParameter;
    }

    /**
     * Create a set of asset parameters from the property.
     *
     * @param property the descriptor property.
     * @return the set of rms asset parameters.
     */
    public static Set<RmsAssetParameter> createAssetParameters(DescriptorProperty property) {
        // The set always holds exactly one parameter.
        Set<RmsAssetParameter> assetParameters = new HashSet<>();
        assetParameters.add(createAssetParameter(property));
        return assetParameters;
    }

    /**
     * Create a default asset online status parameter with a single threshold alarm when the asset goes off-line.
     *
     * @return the online status parameter.
     */
    public static RmsAssetParameter createOnlineParameter() {
        RmsAssetParameter assetParameter = new RmsAssetParameter();

        // The parameter starts as Offline, the same string the alarm threshold below compares
        // against.
        assetParameter.setValue(getOnlineStatus(false));
        assetParameter.setName("Online Status");
        assetParameter.setDescription("Current asset online or offline state");
        assetParameter.setKey(ASSET_ONLINE);
        assetParameter.setAllowReset(false);
        assetParameter.setResetValue("");
        assetParameter.setUnits("");
        assetParameter.setDataType("ENUMERATION");
        assetParameter.setTrackChanges(true);
        assetParameter.setStockParameter(true);
        assetParameter.setParameterType("ASSET_ONLINE");
        // The allowed values are Offline and Online, and the threshold value must be one of these
        // strings.
        assetParameter.setEnumeration(StringUtil.delimitedString(new String[] {OFFLINE, ONLINE}, "|"));

        // The threshold trips with no delay when the value equals Offline. It reports
        // ROOM_COMMUNICATION_ERROR and notifies both on trip and on restore.
        RmsAssetParameterThreshold parameterThreshold = new RmsAssetParameterThreshold();
        parameterThreshold.setName(OFFLINE);                               // alarm
        parameterThreshold.setEnabled(true);
        parameterThreshold.setCompareOperator("EQUAL_TO");
        parameterThreshold.setValue(OFFLINE);
        parameterThreshold.setStatusTypeKey("ROOM_COMMUNICATION_ERROR");
        parameterThreshold.setDelayed(false);
        parameterThreshold.setNotifyOnTrip(true);
        parameterThreshold.setNotifyOnRestore(true);

        assetParameter.addThreshold(parameterThreshold);

        return assetParameter;
    }

    /**
     * Create a default asset power status parameter with no thresholds.
     *
     * @return the asset parameter.
     */
    public static RmsAssetParameter createPowerParameter(){
        RmsAssetParameter assetParameter = new RmsAssetParameter();
        // The parameter starts as Off. No thresholds are added, so power changes are tracked but
        // raise no alarm.
        assetParameter.setValue(getPowerStatus(false));
        assetParameter.setName("Power Status");
        assetParameter.setDescription("Current asset power state");
        assetParameter.setKey(ASSET_POWER);
        assetParameter.setAllowReset(false);
        assetParameter.setResetValue("");
        assetParameter.setUnits("");
        assetParameter.setDataType("ENUMERATION");
        assetParameter.setTrackChanges(true);
        assetParameter.setStockParameter(true);
        assetParameter.setParameterType("ASSET_POWER");
        assetParameter.setEnumeration(StringUtil.delimitedString(new String[] {OFF, ON}, "|"));

        return assetParameter;
    }

    /**
     * Create a default control system online status parameter with a single threshold alarm when the system goes off-line.
     *
     * @return the system online status parameter.
     */
    public static RmsAssetParameter createSystemOnlineParameter() {
        RmsAssetParameter assetParameter = new RmsAssetParameter();

        // This uses the same values and Offline alarm as createOnlineParameter(). It differs only
        // in key, name, description and the SYSTEM_ONLINE parameter type.
        assetParameter.setValue(getOnlineStatus(false));
        assetParameter.setName("System Online");
        assetParameter.setDescription("Control system connection status");
        assetParameter.setKey(SYSTEM_ONLINE);
        assetParameter.setAllowReset(false);
        assetParameter.setResetValue("");
        assetParameter.setUnits("");
        assetParameter.setDataType("ENUMERATION");
        assetParameter.setTrackChanges(true);
        assetParameter.setStockParameter(true);
        assetParameter.setParameterType("SYSTEM_ONLINE");
        assetParameter.setEnumeration(StringUtil.delimitedString(new String[] {OFFLINE, ONLINE}, "|"));

        RmsAssetParameterThreshold parameterThreshold = new RmsAssetParameterThreshold();
        parameterThreshold.setName(OFFLINE);                               // alarm
        parameterThreshold.setEnabled(true);
        parameterThreshold.setCompareOperator("EQUAL_TO");
        parameterThreshold.setValue(OFFLINE);
        parameterThreshold.setStatusTypeKey("ROOM_COMMUNICATION_ERROR");
        parameterThreshold.setDelayed(false);
        parameterThreshold.setNotifyOnTrip(true);
        parameterThreshold.setNotifyOnRestore(true);

        assetParameter.addThreshold(parameterThreshold);

        return assetParameter;
    }

    /**
     * Map online status boolean to string.
     *
     * @param status the status.
     * @return the status string.
     */
    public static String getOnlineStatus(boolean status){
        // These strings must stay equal to the enumeration entries and threshold values above,
        // since the thresholds compare against them.
        if(status)
            return ONLINE;
        else
            return OFFLINE;
    }

    /**
     * Map power status boolean to string.
     *
     * @param status the status.
     * @return the status string.
     */
    public static String getPowerStatus(boolean status) {
        // Returns On or Off, matching the power parameter's enumeration entries.
        if(status)
            return ON;
        else
            return OFF;
    }
}
