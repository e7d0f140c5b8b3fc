/*
 * Carries a command string and a data string, bound to XML through JAXB, on top of whatever
 * BaseDto holds. toString builds a multi-line text dump for logs.
 */
package com.evvato.rms.dto.client;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Access type NONE means only the annotated command and data fields of this class are bound, as
 * <command> and <data> elements.
 */
@XmlRootElement(name="clientMessage")
@XmlAccessorType(XmlAccessType.NONE)
public class ClientMessageDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = -1638135251115485522L;

	@XmlElement(name="command")
	private String command;
	
	@XmlElement(name="data")
	private String data;
	
	public ClientMessageDto() {
		super();
	}
	
	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// The Formatter writes into a 500-char StringBuilder and is closed by try-with-resources.
		// Each field line is its label right-aligned in 20 columns, followed by the value.
		try (Formatter f = new Formatter(new StringBuilder(500))){
			f.format("ClientMessageDto.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n","Command", getCommand());
			f.format("%20s = %s\n","Data", getData());
			return f.toString();
		}
	}
}
