/*
 * Wraps a list of ApplicationSettingDto so JAXB can write it as an applicationSettings root with
 * one applicationSetting element per entry. The getter creates the list on first use.
 */
package com.evvato.rms.dto.misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "applicationSettings")
@XmlAccessorType(XmlAccessType.NONE)
public class ApplicationSettingsDto implements Serializable {

  /**
   * Serial Version UID.
   */
  private static final long serialVersionUID = 4952641109934050873L;

  private List<ApplicationSettingDto> settings;

  @XmlElement(name = "applicationSetting")
  public List<ApplicationSettingDto> getSettingsList() {
    // Because of this check the getter never returns null, so callers can add entries straight to
    // the returned list, which is the stored field itself.
    if (settings == null) {
      settings = new ArrayList<>();
    }
    return settings;
  }

  /**
   * The given list is stored as is; passing null makes the next getSettingsList call start a new
   * empty list.
   */
  public void setSettingsList(List<ApplicationSettingDto> settings) {
    this.settings = settings;
  }
}
