/*
 * Describes one method entry of a control macro: its name, ordinal, macro reference and macro
 * name, a ControlMethodDto, a member list, an argument-value list and a fingerprint string. The
 * constructor starts both lists empty so callers can add to them without a null check. The
 * setters, however, store whatever list they are given, including null.
 */
package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class ControlMacroMethodDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = -6375381840600068114L;

	private String name;
	private Integer ordinal;
	/**
	 * controlMacro and controlMacroName are set independently; nothing keeps the two consistent.
	 */
	private Long controlMacro;
	private String controlMacroName;
	private ControlMethodDto controlMethod;
	
	private List<ControlMacroMethodMemberDto> controlMacroMethodMembers;
	private List<ControlMacroMethodArgumentValueDto> argumentValues;
	
	/**
	 * The fingerprint is stored and returned as given; this class never computes or checks it.
	 */
	private String fingerprint;

	public ControlMacroMethodDto() {
		// A capacity of 0 allocates no backing slots until the first add.
		this.controlMacroMethodMembers = new ArrayList<ControlMacroMethodMemberDto>(0);
		this.argumentValues = new ArrayList<ControlMacroMethodArgumentValueDto>(0);
	}

	public void setControlMacro(Long controlMacro) {
		this.controlMacro = controlMacro;
	}

	public Long getControlMacro() {
		return controlMacro;
	}

	/**
	 * Replaces the list by reference, so the caller's list is shared rather than copied.
	 */
	public void setArgumentValues(List<ControlMacroMethodArgumentValueDto> argumentValues) {
		this.argumentValues = argumentValues;
	}

	public List<ControlMacroMethodArgumentValueDto> getArgumentValues() {
		return argumentValues;
	}

	public void setOrdinal(Integer ordinal) {
		this.ordinal = ordinal;
	}

	public Integer getOrdinal() {
		return ordinal;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setControlMacroName(String controlMacroName) {
		this.controlMacroName = controlMacroName;
	}

	public String getControlMacroName() {
		return controlMacroName;
	}

	public void setControlMacroMethodMembers(List<ControlMacroMethodMemberDto> controlMacroMethodMembers) {
		this.controlMacroMethodMembers = controlMacroMethodMembers;
	}

	public List<ControlMacroMethodMemberDto> getControlMacroMethodMembers() {
		return controlMacroMethodMembers;
	}

	public void setControlMethod(ControlMethodDto controlMethod) {
		this.controlMethod = controlMethod;
	}

	public ControlMethodDto getControlMethod() {
		return controlMethod;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	
	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))){
			f.format("ControlMacroMethodDto.toString()\n");
			// The dump shows only the superclass text, name and ordinal. The lists, the control
			// method and the fingerprint are left out.
			f.format(super.toString());
			f.format("%20s = %s\n","Name", getName());
			f.format("%20s = %d\n","Ordinal", getOrdinal());
			return f.toString();
		}
	}

}
