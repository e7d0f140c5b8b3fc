package com.evvato.rms.model.metadata;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

import org.hibernate.search.annotations.Analyze;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

/**
 * Possible {@link String} values for use by a {@link MetadataDefinition} having
 * a data type of enumeration.
 */
public class MetadataEnumerationValue extends BaseEntity
	implements Serializable,
	// Provides natural ordering for sorted sets.
	Comparable<MetadataEnumerationValue>{

	/** UID. */
	private static final long serialVersionUID = 3088523464073627831L;
	
	// -------------------------------------------------------------------------
	// DATA MEMBERS

	/**
	 * The {@link MetadataDefinition} having a data type of enumeration
	 * that this is part of.
	 */
	private MetadataDefinition metadataDefinition;
	
	/** Defines the sort order of this thing. */
	private int ordinal;
	
	/** The value of this thing. */
	@Field(index=Index.YES, analyze=Analyze.YES)	
	private String value;
	
	// -------------------------------------------------------------------------
	// PUBLIC METHODS
	
	/**
	 * Constructor.
	 */
	public MetadataEnumerationValue() {
		// The value stays null until set, and compareTo needs it non-null when ordinals tie.
		super();
		this.ordinal = 0;
	}

	/**
	 * Utility constructor.
	 * 
	 * @param metadataDefinition corresponding {@link MetadataDefinition}
	 * @param ordinal sort order
	 * @param value {@link String} value
	 */
	public MetadataEnumerationValue(MetadataDefinition metadataDefinition,
			int ordinal, String value) {
		// Only sets the back-reference. The value is not put into the definition's set;
		// addEnumerationValue does that.
		this.metadataDefinition = metadataDefinition;
		this.ordinal = ordinal;
		this.value = value;
	}

	/**
	 * Get the {@link MetadataDefinition}
	 * having a data type of enumeration
	 * that this is part of.
	 * 
	 * @return the containing {@link MetadataDefinition}
	 */
	public MetadataDefinition getMetadataDefinition() {
		return metadataDefinition;
	}

	/**
	 * Set the {@link MetadataDefinition}
	 * having a data type of enumeration
	 * that this is part of.
	 * 
	 * @param metadataDefinition the {@link MetadataDefinition} to set
	 */
	public void setMetadataDefinition(MetadataDefinition metadataDefinition) {
		this.metadataDefinition = metadataDefinition;
	}
	
	/**
	 * Return the comparison ordering of this {@link MetadataEnumerationValue}.
	 * 
	 * @return the comparison ordering 
	 */
	public int getOrdinal() {
		return ordinal;
	}

	/**
	 * Set the comparison ordering of this {@link MetadataEnumerationValue}.
	 * 
	 * @param ordinal the comparison ordering
	 */
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	/**
	 * Return the value of this {@link MetadataEnumerationValue}.
	 * 
	 * @return the value of this MetadataEnumerationValue
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Set the value of this {@link MetadataEnumerationValue}.
	 * 
	 * @param value the value of this MetadataEnumerationValue
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Return natural ordering: by {@link #getOrdinal()}, then by
	 * {@link #getValue()}.
	 */
	@Override
	public int compareTo(MetadataEnumerationValue metadataEnumerationValue) {
		// Compares with < and > instead of subtracting, so extreme ordinals cannot overflow. For
		// example, Integer.MIN_VALUE - 1 would wrap to a positive number.
		if (this.ordinal < metadataEnumerationValue.getOrdinal())
			return -1;
		if (this.ordinal > metadataEnumerationValue.getOrdinal())
			return 1;
		// Ties on ordinal fall back to the value, which must be non-null on both sides. The
		// definition is ignored, so equal ordinal and value sort as one element even for different
		// definitions.
		return this.value.compareTo(metadataEnumerationValue.getValue());
	}
	
	/**
	 * Return a hashCode based on {@link #getMetadataDefinition()},
	 * {@link #getOrdinal()}, and {@link #getValue()}.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		// Includes the definition's hash, which itself depends on mutable fields. Attaching or
		// detaching changes this hash, so do that only while the value is outside hash-based
		// collections.
		result = 37 * result
				+ (getMetadataDefinition() == null ? 0 : getMetadataDefinition().hashCode());
		result = 37 * result + getOrdinal();
		result = 37 * result + (getValue() == null ? 0 : getValue().hashCode());
		return result;
	}

	/**
	 * Return true if member fields of given {@link MetadataEnumerationValue}
	 * are equal to this {@link MetadataEnumerationValue}'s member fields.
	 * <p>
	 * NOTE: This matches on {@link #getOrdinal()} and {@link #getValue()},
	 * and {@link #getMetadataDefinition()}, which must be equal or null on both.
	 */
	@Override
	public boolean equals(Object obj) {
		MetadataEnumerationValue metadataEnumerationValue = null;

		// Short circuit...
		if (obj == this) { return true; }

		// Null object...
		if (obj == null)  { return false; }

		// Wrong type...
		if (!(obj instanceof MetadataEnumerationValue)) { return false; }

		// Cast
		metadataEnumerationValue = (MetadataEnumerationValue) obj;

		// This value must be non-null, since its equals is called directly.
		boolean result = getOrdinal() == metadataEnumerationValue.getOrdinal() &&
				getValue().equals(metadataEnumerationValue.getValue());

		// MetadataDefinition must be equal, or null on both sides.
		if (this.getMetadataDefinition() != null)
			result = result && this.getMetadataDefinition().equals(
					metadataEnumerationValue.getMetadataDefinition());
		else
			result = result && metadataEnumerationValue.getMetadataDefinition() == null;
		
		return result;
	}

	/**
	 * Return the {@link String} representation of the {@link MetadataEnumerationValue}.
	 */
	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("MetadataEnumerationValue.toString()\n");
			f.format(super.toString());
			f.format("%20s = %d\n", "Ordinal", getOrdinal());
			f.format("%20s = %s\n", "Value", getValue());
			if (getMetadataDefinition() != null)
				f.format("%20s = %s\n","MetadataDefinition",getMetadataDefinition().getName());
			return f.toString();
		}
	}

}
