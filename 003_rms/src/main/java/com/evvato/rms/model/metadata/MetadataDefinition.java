package com.evvato.rms.model.metadata;

import com.evvato.rms.enumeration.metadata.MetadataCategory;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.location.LocationGroup;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Metadata definition is extended-information-type definition information.
 * <p>
 * Allows users to define kinds of information, then for specific
 * {@link AssetType}s to attach values to these things.
 * @see MetadataEnumerationValue
 * @see MetadataDataType
 * @see MetadataCategory
 */
public class MetadataDefinition extends BaseEntity implements Serializable {

	/** UID. */
	private static final long serialVersionUID = 3598564360110440905L;
	
	// ------------------------------------------------------------------------
	// PRIVATE DATA
	private MetadataDataType metadataDataType;

	/** The category this metadata is classified as. */
	private MetadataCategory metadataCategory;

	/** The definition name. */
	private String name;

	/** Description. */
	private String description;

	/** The default text. */
	private String defaultString;

	/** Default boolean value. */
	private Boolean defaultBoolean;

	/** Default number value. */
	private Long defaultNumber;

	/** Bounded number high value. */
	private Long hiBound;

	/** Bounded number low value. */
	private Long loBound;

	/** Default datetime value. */
	private String defaultDatetime;

	/** Default hyperlink name. */
	private String defaultHyperlinkName;

	/** Default hyperlink URL. */
	private String defaultHyperlinkUrl;
	
	/** Default real (aka double) value. */
	private Double defaultReal;
	
	/** {@link Set} of {@link MetadataEnumerationValue}s. */
	private SortedSet<MetadataEnumerationValue> metadataEnumerationValues
		= new TreeSet<MetadataEnumerationValue>();

	/** {@link Set} of {@link MetadataValue}s. */
	private Set<MetadataValue> metadataValues = new HashSet<MetadataValue>(0);

	/** Default enumeration value. */
	private MetadataEnumerationValue defaultMetadataEnumerationValue;
	
	/** Its {@link AssetType}. */
	private AssetType assetType;
	
	/** Its {@link LocationGroup}. */
	private LocationGroup locationGroup;
	
	//------------------------------------------------------------------------
	// PUBLIC METHODS

	/**
	 * Get the {@link MetadataDataType}.
	 * 
	 * @return the {@link MetadataDataType}
	 */
	public MetadataDataType getMetadataDataType() {
		return metadataDataType;
	}

	/**
	 * Set the {@link MetadataDataType}.
	 * 
	 * @param metadataDataType the {@link MetadataDataType}
	 */
	public void setMetadataDataType(MetadataDataType metadataDataType) {
		this.metadataDataType = metadataDataType;
	}
	
	/**
	 * Return the default {@link MetadataEnumerationValue}, if any.
	 * 
	 * @return the default {@link MetadataEnumerationValue}
	 */
	public MetadataEnumerationValue getDefaultMetadataEnumerationValue() {
		return defaultMetadataEnumerationValue;
	}
	
	/**
	 * Set the default {@link MetadataEnumerationValue}.
	 * <p>
	 * This should be an element of
	 * {@link #getMetadataEnumerationValues()}.
	 * 
	 * @param defaultMetadataEnumerationValue the
	 * default {@link MetadataEnumerationValue} to use
	 */
	public void setDefaultMetadataEnumerationValue(
			MetadataEnumerationValue defaultMetadataEnumerationValue) {
		this.defaultMetadataEnumerationValue = defaultMetadataEnumerationValue;
	}

	/**
	 * Set the {@link MetadataCategory} of this {@link MetadataDefinition}.
	 * 
	 * @param metadataCategory the {@link MetadataCategory}
	 */
	public void setMetadataCategory(MetadataCategory metadataCategory) {
		this.metadataCategory = metadataCategory;
	}

	/**
	 * Return the {@link MetadataCategory} of this {@link MetadataDefinition}.
	 * 
	 * @return the {@link MetadataCategory}
	 */
	public MetadataCategory getMetadataCategory() {
		return metadataCategory;
	}

	/**
	 * Get the definition name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the definition name.
	 * 
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set description.
	 * 
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Return default string value.
	 * 
	 * @return the defaultString
	 */
	public String getDefaultString() {
		return defaultString;
	}

	/**
	 * Set default string value.
	 * 
	 * @param defaultString the defaultString to set
	 */
	public void setDefaultString(String defaultString) {
		this.defaultString = defaultString;
	}

	/**
	 * Return default boolean value.
	 * 
	 * @return the defaultBoolean
	 */
	public Boolean getDefaultBoolean() {
		return defaultBoolean;
	}

	/**
	 * Set default boolean value.
	 * 
	 * @param defaultBoolean the default boolean to set
	 */
	public void setDefaultBoolean(Boolean defaultBoolean) {
		this.defaultBoolean = defaultBoolean;
	}

	/**
	 * Return default number value.
	 * 
	 * @return the defaultNumber
	 */
	public Long getDefaultNumber() {
		return defaultNumber;
	}

	/**
	 * Set default number value.
	 * 
	 * @param defaultNumber the default number to set
	 */
	public void setDefaultNumber(Long defaultNumber) {
		this.defaultNumber = defaultNumber;
	}

	/**
	 * Return the high bounds value.
	 * 
	 * @return the hiBound
	 */
	public Long getHiBound() {
		return hiBound;
	}

	/**
	 * Set the high bounds value.
	 * 
	 * @param hiBound the hiBound to set
	 */
	public void setHiBound(Long hiBound) {
		this.hiBound = hiBound;
	}

	/**
	 * Return the low bounds value.
	 * 
	 * @return the loBound
	 */
	public Long getLoBound() {
		return loBound;
	}

	/**
	 * Set the low bounds value.
	 * 
	 * @param loBound the loBound to set
	 */
	public void setLoBound(Long loBound) {
		this.loBound = loBound;
	}

	/**
	 * Return default datetime value.
	 * 
	 * @return the defaultDatetime
	 */
	public String getDefaultDatetime() {
		return defaultDatetime;
	}

	/**
	 * Set the default datetime value.
	 * 
	 * @param defaultDatetime the defaultDatetime to set
	 */
	public void setDefaultDatetime(String defaultDatetime) {
		this.defaultDatetime = defaultDatetime;
	}

	/**
	 * Return the default hyperlink name value.
	 * 
	 * @return the defaultHyperlinkName
	 */
	public String getDefaultHyperlinkName() {
		return defaultHyperlinkName;
	}

	/**
	 * Set the default hyperlink name value.
	 * 
	 * @param defaultHyperlinkName the defaultHyperlinkName to set
	 */
	public void setDefaultHyperlinkName(String defaultHyperlinkName) {
		this.defaultHyperlinkName = defaultHyperlinkName;
	}

	/**
	 * Return default hyperlink URL value.
	 * 
	 * @return the defaultHyperlinkUrl
	 */
	public String getDefaultHyperlinkUrl() {
		return defaultHyperlinkUrl;
	}

	/**
	 * Set default hyperlink URL value.
	 * 
	 * @param defaultHyperlinkUrl the defaultHyperlinkUrl to set
	 */
	public void setDefaultHyperlinkUrl(String defaultHyperlinkUrl) {
		this.defaultHyperlinkUrl = defaultHyperlinkUrl;
	}

	/**
	 * Set the {@link Double} default.
	 * 
	 * @param defaultReal the default to set
	 */
	public void setDefaultReal(Double defaultReal) {
		this.defaultReal = defaultReal;
	}
	
	/**
	 * Return the {@link Double} default.
	 * 
	 * @return the default
	 */
	public Double getDefaultReal() {
		return defaultReal;
	}

	/**
	 * Return {@link Set} of {@link MetadataEnumerationValue}s.
	 * 
	 * @return the set
	 */
	public SortedSet<MetadataEnumerationValue> getMetadataEnumerationValues() {
		return metadataEnumerationValues;
	}

	/**
	 * Return {@link Set} of {@link MetadataValue}s.
	 * 
	 * @return the set
	 */
	public Set<MetadataValue> getMetadataValues() {
		return metadataValues;
	}
	
	/**
	 * Get this {@link MetadataDefinition}'s {@link AssetType}.
	 * 
	 * @return this MetadataDefinition's {@link AssetType}
	 */
	public AssetType getAssetType() {
		return assetType;
	}

	/**
	 * Set this {@link MetadataDefinition}'s {@link AssetType}.
	 * 
	 * @param assetType a {@link AssetType}
	 */
	public void setAssetType(AssetType assetType) {
		this.assetType = assetType;
	}

	/**
	 * Get this {@link MetadataDefinition}'s {@link LocationGroup}.
	 * 
	 * @return this MetadataDefinition's {@link LocationGroup}
	 */
	public LocationGroup getLocationGroup() {
		return locationGroup;
	}

	/**
	 * Set this {@link MetadataDefinition}'s {@link LocationGroup}.
	 * 
	 * @param locationGroup a {@link LocationGroup}
	 */
	public void setLocationGroup(LocationGroup locationGroup) {
		this.locationGroup = locationGroup;
	}

	// ---------------------------------------------------[ enumeratedValues ]  
	
	/**
	 * Add a {@link MetadataEnumerationValue} to this
	 * {@link MetadataDefinition}.  Sets its {@link MetadataDefinition}
	 * reference to this {@link MetadataDefinition}.
	 * 
	 * @param metadataEnumerationValue the {@link MetadataEnumerationValue} to
	 * add
	 */
	public void addEnumerationValue(MetadataEnumerationValue metadataEnumerationValue) {
		if (metadataEnumerationValue == null)
			throw new IllegalArgumentException(
					"Null MetadataEnumerationValue disallowed!");
		
		// The back-reference is set even when the sorted set already holds an element that
		// compares equal and the add does nothing.
		metadataEnumerationValue.setMetadataDefinition(this);
		// TreeSet uses compareTo, not equals. An element with the same ordinal and value counts as
		// a duplicate. The value must be non-null, because the comparison falls through to
		// value.compareTo.
		metadataEnumerationValues.add(metadataEnumerationValue);
	}
	
	/**
	 * Remove the given {@link MetadataEnumerationValue} from this
	 * {@link MetadataDefinition}.  Sets its {@link MetadataDefinition} to null.
	 * 
	 * @param metadataEnumerationValue a {@link MetadataEnumerationValue}
	 * to remove
	 */
	public void removeEnumerationValue(MetadataEnumerationValue metadataEnumerationValue) {
		if (metadataEnumerationValue == null)
			throw new IllegalArgumentException(
					"Null MetadataEnumerationValue disallowed!");

		// If it's the default MetadataEnumerationValue, make the default null
		// Need the equals() method for this to work!!
		if (metadataEnumerationValue.equals(getDefaultMetadataEnumerationValue()))
			setDefaultMetadataEnumerationValue(null);
		
		// Remove
		metadataEnumerationValues.remove(metadataEnumerationValue);
		// The parent is cleared even if the value was not in the set.
		metadataEnumerationValue.setMetadataDefinition(null);
	}

	/**
	 * Remove all {@link MetadataEnumerationValue}s from this
	 * {@link MetadataDefinition} and set their parent
	 * reference to null.
	 */
	public void removeAllEnumerationValues() {
		// The loop changes only back-references, never set membership, so iterating while the set
		// is unchanged is allowed. Clearing comes after the loop.
		for (MetadataEnumerationValue metadataEnumerationValue : metadataEnumerationValues)
			metadataEnumerationValue.setMetadataDefinition(null);
		metadataEnumerationValues.clear();
		// The default must be one of the enumeration values, so it goes once the set is empty.
		setDefaultMetadataEnumerationValue(null);
	}

	// ---------------------------------------------------[ MetadataValues ]  
	
	/**
	 * Add a {@link MetadataValue} to this {@link MetadataDefinition}.  Sets
	 * its {@link MetadataDefinition} to this {@link MetadataDefinition}.
	 * 
	 * @param metadataValue the {@link MetadataValue} to add
	 */
	public void addMetadataValue(MetadataValue metadataValue) {

		if (metadataValue == null)
			throw new IllegalArgumentException(
					"Null MetadataValue disallowed!");

		metadataValue.setMetadataDefinition(this);
		// A value already present by MetadataValue's equals is not added again, but it still gets
		// this definition as parent.
		metadataValues.add(metadataValue);
	}
	
	/**
	 * Remove the given {@link MetadataValue} from this
	 * {@link MetadataDefinition}.
	 * 
	 * @param metadataValue a {@link MetadataValue}
	 * to remove
	 */
	public void removeMetadataValue(MetadataValue metadataValue) {
		if (metadataValue == null)
			throw new IllegalArgumentException(
					"Null MetadataValue disallowed!");

		// Remove
		metadataValues.remove(metadataValue);
		// The parent is cleared even if the value was not in the set.
		metadataValue.setMetadataDefinition(null);
	}

	/**
	 * Remove all {@link MetadataValue}s from this
	 * {@link MetadataDefinition} and set their parent
	 * reference to null.
	 */
	public void removeAllMetadataValues() {
		for (MetadataValue metadataValue : metadataValues)
			metadataValue.setMetadataDefinition(null);
		metadataValues.clear();
	}

	// ---------------------------------------------------[ Basics ]  
	
	/**
	 * Return a hashCode based on {@link #getName()},
	 * {@link #getMetadataCategory()} and {@link #getMetadataDataType()}.
	 */
	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal definitions hash alike. Null fields add
		// 0: with all three null the result is 17, then 629, then 23273, then 861101. These fields
		// can change, so change them only while the definition is outside any hash-based
		// collection.
		int result = 17;
		result = 37 * result + (getName() != null ? getName().hashCode() : 0);
		result = 37 * result
				+ (getMetadataCategory() != null ? getMetadataCategory().hashCode() : 0);
		result = 37 * result
				+ (getMetadataDataType() != null ? getMetadataDataType().hashCode() : 0);
		return result;
	}

	/**
	 * Return true if member fields of given {@link MetadataDefinition}
	 * are equal to this {@link MetadataDefinition}'s member fields.
	 * <p>
	 * NOTE: This matches on {@link #getName()}, {@link #getMetadataCategory()},
	 * and {@link #getMetadataDataType()}.
	 */
	@Override
	public boolean equals(Object obj) {

		// Short circuit...
		if (this == obj) { return true; }

		// Null object...
		if (obj == null)  { return false; }

		// Wrong type...
		if (!(obj instanceof MetadataDefinition)) { return false; }

		// Cast
		MetadataDefinition in = (MetadataDefinition) obj;
		
		// Compares name, category and data type; null fields are equal only to null fields.
		return Objects.equals(getName(), in.getName())
			&& Objects.equals(getMetadataCategory(), in.getMetadataCategory())
			&& Objects.equals(getMetadataDataType(), in.getMetadataDataType());
	}

	/**
	 * Return {@link String} describing this {@link MetadataDefinition}'s
	 * data-based member variables.
	 */
	@Override
	public String toString() {
		// The return must stay inside the try block. After the Formatter is closed, its toString
		// throws FormatterClosedException.
		try (Formatter f = new Formatter(new StringBuilder(1000));) {
			f.format("MetadataDefinition.toString()\n");
			// The base text is used as the format pattern itself, so any percent sign in it is
			// read as a conversion.
			f.format(super.toString());
	
			// %20s right-aligns each label in 20 columns, for example "                Name =
			// Size".
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "Description", getDescription());
			f.format("%20s = %s\n", "Category",
					getMetadataCategory() != null ? getMetadataCategory().toString() : "null");
			f.format("%20s = %s\n", "AssetType",
					getAssetType() != null ? getAssetType().getName() : "null");
			f.format("%20s = %s\n", "LocationGroup",
					getLocationGroup() != null ? getLocationGroup().getName() : "null");
			
			// With no data type set, no default section is printed.
			if (metadataDataType != null) {
				if (metadataDataType.equals(MetadataDataType.STRING))
		            f.format("%20s = %s\n",
		            		"Default string", getDefaultString());
				else if (metadataDataType.equals(MetadataDataType.MEMO))
		            f.format("%20s = %s\n",
		            		"Default memo", getDefaultString());
				else if (metadataDataType.equals(MetadataDataType.BOOLEAN))
		            f.format("%20s = %s\n",
		            		"Default boolean", getDefaultBoolean());
				else if (metadataDataType.equals(MetadataDataType.NUMBER))
		            f.format("%20s = %d\n",
		            		"Default number", getDefaultNumber());
				else if (metadataDataType.equals(MetadataDataType.NUMERIC_RANGE))
		            f.format("%20s[%d, %d] = %s\n",
		            		"Default bounded number",
		            		getLoBound(), getHiBound(),
		            		getDefaultNumber());
				else if (metadataDataType.equals(MetadataDataType.DECIMAL))
		            f.format("%20s = %f\n",
		            		"Default decimal", getDefaultReal());
				else if (metadataDataType.equals(MetadataDataType.DATE))
		            f.format("%20s = %s\n",
		            		"Default date", getDefaultDatetime());
				else if (metadataDataType.equals(MetadataDataType.TIME))
		            f.format("%20s = %s\n",
		            		"Default time", getDefaultDatetime());
				else if (metadataDataType.equals(MetadataDataType.HYPERLINK))
		            f.format("%20s \"%s\" = %s\n",
		            		"Default hyperlink",
		            		getDefaultHyperlinkName(),
		            		getDefaultHyperlinkUrl());
				else if (metadataDataType.equals(MetadataDataType.ENUMERATION)) {
		            f.format("%20s = %s\n",
		            		"Default enumeration", getDefaultMetadataEnumerationValue());
		            f.format("%20s:\n",
		            		"Enumeration values");
		            // Each value prints its own multi-line block. That block names the definition
		            // only, so this does not recurse back here.
		            for (MetadataEnumerationValue ev : getMetadataEnumerationValues())
		            	f.format("%s", ev.toString());
				}
				else if (metadataDataType.equals(MetadataDataType.DATETIME))
		            f.format("%20s = %s\n",
		            		"Default date/time", getDefaultDatetime());
			}
			
			return f.toString();
		}
	}

	/**
	 * Clean the {@link MetadataDefinition}, as the {@link MetadataDataType}
	 * has just been changed.  Remove any default values that are no longer
	 * meaningful.
	 * <p>
	 * NOTE: METHOD MUST BE RE-REVIEWED AFTER NEW MEMBERS ARE ADDED!!
	 * 
	 * @param metadataDataTypeOld the {@link MetadataDataType} being changed from
	 * @param metadataDataTypeNew the {@link MetadataDataType} being changed to
	 */
	public void cleanOutOldValues(MetadataDataType metadataDataTypeOld,
			MetadataDataType metadataDataTypeNew) {
		
		// A switch on an enum throws NullPointerException when the old type is null, so callers
		// must pass a non-null old type. Passing the same type for both arguments still clears
		// values here, for example BOOLEAN to BOOLEAN drops the default boolean.
		switch (metadataDataTypeOld) {
	
		case BOOLEAN :
			setDefaultBoolean(null);
			break;

		// NUMBER and NUMERIC_RANGE share defaultNumber, so the default survives a change between
		// those two.
		case NUMBER :
			if ((metadataDataTypeNew != MetadataDataType.NUMERIC_RANGE)) { 
				setDefaultNumber(null);
			}
			break;

		case NUMERIC_RANGE :
			if ((metadataDataTypeNew != MetadataDataType.NUMBER)) { 
				setDefaultNumber(null);
			}
			// Bounds belong only to NUMERIC_RANGE and are cleared on every change away from it,
			// NUMBER included.
			setLoBound(null);
			setHiBound(null);
			break;

		case DECIMAL :
			setDefaultReal(null);
			break;

		// DATE, TIME and DATETIME all keep their default in the same defaultDatetime string, so it
		// is kept when moving among them.
		case DATE :
			if ((metadataDataTypeNew != MetadataDataType.TIME
					&&
					(metadataDataTypeNew != MetadataDataType.DATETIME))) { 
				setDefaultDatetime(null);
			}
			break;

		case TIME :
			if ((metadataDataTypeNew != MetadataDataType.DATE
					&&
					(metadataDataTypeNew != MetadataDataType.DATETIME))) { 
				setDefaultDatetime(null);
			}
			break;

		// Every change away from ENUMERATION detaches all values and drops the default, since no
		// other type uses them.
		case ENUMERATION :
			// This applies to any data type change
			setDefaultMetadataEnumerationValue(null);
			removeAllEnumerationValues();
			break;

		case HYPERLINK :
			setDefaultHyperlinkName(null);
			setDefaultHyperlinkUrl(null);
			break;

		case DATETIME :
			if ((metadataDataTypeNew != MetadataDataType.TIME
				&&
				(metadataDataTypeNew != MetadataDataType.DATE))) { 
				setDefaultDatetime(null);
			}
			break;

		// STRING and MEMO share defaultString, so it is kept when moving between them.
		case STRING :
		case MEMO :
			if (metadataDataTypeNew != MetadataDataType.STRING
					&& metadataDataTypeNew != MetadataDataType.MEMO) {
				setDefaultString(null);
			}
			break;

		// Types with no case here have no default values of their own.
		default :
			// No default values to clean out.
			break;
		}
	}
	
}
