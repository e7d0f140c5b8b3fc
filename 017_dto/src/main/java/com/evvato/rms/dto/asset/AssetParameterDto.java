package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.ParameterDataType;

import java.util.Date;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data transfer object that represents an asset parameter record.
 */
@XmlRootElement(name="parameter")
@XmlAccessorType(XmlAccessType.NONE)
public class AssetParameterDto extends BaseDto {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1747506954380618018L;
    
    /** The parameter data type. */
    private int parameterDataType = ParameterDataType.STRING.ordinal();
    
    /** The parameter data type name. */
    @XmlElement(name="dataType")
    private String parameterDataTypeName = ParameterDataType.STRING.name();
    
    /** The asset id. */
    private Long asset;
    
    /** The asset parameter type. */
    private int assetParameterType = AssetParameterType.NONE.ordinal();
    
    /** The asset parameter type name. */
    @XmlElement(name="parameterType")
    private String assetParameterTypeName = AssetParameterType.NONE.name();
    
    /** The key. */
    @XmlElement
    private String key;
    
    /** The name. */
    @XmlElement
    private String name;
    
    /** The value. */
    @XmlElement(name="value")
    private String value;
    
    /** The value display string. */
    private String valueDisplayString;
    
    /** The remaining value. */
    private String remainingValue;
    
    /** The remaining value display string. */
    private String remainingValueDisplayString;
    
    /** The units. */
    @XmlElement
    private String units;
    
    /** The track changes. */
    @XmlElement
    private boolean trackChanges;
    
    /** The created. */
    private Date created;
    
    /** The last reset. */
    private Date lastReset;
    
    /** The last update. */
    private Date lastUpdate;
    
    /** The stock parameter. */
    @XmlElement
    private boolean stockParameter;
    
    /** The allow reset. */
    @XmlElement
    private boolean allowReset;
    
    /** The reset value. */
    @XmlElement
    private String resetValue;
    
    /** The reset value display string. */
    private String resetValueDisplayString;
    
    /** The min. */
    @XmlElement
    private Integer min;
    
    /** The min object. */
    private Object minObject;
    
    /** The max. */
    @XmlElement
    private Integer max;
    
    /** The max object. */
    private Object maxObject;
    
    /** The description. */
    @XmlElement
    private String description;
    
    /** The bargraph enabled. */
    private boolean bargraphEnabled;
    
    /** The threshold tripped. Defaults to false. */
    private boolean thresholdTripped = false;
    
    /** The bargraph color. */
    private String bargraphColor = "";
    
    /** The asset parameter bargraph. */
    private AssetParameterBargraphDto assetParameterBargraph;
    
    /** The asset parameter enumerations. */
    private List<String> assetParameterEnumerations;
    
    /** The tripped status type ids. */
    private List<Long> trippedStatusTypeIds;
    
    /** The enumeration string. */
    @XmlElement(name="enumeration")
    private String enumerationString;
    
    /** The connection type. Defaults to 2. */
    private Long connectionType = 2L;
    
    /**
     * Marshalled as one "thresholds" element holding a "threshold" child per entry. The setter
     * stores the list it is given and makes no copy.
     */
    @XmlElementWrapper(name="thresholds")
    @XmlElement(name="threshold")
    private List<AssetParameterThresholdDto> assetParameterThresholds;
    
    /**
     * Only this key is marshalled. assetParameterBargraph, bargraphEnabled and bargraphColor have
     * no XmlElement and stay out of XML.
     */
    @XmlElement(name="bargraphKey")
    private String bargraphKey;
    
    /**
     * Gets the key.
     *
     * @return the key
     */
    public String getKey() {
	return key;
    }
    
    /**
     * Sets the key.
     *
     * @param key the new key
     */
    public void setKey(final String key) {
	// Marshalled as "key". With access type NONE, only fields that carry an XmlElement appear in
	// XML.
	this.key = key;
    }
    
    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(final String name) {
	this.name = name;
    }
    
    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
	return name;
    }

    /**
     * Sets the parameter data type.
     *
     * @param parameterDataType
     *            the new parameter data type
     */
    public void setParameterDataType(final int parameterDataType) {
	// Stores only the ordinal that toString reads. XML carries parameterDataTypeName as
	// "dataType", and this setter does not update it, so callers set both to keep them matching.
	// Both start as STRING.
	this.parameterDataType = parameterDataType;
    }

    /**
     * Gets the parameter data type.
     *
     * @return the parameter data type
     */
    public int getParameterDataType() {
	return this.parameterDataType;
    }

    /**
     * Sets the asset.
     *
     * @param asset
     *            the new asset
     */
    public void setAsset(final Long asset) {
	// This field has no XmlElement, so the owning asset id is left out of marshalled XML and is
	// null after unmarshalling.
	this.asset = asset;
    }

    /**
     * Gets the asset.
     *
     * @return the asset
     */
    public Long getAsset() {
	return this.asset;
    }
    
    /**
     * Sets the asset parameter type.
     *
     * @param assetParameterType
     *            the new asset parameter type
     */
    public void setAssetParameterType(final int assetParameterType) {
	// This ordinal is not marshalled. XML carries assetParameterTypeName as "parameterType", and
	// that is set separately. Both start as NONE.
	this.assetParameterType = assetParameterType;
    }

    /**
     * Gets the asset parameter type.
     *
     * @return the asset parameter type
     */
    public int getAssetParameterType() {
	return this.assetParameterType;
    }

    /**
     * Sets the value.
     *
     * @param value
     *            the new value
     */
    public void setValue(final String value) {
	// Marshalled as "value". valueDisplayString is a separate field with no XmlElement, and it is
	// not derived from this value.
	this.value = value;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public String getValue() {
	return this.value;
    }

    /**
     * Sets the track changes.
     *
     * @param trackChanges
     *            the new track changes
     */
    public void setTrackChanges(final boolean trackChanges) {
	this.trackChanges = trackChanges;
    }

    /**
     * Checks if is track changes.
     *
     * @return true, if is track changes
     */
    public boolean isTrackChanges() {
	return this.trackChanges;
    }

    /**
     * Sets the created.
     *
     * @param created
     *            the new created
     */
    public void setCreated(final Date created) {
	// The created, last reset and last update dates have no XmlElement, so none of them appears in
	// the XML form.
	this.created = created;
    }

    /**
     * Gets the created.
     *
     * @return the created
     */
    public Date getCreated() {
	return this.created;
    }

    /**
     * Sets the last reset.
     *
     * @param lastReset
     *            the new last reset
     */
    public void setLastReset(final Date lastReset) {
	this.lastReset = lastReset;
    }

    /**
     * Gets the last reset.
     *
     * @return the last reset
     */
    public Date getLastReset() {
	return this.lastReset;
    }

    /**
     * Sets the last update.
     *
     * @param lastUpdate
     *            the new last update
     */
    public void setLastUpdate(final Date lastUpdate) {
	this.lastUpdate = lastUpdate;
    }

    /**
     * Gets the last update.
     *
     * @return the last update
     */
    public Date getLastUpdate() {
	return this.lastUpdate;
    }

    /**
     * Sets the stock parameter.
     *
     * @param stockParameter
     *            the new stock parameter
     */
    public void setStockParameter(final boolean stockParameter) {
	this.stockParameter = stockParameter;
    }

    /**
     * Checks if is stock parameter.
     *
     * @return true, if is stock parameter
     */
    public boolean isStockParameter() {
	return this.stockParameter;
    }

    /**
     * Sets the allow reset.
     *
     * @param allowReset
     *            the new allow reset
     */
    public void setAllowReset(final boolean allowReset) {
	this.allowReset = allowReset;
    }

    /**
     * Checks if is allow reset.
     *
     * @return true, if is allow reset
     */
    public boolean isAllowReset() {
	return this.allowReset;
    }

    /**
     * Sets the reset value.
     *
     * @param resetValue
     *            the new reset value
     */
    public void setResetValue(final String resetValue) {
	this.resetValue = resetValue;
    }

    /**
     * Gets the reset value.
     *
     * @return the reset value
     */
    public String getResetValue() {
	return this.resetValue;
    }

    /**
     * Sets the min.
     *
     * @param min
     *            the new min
     */
    public void setMin(final Integer min) {
	// May be null. Marshalled as "min". minObject is a separate field and is not set from this
	// value.
	this.min = min;
    }

    /**
     * Gets the min.
     *
     * @return the min
     */
    public Integer getMin() {
	return this.min;
    }

    /**
     * Sets the max.
     *
     * @param max
     *            the new max
     */
    public void setMax(final Integer max) {
	this.max = max;
    }

    /**
     * Gets the max.
     *
     * @return the max
     */
    public Integer getMax() {
	return this.max;
    }

    /**
     * Sets the description.
     *
     * @param description
     *            the new description
     */
    public void setDescription(final String description) {
	this.description = description;
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
	return this.description;
    }

    /**
     * Sets the bargraph enabled.
     *
     * @param bargraphEnabled
     *            the new bargraph enabled
     */
    public void setBargraphEnabled(final boolean bargraphEnabled) {
	this.bargraphEnabled = bargraphEnabled;
    }

    /**
     * Checks if is bargraph enabled.
     *
     * @return true, if is bargraph enabled
     */
    public boolean isBargraphEnabled() {
	return this.bargraphEnabled;
    }

    /**
     * Sets the threshold tripped.
     *
     * @param thresholdTripped
     *            the new threshold tripped
     */
    public void setThresholdTripped(final boolean thresholdTripped) {
	// Not marshalled. Defaults to false.
	this.thresholdTripped = thresholdTripped;
    }

    /**
     * Checks if is threshold tripped.
     *
     * @return true, if is threshold tripped
     */
    public boolean isThresholdTripped() {
	return this.thresholdTripped;
    }

    /**
     * Sets the bargraph color.
     *
     * @param bargraphColor the new bargraph color
     */
    public void setBargraphColor(final String bargraphColor) {
	// Starts as an empty string rather than null. Not marshalled.
	this.bargraphColor = bargraphColor;
    }

    /**
     * Gets the bargraph color.
     *
     * @return the bargraph color
     */
    public String getBargraphColor() {
	return this.bargraphColor;
    }

    /**
     * Sets the asset parameter bargraph.
     *
     * @param assetParameterBargraph the new asset parameter bargraph
     */
    public void setAssetParameterBargraph(final AssetParameterBargraphDto assetParameterBargraph) {
	this.assetParameterBargraph = assetParameterBargraph;
    }

    /**
     * Gets the asset parameter bargraph.
     *
     * @return the asset parameter bargraph
     */
    public AssetParameterBargraphDto getAssetParameterBargraph() {
	return this.assetParameterBargraph;
    }

    /**
     * Gets the tripped status type ids.
     *
     * @return the tripped status type ids
     */
    public List<Long> getTrippedStatusTypeIds() {
	return this.trippedStatusTypeIds;
    }

    /**
     * Sets the tripped status type ids.
     *
     * @param trippedStatusTypeIds the new tripped status type ids
     */
    public void setTrippedStatusTypeIds(final List<Long> trippedStatusTypeIds) {
	this.trippedStatusTypeIds = trippedStatusTypeIds;
    }

    /**
     * Gets the asset parameter enumerations.
     *
     * @return the asset parameter enumerations
     */
    public List<String> getAssetParameterEnumerations() {
	return this.assetParameterEnumerations;
    }

    /**
     * Sets the asset parameter enumerations.
     *
     * @param assetParameterEnumerations the new asset parameter enumerations
     */
    public void setAssetParameterEnumerations(final List<String> assetParameterEnumerations) {
	// The list is not marshalled. XML carries only enumerationString, as "enumeration", and
	// nothing here keeps the two in step.
	this.assetParameterEnumerations = assetParameterEnumerations;
    }

    /**
     * Gets the units.
     *
     * @return the units
     */
    public String getUnits() {
        return this.units;
    }

    /**
     * Sets the units.
     *
     * @param units the new units
     */
    public void setUnits(final String units) {
        this.units = units;
    }
	
    /**
     * Sets the enumeration string.
     *
     * @param enumerationString the new enumeration string
     */
    public void setEnumerationString(final String enumerationString) {
	// Marshalled as "enumeration". Set separately from assetParameterEnumerations.
	this.enumerationString = enumerationString;
    }

    /**
     * Gets the enumeration string.
     *
     * @return the enumeration string
     */
    public String getEnumerationString() {
	return this.enumerationString;
    }
    
    /**
     * Gets the value display string.
     *
     * @return the value display string
     */
    public String getValueDisplayString() {
        return valueDisplayString;
    }
    
    /**
     * Sets the value display string.
     *
     * @param valueDisplayString the new value display string
     */
    public void setValueDisplayString(final String valueDisplayString) {
        this.valueDisplayString = valueDisplayString;
    }
    
    /**
     * Gets the reset value display string.
     *
     * @return the reset value display string
     */
    public String getResetValueDisplayString() {
        return resetValueDisplayString;
    }
    
    /**
     * Sets the reset value display string.
     *
     * @param resetValueDisplayString the new reset value display string
     */
    public void setResetValueDisplayString(final String resetValueDisplayString) {
        this.resetValueDisplayString = resetValueDisplayString;
    }

    /**
     * Gets the remaining value. 
     *
     * @return the remaining value
     */
    public String getRemainingValue() {
        return remainingValue;
    }

    /**
     * Sets the remaining value.
     *
     * @param remainingValue the new remaining value
     */
    public void setRemainingValue(final String remainingValue) {
        this.remainingValue = remainingValue;
    }

    /**
     * Gets the remaining value display string.
     *
     * @return the remaining value display string
     */
    public String getRemainingValueDisplayString() {
        return remainingValueDisplayString;
    }

    /**
     * Sets the remaining value display string.
     *
     * @param remainingValueDisplayString the new remaining value display string
     */
    public void setRemainingValueDisplayString(final String remainingValueDisplayString) {
        this.remainingValueDisplayString = remainingValueDisplayString;
    }
    
    /**
     * Gets the parameter data type name.
     *
     * @return the parameter data type name
     */
    public String getParameterDataTypeName() {
	return parameterDataTypeName;
    }
    
    /**
     * Sets the parameter data type name.
     *
     * @param parameterDataTypeName the new parameter data type name
     */
    public void setParameterDataTypeName(final String parameterDataTypeName) {
	// Marshalled as "dataType". Does not change the parameterDataType ordinal.
	this.parameterDataTypeName = parameterDataTypeName;
    }
    
    /**
     * Gets the asset parameter type name.
     *
     * @return the asset parameter type name
     */
    public String getAssetParameterTypeName() {
	return assetParameterTypeName;
    }
    
    /**
     * Sets the asset parameter type name.
     *
     * @param assetParameterTypeName the new asset parameter type name
     */
    public void setAssetParameterTypeName(final String assetParameterTypeName) {
	// Marshalled as "parameterType". Does not change the assetParameterType ordinal.
	this.assetParameterTypeName = assetParameterTypeName;
    }
        
    /**
     * Gets the asset parameter thresholds.
     *
     * @return the asset parameter thresholds
     */
    public List<AssetParameterThresholdDto> getAssetParameterThresholds() {
        return assetParameterThresholds;
    }

    /**
     * Sets the asset parameter thresholds.
     *
     * @param assetParameterThresholds the new asset parameter thresholds
     */
    public void setAssetParameterThresholds(final List<AssetParameterThresholdDto> assetParameterThresholds) {
        this.assetParameterThresholds = assetParameterThresholds;
    }
    
    /**
     * Gets the bargraph key.
     *
     * @return the bargraph key
     */
    public String getBargraphKey() {
        return bargraphKey;
    }

    /**
     * Sets the bargraph key.
     *
     * @param bargraphKey the new bargraph key
     */
    public void setBargraphKey(final String bargraphKey) {
        this.bargraphKey = bargraphKey;
    }

    /**
     * Sets the connection type.
     *
     * @param connectionType the new connection type
     */
    public void setConnectionType(final Long connectionType) {
        // Defaults to 2 and accepts null. Not marshalled.
        this.connectionType = connectionType;
    }

    /**
     * Gets the connection type.
     *
     * @return the connection type
     */
    public Long getConnectionType() {
        return connectionType;
    }

    /**
     * Gets the minimum object.
     *
     * @return the minimum object
     */
    public Object getMinObject() {
        return minObject;
    }

    /**
     * Sets the minimum object.
     *
     * @param minObject the new min object
     */
    public void setMinObject(final Object minObject) {
        // Untyped and not marshalled. Unlike min, it can hold any object.
        this.minObject = minObject;
    }

    /**
     * Gets the maximum object.
     *
     * @return the max object
     */
    public Object getMaxObject() {
        return maxObject;
    }

    /**
     * Sets the maximum object.
     *
     * @param maxObject the new max object
     */
    public void setMaxObject(final Object maxObject) {
        this.maxObject = maxObject;
    }
    
    @Override
    public String toString() {
	// The 2000 is only the builder's starting capacity, and longer output grows it. The result is
	// read inside the try, before the formatter is closed.
	try (final Formatter f = new Formatter(new StringBuilder(2000))) {
	    f.format("AssetParameterDto.toString()\n");
	    f.format(super.toString());
	    f.format("%20s = %s\n", "Key", this.getKey());
	    f.format("%20s = %s\n", "Name", this.getName());
	    f.format("%20s = %s\n", "Value", this.getValue());
	    f.format("%20s = %s\n", "Units", this.getUnits());
	    // A null min prints as "null" with %d, since Formatter prints "null" for a null argument
	    // here.
	    f.format("%20s = %d\n", "Min", this.getMin());
	    f.format("%20s = %s\n", "Min Object", this.getMinObject());
	    f.format("%20s = %d\n", "Max", this.getMax());
	    f.format("%20s = %s\n", "Max Object", this.getMaxObject());
	    f.format("%20s = %s\n", "Reset Value", this.getResetValue());
	    f.format("%20s = %s\n", "Display Value", this.getValueDisplayString());
	    f.format("%20s = %s\n", "Reset Display Value", this.getResetValueDisplayString());
	    // Reads the int ordinal, not parameterDataTypeName. If only one of the two was set, this
	    // line can differ from what XML carries.
	    f.format("%20s = %s\n", "Parameter Data Type", ParameterDataType.nameOf(parameterDataType));
	    // Prints the stored name above the name taken from the ordinal, so any mismatch between
	    // them shows in the output.
	    f.format("%20s = %s\n", "Parameter Type Name", assetParameterTypeName);
	    f.format("%20s = %s\n", "Parameter Type", AssetParameterType.valueOf(assetParameterType).name());
	    // A null asset prints as "null".
	    f.format("%20s = %d\n", "Asset", this.getAsset());
	    // Only enumeration-typed parameters list their values. For those, a null
	    // assetParameterEnumerations lists no values.
	    if (ParameterDataType.ENUMERATION.ordinal() == this.parameterDataType) {
		f.format("%20s = %s\n", "Enumeration", this.enumerationString);
		if (this.assetParameterEnumerations != null) {
		    for (final String enumString : this.assetParameterEnumerations) {
			f.format("%20s = %s\n", "  --", enumString);
		    }
		}
	    }
	    
	    return f.toString();
	}
    }
}
