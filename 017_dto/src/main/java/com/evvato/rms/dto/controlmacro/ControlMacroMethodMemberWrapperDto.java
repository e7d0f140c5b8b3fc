/*
 * Pairs a list of ControlMacroMethodMemberDto with a fingerprint string. Both are null by default
 * and held exactly as set. Unlike the member DTO, this class is not Serializable.
 */
package com.evvato.rms.dto.controlmacro;

import java.util.List;

public class ControlMacroMethodMemberWrapperDto {

	private String fingerprint;
	private List<ControlMacroMethodMemberDto> controlMacroMethodMembers;

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public List<ControlMacroMethodMemberDto> getControlMacroMethodMembers() {
		return controlMacroMethodMembers;
	}

	public void setControlMacroMethodMembers(List<ControlMacroMethodMemberDto> controlMacroMethodMembers) {
		this.controlMacroMethodMembers = controlMacroMethodMembers;
	}
	
}
