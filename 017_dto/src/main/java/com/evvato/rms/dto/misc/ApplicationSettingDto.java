/*
 * Carries one named application setting, a string value plus an encrypted flag, as a BaseDto that
 * JAXB writes as an applicationSetting element. Because the access type is NONE, only the three
 * annotated fields are mapped, and they use their field names as element names.
 */
package com.evvato.rms.dto.misc;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "applicationSetting")
@XmlAccessorType(XmlAccessType.NONE)
public class ApplicationSettingDto extends BaseDto {
  /**
   * Serial Version UID.
   */
  private static final long serialVersionUID = -7256786649553993704L;

  @XmlElement
  private String name;

  @XmlElement
  private String value;

  @XmlElement
  private boolean encrypted;

  public ApplicationSettingDto() {
  }

  /**
   * Sets all three mapped fields in one step; the id and version come from BaseDto's no-argument
   * constructor.
   */
  public ApplicationSettingDto(String name, String value, boolean encrypted) {
    this.name = name;
    this.value = value;
    this.encrypted = encrypted;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean isEncrypted() {
    return encrypted;
  }

  public void setEncrypted(boolean encrypted) {
    this.encrypted = encrypted;
  }

  @Override
  public String toString() {
    // 500 is only the starting capacity; the builder grows if the base output plus the three lines
    // is longer.
    final StringBuilder sb = new StringBuilder(500);
    try (Formatter f = new Formatter(sb);) {
      f.format("ApplicationSettingDto.toString()\n");
      f.format(super.toString());
      // %20s right-justifies each label in 20 characters, so "Name" (4 characters) gets 16 leading
      // spaces and the values line up.
      f.format("%20s = %s\n", "Name", getName());
      f.format("%20s = %s\n", "Value", getValue());
      f.format("%20s = %b\n", "Encrypted", isEncrypted());
      // Formatter.toString returns the StringBuilder's text, and that string survives the close
      // done by try-with-resources.
      return f.toString();
    }
  }
}
