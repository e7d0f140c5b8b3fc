/*
 * Turns a declarative parameter description into RMS asset parameters and parameter values for a
 * Duet module. getParameter builds the full RmsAssetParameter: it copies the static fields,
 * resolves min and max from a no-argument method on the module or from the static values, fills in
 * enumerations and thresholds, and chooses an initial value. getCurrentValue reads the live value
 * through the current-value lookup and filters it, mapping enumeration results to their names and
 * dropping numeric results outside the resolved bounds. Both paths first apply the optional
 * module-property gate, so a module that fails it gets no parameter and no value.
 */
package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterDataType;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.model.RmsAssetParameterThresholds;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.ReflectionUtil;
import com.evvato.rms.client.util.StringUtil;

import java.lang.reflect.Method;

public class ParameterTemplate extends XmlSerializedObject {

    public final static String XML_ROOT_ELEMENT_NAME = "parameter";

    private String name;
    private String key;
    private String description;
    private String initialValue;
    private String resetValue;
    private String units;
    /**
     * Default data type; getCurrentValue compares it against ENUMERATION without regard to case.
     */
    private String dataType = "STRING";
    private String parameterType = "NONE";
    private ParameterCurrentValueLookupTemplate currentValueLookup;
    private EnumerationsTemplate enumerations;
    private Integer min;
    private Integer max;
    private boolean allowReset;
    private boolean trackChanges;
    private boolean stockParameter;
    private String bargraphKey;
    private ParameterListenerTemplate listener;
    private ParameterThresholdsTemplate thresholds;
    private String minLookupMethod;
    private String maxLookupMethod;
    /**
     * Names a module property that, when configured, must read as true for this parameter to apply
     * to a module.
     */
    private String hasModuleProperty;

    /**
     * Marked transient, so Java serialization leaves the logger out.
     */
    private transient Logger logger = Log.getLogger("ParameterTemplate");

    public ParameterTemplate() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public String getResetValue() {
        return resetValue;
    }

    public boolean getAllowReset() {
        return allowReset;
    }

    public boolean getTrackChanges() {
        return trackChanges;
    }

    public boolean isStockParameter() {
        return stockParameter;
    }

    public String getMinLookupMethod() {
        return minLookupMethod;
    }

    public String getMaxLookupMethod() {
        return maxLookupMethod;
    }

    public String getDataType() {
        return dataType;
    }

    public String getUnits() {
        return units;
    }

    public Integer getMax() {
        return max;
    }

    public EnumerationsTemplate getEnumerations() {
        return enumerations;
    }

    /**
     * A null or empty initial value counts as absent, so an empty string never takes the place of
     * the current-value lookup.
     */
    public boolean hasExplicitInitialValue() {
        return (StringUtil.isNotNullorEmpty(initialValue));
    }

    public String getExplicitInitialValue() {
        return initialValue;
    }

    public ParameterCurrentValueLookupTemplate getCurrentValueQuery() {
        return currentValueLookup;
    }

    public boolean hasCurrentValueLookup() {
        return (currentValueLookup != null);
    }

    public String getParameterType() {
        return parameterType;
    }

    public Integer getMin() {
        return min;
    }

    public String getBargraphKey() {
        return bargraphKey;
    }

    public ParameterListenerTemplate getListener() {
        return listener;
    }

    /**
     * A listener counts only when it names an implementation class or a non-empty primary proxy
     * interface; a listener with neither is treated as no listener.
     */
    public boolean hasListener() {
        return (listener != null && (listener.hasImplementationClass() || StringUtil.isNotNullorEmpty(listener
                .getPrimaryInterface())));
    }

    public ParameterThresholdsTemplate getThresholds() {
        return thresholds;
    }

    public boolean hasThresholds() {
        return thresholds != null && thresholds.hasThresholds();
    }

    public String getHasModuleProperty() {
        return hasModuleProperty;
    }

    /**
     * Returns true when no gate property is configured. Otherwise it reads the module property
     * with "false" as the default, so a module that never sets the property fails the gate.
     */
    public boolean getDuetModuleHasPropertyResult(Module duetModule) {
        if (StringUtil.isNotNullorEmpty(getHasModuleProperty())
                && !StringUtil.getBoolean(duetModule.getProperty(getHasModuleProperty(), "false"))) {
            return false;
        }
        return true;
    }

    public RmsAssetParameter getParameter(Module duetModule) {
        // A module that fails the gate gets null instead of a parameter, and callers must handle
        // that.
        if (!getDuetModuleHasPropertyResult(duetModule)) {
            return null;
        }
        RmsAssetParameter parameter = new RmsAssetParameter();
        parameter.setName(getName());
        parameter.setKey(getKey());
        parameter.setDescription(getDescription());
        parameter.setResetValue(getResetValue());
        parameter.setUnits(getUnits());
        parameter.setDataType(getDataType());
        parameter.setParameterType(getParameterType());
        // The module's lookup methods supply the bounds when they are named; otherwise the static
        // min and max are used.
        parameter.setMin(lookupBound(duetModule, getMinLookupMethod(), getMin()));
        parameter.setMax(lookupBound(duetModule, getMaxLookupMethod(), getMax()));
        parameter.setAllowReset(getAllowReset());
        parameter.setTrackChanges(getTrackChanges());
        parameter.setStockParameter(isStockParameter());
        parameter.setBargraphKey(getBargraphKey());
        // The lookup runs before the check below, so enumeration names fetched from the module are
        // included in the joined list.
        if (enumerations != null && enumerations.hasLookupMethod()) {
            enumerations.populateEnumerationsFromLookupMethod(duetModule);
        }
        if (enumerations != null && enumerations.hasEnumerations()) {
            // Enumeration names are joined with a | delimiter, so the names A and B become "A|B".
            parameter.setEnumeration(StringUtil.delimitedString(enumerations.getEnumerationNames(), "|"));
        }
        if (hasThresholds()) {
            ParameterThresholdTemplate[] thresholdsTemplates = thresholds.getThresholds();
            // One threshold object is built per template, in template order.
            RmsAssetParameterThreshold[] parameterThresholds = new RmsAssetParameterThreshold[thresholdsTemplates.length];
            for (int index = 0; index < thresholdsTemplates.length; index++) {
                parameterThresholds[index] = thresholdsTemplates[index].getThreshold(duetModule);
            }
            if (parameterThresholds != null && parameterThresholds.length > 0) {
                parameter.setThresholds(new RmsAssetParameterThresholds(parameterThresholds));
            }
        }

        // An explicit initial value wins. Otherwise the module's current value is used, and if
        // that is also null the value stays unset.
        if (hasExplicitInitialValue()) {
            parameter.setValue(getExplicitInitialValue());
        } else {
            // No explicit initial value supplied, check for current value
            Object currentValue = getCurrentValue(duetModule);
            if (currentValue != null) {
                parameter.setValue(currentValue.toString());
            }
        }
        return parameter;
    }

    /**
     * Returns null when there is no lookup, when the module fails the property gate, when the
     * lookup yields null, or when any exception is raised during the read or the filtering.
     */
    public Object getCurrentValue(Module duetModule) {
        if (!hasCurrentValueLookup()) {
            return null;
        }
        if (!getDuetModuleHasPropertyResult(duetModule)) {
            return null;
        }

        try {
            Object result = currentValueLookup.getMethodsResult(duetModule);
            if (result == null) {
                return null;
            }

            // For ENUMERATION data, the raw result is matched against the enumeration values using
            // the class named by the lookup's Java type, and the matching enumeration's name is
            // returned; a value with no match gives null.
            if (getDataType().equalsIgnoreCase("ENUMERATION")) {
                if (enumerations != null && enumerations.hasLookupMethod()) {
                    enumerations.populateEnumerationsFromLookupMethod(duetModule);
                }
                Class enumTypeClass = ReflectionUtil.getClassByName(currentValueLookup.getJavaType());
                EnumerationTemplate enumTemplate = enumerations.getEnumerationByValue(enumTypeClass, result.toString());
                if (enumTemplate != null) {
                    return enumTemplate.getName();
                }
                return null;
            }

            // Bounds are resolved on every call and compared as doubles. With min 0 and max 100, a
            // result of 150 returns null instead of being clamped, while 100 passes because the
            // checks are strict. A result that is not a Number skips the range check even for a
            // numeric type.
            if (RmsAssetParameterDataType.isNumericDataType(getDataType()) && Number.class.isInstance(result)) {
                Integer min = lookupBound(duetModule, getMinLookupMethod(), getMin());
                Integer max = lookupBound(duetModule, getMaxLookupMethod(), getMax());
                if (min != null) {
                    double minValue = min.doubleValue();
                    double testValue = ((Number) result).doubleValue();
                    if (testValue < minValue) {
                        if (logger.isInfoEnabled()) {
                            logger.info("**********************************");
                            logger.info(" >>> RESULT IS LOWER THAN MIN VALUE : " + result.toString());
                            logger.info("**********************************");
                        }
                        return null;
                    }
                }
                if (max != null) {
                    double maxValue = max.doubleValue();
                    double testValue = ((Number) result).doubleValue();
                    if (testValue > maxValue) {
                        if (logger.isInfoEnabled()) {
                            logger.info("**********************************");
                            logger.info(" >>> RESULT EXCEEDS MAX VALUE : " + result.toString());
                            logger.info("**********************************");
                        }
                        return null;
                    }
                }
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Calls the named public no-argument method on the module and casts its result to Integer. A
     * missing method, a failed call or a non-Integer result is logged, and the static value is
     * returned instead. A null method name returns the static value directly. Example: a static
     * min of 0 with a lookup method that returns 10 gives 10.
     */
    private Integer lookupBound(Module duetModule, String lookupMethod, Integer staticValue) {
        if (lookupMethod != null) {
            try {
                Method boundMethod = duetModule.getClass().getMethod(lookupMethod, null);
                return (Integer) boundMethod.invoke(duetModule, null);
            } catch (Exception e) {
                logger.error(e);
            }
        }
        return staticValue;
    }

    public RmsAssetParameterValue getCurrentParameterValue(Module duetModule) {
        // A non-null value means getCurrentValue found a lookup, so currentValueLookup is non-null
        // below.
        Object currentValue = getCurrentValue(duetModule);
        if (currentValue != null) {
            RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
            parameterValue.setKey(getKey());
            // The operator comes from the lookup's own update operation, not from the listener.
            parameterValue.setOperator(currentValueLookup.getUpdateOperation());
            parameterValue.setValue(currentValue.toString());
            return parameterValue;
        }
        return null;
    }
}
