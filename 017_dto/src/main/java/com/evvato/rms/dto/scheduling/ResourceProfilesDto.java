/*
 * Collects ResourceProfileDto items for JAXB as a resourceProfiles element whose resourceProfile
 * children are bound through getProfileList.
 */
package com.evvato.rms.dto.scheduling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "resourceProfiles")
@XmlAccessorType(XmlAccessType.NONE)
public class ResourceProfilesDto implements Serializable {

  private static final long serialVersionUID = 2909210362470762306L;
  private List<ResourceProfileDto> profiles;

  public void setProfiles(final List<ResourceProfileDto> profiles) {
    this.profiles = profiles;
  }

  /**
   * JAXB needs this no-arg form; profiles stays null until getProfileList or setProfiles fills it.
   */
  public ResourceProfilesDto() {
  }

  /**
   * Copies each argument into a fresh ArrayList, so calling it with no arguments gives an empty
   * list. A null array, as from new ResourceProfilesDto(null), throws NullPointerException in the
   * loop.
   */
  public ResourceProfilesDto(final ResourceProfileDto... dtos) {
    profiles = new ArrayList<>();
    for (final ResourceProfileDto dto : dtos) {
      profiles.add(dto);
    }
  }

  @XmlElement(name = "resourceProfile")
  public List<ResourceProfileDto> getProfileList() {
    if (profiles == null) {
      profiles = new ArrayList<>();
    }
    return this.profiles;
  }
}
