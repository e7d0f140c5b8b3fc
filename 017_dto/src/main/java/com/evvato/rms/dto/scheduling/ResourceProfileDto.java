/*
 * Describes a resource profile as a JAXB resourceProfile element carrying an external ID, friendly
 * name, hashed external ID, a mapped flag and an integer offset. location has no annotation, so
 * under NONE access it stays in Java and is printed by toString, but it is never written to or
 * read from XML. When the XML omits them, mapped stays false and offset stays 0 from their
 * initializers.
 */
package com.evvato.rms.dto.scheduling;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "resourceProfile")
@XmlAccessorType(XmlAccessType.NONE)
public class ResourceProfileDto extends BaseDto implements Serializable {
  private static final long serialVersionUID = 407707553291487420L;
  
  @XmlElement
  private String externalId;
  @XmlElement
  private String friendlyName;
  @XmlElement
  private String hashedExternalId;
  private Long location;
  /**
   * Boxed, so setMapped(null) is accepted; the null then marshals as no element, and callers who
   * unbox getMapped must allow for null.
   */
  @XmlElement
  private Boolean mapped = false;
  @XmlElement
  private int offset = 0;


  /**
   * @return the externalId
   */
  public String getExternalId() {
    return externalId;
  }

  /**
   * @param externalId
   *          the externalId to set
   */
  public void setExternalId(final String externalId) {
    this.externalId = externalId;
  }

  /**
   * @return the friendlyName
   */
  public String getFriendlyName() {
    return friendlyName;
  }

  /**
   * @param friendlyName
   *          the friendlyName to set
   */
  public void setFriendlyName(final String friendlyName) {
    this.friendlyName = friendlyName;
  }

  public Long getLocation() {
    return location;
  }

  public void setLocation(final Long location) {
    this.location = location;
  }

  /**
   * @return the mapped
   */
  public Boolean getMapped() {
    return mapped;
  }

  /**
   * @param mapped
   *          the mapped to set
   */
  public void setMapped(Boolean mapped) {
    this.mapped = mapped;
  }

  public int getOffset() {
    return offset;
  }

  public void setOffset(final int offset) {
    this.offset = offset;
  }
  
  public void setHashedExternalId(String hashedExternalId) {
    this.hashedExternalId = hashedExternalId;
  }
  
  public String getHashedExternalId() {
	return hashedExternalId;  
  }

  @Override
  public String toString() {
    try (final Formatter f = new Formatter(new StringBuilder(500));) {
      f.format("ResourceProfileDto.toString()\n");
      f.format(super.toString());
      f.format("%20s = %s\n", "Friendly Name", getFriendlyName());
      f.format("%20s = %s\n", "External ID", getExternalId());
      // %d takes the Long directly and prints "null" when location is unset. hashedExternalId is
      // not printed at all.
      f.format("%20s = %d\n", "Location ID", getLocation());
      f.format("%20s = %s\n", "Mapped", getMapped());
      f.format("%20s = %d\n", "Offset", getOffset());
      return f.toString();
    }
  }


}
