/*
 * Holds one argument for a ControlMacroMethod: a string value at a position, linked back to its
 * owning method. Instances sort by owner id, then ordinal, then value, and the owner's TreeSet
 * keeps them in that order.
 */
package com.evvato.rms.model.controlmacro;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

public class ControlMacroMethodArgumentValue extends BaseEntity implements Serializable, Comparable<ControlMacroMethodArgumentValue> {


	private static final long serialVersionUID = 2273557703430775206L;
	private ControlMacroMethod controlMacroMethod;
	/**
	 * Starts as an empty string, and compareTo, equals and hashCode all call methods on it, so it
	 * must stay non-null.
	 */
	private String value = "";
	private int ordinal = 0;

	public ControlMacroMethodArgumentValue() {
		super();
	}

	/**
	 * @param controlMacroMethod
	 * @param ordinal
	 */
	public ControlMacroMethodArgumentValue(ControlMacroMethod controlMacroMethod, int ordinal) {
		super();
		this.controlMacroMethod = controlMacroMethod;
		this.ordinal = ordinal;
	}

	/**
	 * @return the controlMacroMethod
	 */
	public ControlMacroMethod getControlMacroMethod() {
		return this.controlMacroMethod;
	}

	/**
	 * @param controlMacroMethod the controlMacroMethod to set
	 */
	public void setControlMacroMethod(ControlMacroMethod controlMacroMethod) {
		this.controlMacroMethod = controlMacroMethod;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the ordinal
	 */
	public int getOrdinal() {
		return this.ordinal;
	}

	/**
	 * @param ordinal the ordinal to set
	 */
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	/**
	 * Sort order is: <br>
	 *  - ControlMacroMethod <br>
	 *  - ordinal <br>
	 *  - value <br>
	 *
	 */
	@Override
	public int compareTo(ControlMacroMethodArgumentValue obj) {
		// The owner is compared only when this side has one, and then the other side's owner must
		// be non-null. Example: owners with ids 7 and 8 give -1 before ordinals are looked at.
		if (this.getControlMacroMethod() != null && this.getControlMacroMethod().getId() < obj.getControlMacroMethod().getId()) return -1;
		if (this.getControlMacroMethod() != null && this.getControlMacroMethod().getId() > obj.getControlMacroMethod().getId()) return 1;

		if (this.ordinal < obj.getOrdinal()) return -1;
		if (this.ordinal > obj.getOrdinal()) return 1;

		// With the same owner and ordinal, text order decides, e.g. "10" sorts before "9". Only
		// identical text gives 0, and a TreeSet then treats the value as a duplicate and does not
		// add it.
		return this.value.compareTo(obj.getValue());
	}

	@Override
	public int hashCode() {
		// The controlMacroMethod is compared in equals but left out of the hash code.
		int result = 17;
		result = 37 * result + this.value.hashCode();
		result = 37 * result + this.getOrdinal();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;

		if (!(obj instanceof ControlMacroMethodArgumentValue)) return false;

		ControlMacroMethodArgumentValue other = (ControlMacroMethodArgumentValue) obj;
		// If this side has no owner the owner check is skipped, so it can equal a value owned by
		// any method.
		if (this.getControlMacroMethod() != null && !this.getControlMacroMethod().equals(other.getControlMacroMethod())) return false;
		if (this.getOrdinal() != other.getOrdinal()) return false;
		if (!this.value.equals(other.getValue())) return false;

		return true;
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("ControlMacroMethodArgumentValue.toString()\n");

			// With no owner, null goes to %d, which Formatter prints as the text null.
			f.format("%20s = %d\n", "MacroMethod", this.controlMacroMethod == null ? null : this.controlMacroMethod.getId());

			f.format("%20s = %d\n", "Ordinal", this.getOrdinal());

			f.format("%20s = %s\n", "Value", this.getValue());

			return f.toString();
		}
	}

}
