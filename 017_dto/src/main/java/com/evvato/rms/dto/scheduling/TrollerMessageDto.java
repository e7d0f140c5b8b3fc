/*
 * Carries a command string and a message string as a JAXB trollerMessage element with command and
 * message children, and toString prints both beneath the superclass text.
 */
package com.evvato.rms.dto.scheduling;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "trollerMessage")
@XmlAccessorType(XmlAccessType.NONE)
public class TrollerMessageDto extends BaseDto implements Serializable {
  private static final long serialVersionUID = 2851928267815457422L;
  @XmlElement(name = "command")
  private String command;
  @XmlElement(name = "message")
  private String message;

  public String getCommand() {
    return command;
  }

  public void setCommand(String command) {
    this.command = command;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    // The Formatter writes into a StringBuilder pre-sized to 500 chars, and each label is
    // right-aligned in a 20-char column, so "Command" gets 13 leading spaces.
    try (Formatter f = new Formatter(new StringBuilder(500));) {
      f.format("TrollerMessageDto.toString()\n");
      f.format(super.toString());
      f.format("%20s = %s\n", "Command", getCommand());
      f.format("%20s = %s\n", "Message", getMessage());
      return f.toString();
    }
  }
}
