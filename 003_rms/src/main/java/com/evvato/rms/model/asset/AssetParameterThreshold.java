/*
 * Models a rule that checks a reported value of an asset parameter against a stored threshold
 * string, and supplies display, identity and location data for that rule. evaluate is the entry
 * point: when enabled, it picks a type-specific method from the parameter's data type. Each of
 * those methods applies the configured compare operator and returns THRESHOLD_OUT_OF_BOUNDS when
 * the operator's condition holds. evaluate then records the result in the transient
 * thresholdStatus that getThresholdStatus returns. evaluate (when enabled), the display methods,
 * getEntityName and getLocation all dereference the linked asset parameter, so it must be set
 * before they are called.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.enumeration.asset.ThresholdStatus;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationTemplate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Formatter;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetParameterThreshold extends BaseEntity implements Serializable,
        AuditableEntity, Oriented, Comparable<AssetParameterThreshold> {
    private static final long serialVersionUID = 558786935185644527L;

    // ======================================
    // = Class/Instance Variables =
    // ======================================

    private Logger log = LoggerFactory.getLogger(getClass());

    // ======================================
    // = Attributes =
    // ======================================

    private NotificationTemplate notificationTemplateTrip;

    private NotificationTemplate notificationTemplateRestore;

    private ControlMacro controlMacroTrip;

    private ControlMacro controlMacroRestore;

    /**
     * Operator applied by every evaluate* method. It states the trip condition: a value that
     * satisfies it yields THRESHOLD_OUT_OF_BOUNDS. An operator that a method's switch does not
     * list, such as NONE, leaves THRESHOLD_IN_BOUNDS, and a null operator makes the switch throw
     * NullPointerException.
     */
    private AssetParameterThresholdCompareOperator assetParameterThresholdCompareOperator;

    /**
     * Source of the data type that evaluate switches on, the enumeration list used for position
     * comparison and display, the units appended to display strings, and the asset whose location
     * getLocation returns.
     */
    private AssetParameter assetParameter;

    private StatusType statusType;

    /**
     * Name of the parameter threshold.
     */
    private String name;

    /**
     * Flag indicating that the threshold should be evaluated.
     * 
     * @see ThresholdStatus
     */
    private boolean enabled;

    /**
     * Value that the asset parameter value should be evaluated against.
     * 
     * @see ThresholdStatus
     */
    private String threshold;

    /**
     * True if the threshold is currently tripped. False otherwise.
     * 
     * @see ThresholdStatus
     */
    private boolean thresholdTripped;

    /**
     * Flag indicating that a notification (Alert) should be sent if the value exceeds the
     * threshold.
     */
    private boolean notifyOnTrip = true;

    /**
     * Flag indicating that a notification (Alert) should be sent when the value stops
     * exceeding the threshold.
     */
    private boolean notifyOnRestore;

    /**
     * Indicates whether all assets receive the controlMacroTrip when a threshold trip
     * occurs
     */
    private boolean controlMacroAllTrip;

    /**
     * Indicates whether all assets receive the controlMacroRestore when the threshold
     * enters bounds
     */
    private boolean controlMacroAllRestore;

    private boolean timeDelayed;

    private Long timeDelayInterval;

    // ======================================
    // = Transient Attributes =
    // ======================================

    private transient ThresholdStatus thresholdStatus = ThresholdStatus.NO_CHANGE;

    // ======================================
    // = Accessors (Getters/Setters) =
    // ======================================

    public NotificationTemplate getNotificationTemplateTrip() {
        return notificationTemplateTrip;
    }

    public void setNotificationTemplateTrip(NotificationTemplate notificationTemplateTrip) {
        this.notificationTemplateTrip = notificationTemplateTrip;
    }

    public NotificationTemplate getNotificationTemplateRestore() {
        return notificationTemplateRestore;
    }

    public void setNotificationTemplateRestore(NotificationTemplate notificationTemplateRestore) {
        this.notificationTemplateRestore = notificationTemplateRestore;
    }

    public AssetParameterThresholdCompareOperator getAssetParameterThresholdCompareOperator() {
        return assetParameterThresholdCompareOperator;
    }

    public void setAssetParameterThresholdCompareOperator(
            AssetParameterThresholdCompareOperator assetParameterThresholdCompareOperator) {
        this.assetParameterThresholdCompareOperator = assetParameterThresholdCompareOperator;
    }

    public AssetParameter getAssetParameter() {
        return assetParameter;
    }

    public void setAssetParameter(AssetParameter assetParameter) {
        this.assetParameter = assetParameter;
    }

    public ControlMacro getControlMacroRestore() {
        return controlMacroRestore;
    }

    public void setControlMacroRestore(ControlMacro controlMacroRestore) {
        this.controlMacroRestore = controlMacroRestore;
    }

    public StatusType getStatusType() {
        return statusType;
    }

    public void setStatusType(StatusType statusType) {
        this.statusType = statusType;
    }

    public ControlMacro getControlMacroTrip() {
        return controlMacroTrip;
    }

    public void setControlMacroTrip(ControlMacro controlMacroTrip) {
        this.controlMacroTrip = controlMacroTrip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public boolean isThresholdTripped() {
        return thresholdTripped;
    }

    public void setThresholdTripped(boolean thresholdTripped) {
        this.thresholdTripped = thresholdTripped;
    }

    public boolean isNotifyOnTrip() {
        return notifyOnTrip;
    }

    public void setNotifyOnTrip(boolean notifyOnTrip) {
        this.notifyOnTrip = notifyOnTrip;
    }

    public boolean isNotifyOnRestore() {
        return notifyOnRestore;
    }

    public void setNotifyOnRestore(boolean notifyOnRestore) {
        this.notifyOnRestore = notifyOnRestore;
    }

    public boolean getControlMacroAllTrip() {
        return controlMacroAllTrip;
    }

    public void setControlMacroAllTrip(boolean controlMacroAllTrip) {
        this.controlMacroAllTrip = controlMacroAllTrip;
    }

    public boolean getControlMacroAllRestore() {
        return controlMacroAllRestore;
    }

    public void setControlMacroAllRestore(boolean controlMacroAllRestore) {
        this.controlMacroAllRestore = controlMacroAllRestore;
    }

    public boolean getTimeDelayed() {
        return timeDelayed;
    }

    public void setTimeDelayed(boolean timeDelayed) {
        this.timeDelayed = timeDelayed;
    }

    public Long getTimeDelayInterval() {
        return timeDelayInterval;
    }

    public void setTimeDelayInterval(Long timeDelayInterval) {
        this.timeDelayInterval = timeDelayInterval;
    }

    /**
     * Returns the result of the most recent evaluation of this threshold.
     */
    public ThresholdStatus getThresholdStatus() {
        return thresholdStatus;
    }

    /**
     * evaluate stores every result here, so the field holds NO_CHANGE until the first evaluation.
     */
    public void setThresholdStatus(ThresholdStatus thresholdStatus) {
        this.thresholdStatus = thresholdStatus;
    }

    // ======================================
    // = Business Methods =
    // ======================================

    public ThresholdStatus evaluate(String updatedValue) {
        // A disabled threshold reports NO_CHANGE without reading the parameter. An enabled one
        // starts at THRESHOLD_IN_BOUNDS, which a data type not listed in the switch keeps. NUMBER
        // and LEVEL share the long-integer comparison. Parsing exceptions from the type-specific
        // methods propagate and leave thresholdStatus unchanged.
        log.debug("Evaluating threshold '{}' against value '{}'", getName(), updatedValue);
        ThresholdStatus result = ThresholdStatus.THRESHOLD_IN_BOUNDS;

        if (isEnabled()) {
            switch (getAssetParameter().getParameterDataType()) {
                case NUMBER:
                case LEVEL:
                    result = evaluateIntegerThreshold(updatedValue);
                    break;
                case STRING:
                    result = evaluateStringThreshold(updatedValue);
                    break;
                case ENUMERATION:
                    result = evaluateEnumerationThreshold(updatedValue);
                    break;
                case BOOLEAN:
                    result = evaluateBooleanThreshold(updatedValue);
                    break;
                case DECIMAL:
                    result = evaluateDecimalThreshold(updatedValue);
                    break;
                default:
                    break;
            }
        }
        else {
            result = ThresholdStatus.NO_CHANGE;
        }

        // Recorded before returning so callers can later read the outcome through
        // getThresholdStatus; the field is transient and so is excluded from Java serialization.
        setThresholdStatus(result);
        return result;
    }

    /**
     * Compares with String.compareTo, which is lexicographic by UTF-16 code unit and
     * case-sensitive. For example, value "10" is less than threshold "9" because '1' sorts before
     * '9', so LESS_THAN trips. CONTAINS and DOES_NOT_CONTAIN test for the threshold as a
     * substring. A null value or threshold throws NullPointerException for any listed operator.
     */
    public ThresholdStatus evaluateStringThreshold(String updatedValue) {
        ThresholdStatus result = ThresholdStatus.THRESHOLD_IN_BOUNDS;

        switch (getAssetParameterThresholdCompareOperator()) {
            case LESS_THAN:
                if (updatedValue.compareTo(threshold) < 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case LESS_THAN_EQUAL_TO:
                if (updatedValue.compareTo(threshold) <= 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case GREATER_THAN:
                if (updatedValue.compareTo(threshold) > 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case GREATER_THAN_EQUAL_TO:
                if (updatedValue.compareTo(threshold) >= 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case EQUAL_TO:
                // compareTo returns 0 only for identical character sequences, so this is exact,
                // case-sensitive equality.
                if (updatedValue.compareTo(threshold) == 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case NOT_EQUAL_TO:
                if (updatedValue.compareTo(threshold) != 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case CONTAINS:
                if (updatedValue.contains(threshold)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case DOES_NOT_CONTAIN:
                if (!updatedValue.contains(threshold)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Parses both strings as BigDecimal and compares numerically, so "2.50" and "2.5" count as
     * equal. For example, value "30.5" against threshold "30" with GREATER_THAN gives
     * comparisonResult 1 and trips. A non-numeric string throws NumberFormatException.
     */
    public ThresholdStatus evaluateDecimalThreshold(String updatedValue) {
        ThresholdStatus result = ThresholdStatus.THRESHOLD_IN_BOUNDS;

        int comparisonResult = 0;

        // Parsing is skipped for NONE, so a threshold with no operator never fails on unparsable
        // strings and falls to the default branch as in bounds.
        if (getAssetParameterThresholdCompareOperator() != AssetParameterThresholdCompareOperator.NONE) {
            comparisonResult =
                    new BigDecimal(updatedValue).compareTo(new BigDecimal(threshold));
        }

        // CONTAINS and DOES_NOT_CONTAIN are not listed here, so for decimals they leave the result
        // in bounds.
        switch (getAssetParameterThresholdCompareOperator()) {
            case LESS_THAN:
                if (comparisonResult < 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case LESS_THAN_EQUAL_TO:
                if (comparisonResult <= 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case GREATER_THAN:
                if (comparisonResult > 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case GREATER_THAN_EQUAL_TO:
                if (comparisonResult >= 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case EQUAL_TO:
                if (comparisonResult == 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case NOT_EQUAL_TO:
                if (comparisonResult != 0) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Both strings are parsed with Long.parseLong on each check, so a value such as "3.5", or one
     * outside the long range, throws NumberFormatException. Example: LESS_THAN_EQUAL_TO with
     * threshold "20" trips for "20" and "-5" but not for "21".
     */
    public ThresholdStatus evaluateIntegerThreshold(String updatedValue) {
        ThresholdStatus result = ThresholdStatus.THRESHOLD_IN_BOUNDS;

        switch (getAssetParameterThresholdCompareOperator()) {
            case LESS_THAN:
                if (Long.parseLong(updatedValue) < Long.parseLong(threshold)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case LESS_THAN_EQUAL_TO:
                if (Long.parseLong(updatedValue) <= Long.parseLong(threshold)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case GREATER_THAN:
                if (Long.parseLong(updatedValue) > Long.parseLong(threshold)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case GREATER_THAN_EQUAL_TO:
                if (Long.parseLong(updatedValue) >= Long.parseLong(threshold)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case EQUAL_TO:
                if (Long.parseLong(updatedValue) == Long.parseLong(threshold)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case NOT_EQUAL_TO:
                if (Long.parseLong(updatedValue) != Long.parseLong(threshold)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case and false for everything
     * else, including null. A value such as "yes" or "1" therefore matches threshold "false". Only
     * EQUAL_TO and NOT_EQUAL_TO can trip; ordering operators leave the result in bounds.
     */
    public ThresholdStatus evaluateBooleanThreshold(String updatedValue) {
        ThresholdStatus result = ThresholdStatus.THRESHOLD_IN_BOUNDS;

        // TODO Do we really need more than equal to and not equal to?
        Boolean updatedBool = Boolean.valueOf(updatedValue);
        Boolean thresholdBool = Boolean.valueOf(threshold);

        switch (getAssetParameterThresholdCompareOperator()) {
            case EQUAL_TO:
                if (updatedBool.equals(thresholdBool)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case NOT_EQUAL_TO:
                if (!updatedBool.equals(thresholdBool)) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Compares positions in the parameter's enumeration list rather than the strings themselves.
     * With a list of LOW, MID, HIGH and threshold MID (position 1), value HIGH (position 2) trips
     * GREATER_THAN. indexOf returns -1 for a value not in the list, so such a value counts as
     * lower than every listed entry, and two unlisted values count as equal.
     */
    public ThresholdStatus evaluateEnumerationThreshold(String updatedValue) {
        ThresholdStatus result = ThresholdStatus.THRESHOLD_IN_BOUNDS;

        int updatedOrdinal =
                assetParameter.getAssetParameterEnumerations().indexOf(updatedValue);
        int thresholdOrdinal =
                assetParameter.getAssetParameterEnumerations().indexOf(threshold);

        switch (getAssetParameterThresholdCompareOperator()) {
            case LESS_THAN:
                if (updatedOrdinal < thresholdOrdinal) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case LESS_THAN_EQUAL_TO:
                if (updatedOrdinal <= thresholdOrdinal) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case GREATER_THAN:
                if (updatedOrdinal > thresholdOrdinal) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case GREATER_THAN_EQUAL_TO:
                if (updatedOrdinal >= thresholdOrdinal) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case EQUAL_TO:
                if (updatedOrdinal == thresholdOrdinal) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            case NOT_EQUAL_TO:
                if (updatedOrdinal != thresholdOrdinal) {
                    result = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
                }
                break;
            default:
                break;
        }

        return result;
    }


    /**
     * Returns the threshold as formatted by computeDisplayValue, or an empty string when the
     * threshold is null or empty.
     */
    public String getThresholdDisplayString() {
        StringBuilder sb = new StringBuilder(50);

        computeDisplayValue(sb, getThreshold());

        return sb.toString();
    }

    /**
     * Appends value to sb followed by the parameter's units, and appends nothing for a null or
     * empty value. The data type is read before that check, so a null parameter throws even for an
     * empty value.
     */
    private void computeDisplayValue(StringBuilder sb, final String value) {
        final ParameterDataType parameterDataType = getAssetParameter().getParameterDataType();

        if (value != null && !value.equals("")) {
            log.trace("value = {}. len = {}", value, value.length());

            // Numeric enumeration values are indexes into the enumeration list
            if (ParameterDataType.ENUMERATION.equals(parameterDataType)
                    && NumberUtils.isNumber(value)) {
                // Example: with enumeration list OFF, ON, value "1" appends ON. A position outside
                // the list throws IndexOutOfBoundsException.
                sb.append(getAssetParameter().getAssetParameterEnumerations().get(
                        Integer.parseInt(value)));
            }
            else {
                sb.append(value);
            }

            String units = getAssetParameter().getUnits();

            // Units are trimmed and separated by one space, so value "42" with units " C " renders
            // as "42 C". Null or empty units add nothing.
            if (units != null && !units.isEmpty()) {
                units = units.trim();
                sb.append(' ').append(units);

                log.trace("units = {}. len = {}", units, units.length());
            }
        }
    }

    // ======================================
    // = Lifecycle Methods =
    // ======================================

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, starting from 17 and multiplying by 37 before
        // each field. With no parameter the result is 37 * 17 + name hash, i.e. 629 +
        // name.hashCode(). The name must be non-null or this throws NullPointerException.
        int result = 17;

        if (getAssetParameter() != null) {
            result = 37 * result + getAssetParameter().hashCode();
        }

        result = 37 * result + getName().hashCode();

        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AssetParameterThreshold)) {
            return false;
        }

        AssetParameterThreshold other = (AssetParameterThreshold) obj;

        // When neither threshold has a parameter, only the names decide equality.
        if (getAssetParameter() == null ? other.getAssetParameter() != null
                : !getAssetParameter().equals(other.getAssetParameter())) {
            return false;
        }

        // The name comparison is case-sensitive and requires a non-null name on this object.
        if (!getName().equals(other.getName())) {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Formatter writes into the StringBuilder; its text is read before try-with-resources
        // closes it.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("AssetParameterThreshold.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Threshold Name", getName());
            // A missing parameter is shown as ID -1 and an empty name rather than throwing.
            f.format("%20s = %d\n", "Parameter ID", (assetParameter != null ? assetParameter.getId()
                    : -1L));
            f.format("%20s = %s\n", "Parameter Name", (assetParameter != null ? assetParameter.getName()
                    : ""));
            f.format("%20s = %s\n", "Threshold Value", getThreshold());
            return f.toString();
        }
    }

    // ================================
    // = Implementation of Oriented =
    // ================================

    @Override
    public String getEntityName() {
        // Produces text such as "High Temp for Temperature"; requires a non-null asset parameter.
        return String.format("%s for %s", getName(), getAssetParameter().getName());
    }

    @Override
    public Location getLocation() {
        // The location comes from the parameter's asset, so both the parameter and its asset must
        // be set.
        return getAssetParameter().getAsset().getLocation();
    }



    @Override
    public int compareTo(AssetParameterThreshold o) {
        // Orders by id ascending; it ignores the name and parameter that equals uses.
        return Long.valueOf(this.id).compareTo(Long.valueOf(o.getId()));
    }

}
