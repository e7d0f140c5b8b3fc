/*
 * Stores one selectable choice of a predefined response: its text, a short ordinal and a
 * back-reference to the owning response. The three-argument constructor sets the back-reference
 * but does not put the option into the owner's option set; the caller has to add it there too.
 */
package com.evvato.rms.model.misc;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;

public class PredefinedResponseOption extends BaseEntity implements Serializable {

	private static final long serialVersionUID = -6599806304451599084L;

	private PredefinedResponse predefinedResponse;
	private String option;
	/**
	 * Stored as a short, so values must fit between -32768 and 32767.
	 */
	private short ordinal;

	public PredefinedResponseOption() {
	}

	public PredefinedResponseOption(PredefinedResponse predefinedResponse, String option, short ordinal) {
		this.predefinedResponse = predefinedResponse;
		this.option = option;
		this.ordinal = ordinal;
	}

	public PredefinedResponse getPredefinedResponse() {
		return this.predefinedResponse;
	}

	public void setPredefinedResponse(PredefinedResponse predefinedResponse) {
		this.predefinedResponse = predefinedResponse;
	}

	public String getOption() {
		return this.option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public short getOrdinal() {
		return this.ordinal;
	}

	public void setOrdinal(short ordinal) {
		this.ordinal = ordinal;
	}

}
