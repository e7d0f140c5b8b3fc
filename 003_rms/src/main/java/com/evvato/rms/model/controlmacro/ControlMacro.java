/*
 * Holds a named control macro with a description and a flag for whether it may be used on an
 * appointment, and gives its name to the audit layer through getEntityName. Equality and hashing
 * rest on the name alone, and ControlMacroMethod folds its macro into its own hash and equality,
 * so methods group by macro name.
 */
package com.evvato.rms.model.controlmacro;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;

import java.io.Serializable;
import java.util.Formatter;

public class ControlMacro extends BaseEntity implements Serializable, AuditableEntity {

	private static final long serialVersionUID = 1087228997316038500L;
	private String name;
	private String description;
	private boolean allowOnAppointment;

	public ControlMacro() {
		super();
	}

	/**
	 * @param name
	 * @param allowOnAppointment
	 */
	public ControlMacro(String name, boolean allowOnAppointment) {
		super();
		this.name = name;
		this.allowOnAppointment = allowOnAppointment;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	@Override
	public String getEntityName() {
		return this.name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the allowOnAppointment
	 */
	public boolean isAllowOnAppointment() {
		return allowOnAppointment;
	}

	/**
	 * @param allowOnAppointment the allowOnAppointment to set
	 */
	public void setAllowOnAppointment(boolean allowOnAppointment) {
		this.allowOnAppointment = allowOnAppointment;
	}

	@Override
	public int hashCode() {
		// Requires a non-null name; id, description and the flag do not affect the hash, matching
		// equals below.
		return this.getName().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;

		if (!(obj instanceof ControlMacro)) return false;

		ControlMacro other = (ControlMacro) obj;
		// Two macros with the same name are equal even if their ids differ, for example ids 4 and
		// 9.
		if (!this.getName().equals(other.getName())) return false;

		return true;
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("ControlMacro.toString()\n");

			f.format(super.toString());

			// Only the name follows the base text; description and the appointment flag are not
			// printed.
			f.format("%20s = %s\n", "Control Macro Name", this.getName());

			return f.toString();
		}
	}

}
