/*
 * Describes one status type for JAXB as a statusType element: name, description, hotlist flag and
 * priority, the system-defined flag and a key. It also holds values that are not mapped to XML:
 * notification template ids, asset-management, system-use and QoS flags, an image id and raw image
 * bytes. toString adds the name and hotlist priority after BaseDto's output.
 */
package com.evvato.rms.dto.misc;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "statusType")
@XmlAccessorType(XmlAccessType.NONE)
public class StatusTypeDto extends BaseDto {

  /**
   * Serial Version ID.
   */
  private static final long serialVersionUID = -7644697609131889897L;
  /**
   * Both notification template ids start at this -1 instead of null, so a new instance reports -1
   * until a setter assigns another value.
   */
  private static final long TRANSIENT = -1;

  // Notification Templates
  private Long notificationTemplateIdTrip = TRANSIENT;
  private Long notificationTemplateIdRestore = TRANSIENT;

  @XmlElement
  private String name;

  @XmlElement
  private String description;

  @XmlElement
  private boolean appearOnHotlist = false;

  private boolean assetManagement = false;

  private boolean systemUseOnly = false;

  /**
   * Defaults to 0 when never set; this class does not check its range.
   */
  @XmlElement
  private int hotlistPriority;

  @XmlElement
  private boolean systemDefined = false;

  @XmlElement
  private String key;
  
  /**
   * The image id and the raw bytes are separate fields and are not kept in step with each other;
   * neither one is mapped to XML.
   */
  private Long image;
  
  private byte[] imageData;
  
  private boolean contributesQoS = false;

  public StatusTypeDto() {
  }

  /**
   * Calls BaseDto's no-argument constructor, so the id and version are left to its defaults.
   */
  public StatusTypeDto(String name, String description) {
    this.name = name;
    this.description = description;
  }

  /**
   * Passes the id and version to BaseDto, then sets the name and description as the two-argument
   * constructor does.
   */
  public StatusTypeDto(long id, long version, String name, String description) {
    super(id, version);
    this.name = name;
    this.description = description;
  }

  public Long getNotificationTemplateIdTrip() {
    return notificationTemplateIdTrip;
  }

  public void setNotificationTemplateIdTrip(Long notificationTemplateIdTrip) {
    this.notificationTemplateIdTrip = notificationTemplateIdTrip;
  }

  public Long getNotificationTemplateIdRestore() {
    return notificationTemplateIdRestore;
  }

  public void setNotificationTemplateIdRestore(Long notificationTemplateIdRestore) {
    this.notificationTemplateIdRestore = notificationTemplateIdRestore;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public boolean isAppearOnHotlist() {
    return appearOnHotlist;
  }

  public void setAppearOnHotlist(boolean appearOnHotlist) {
    this.appearOnHotlist = appearOnHotlist;
  }

  public boolean isAssetManagement() {
    return assetManagement;
  }

  public void setAssetManagement(boolean assetManagement) {
    this.assetManagement = assetManagement;
  }

  public boolean isSystemUseOnly() {
    return systemUseOnly;
  }

  public void setSystemUseOnly(boolean systemUseOnly) {
    this.systemUseOnly = systemUseOnly;
  }

  public int getHotlistPriority() {
    return hotlistPriority;
  }

  public void setHotlistPriority(int hotlistPriority) {
    this.hotlistPriority = hotlistPriority;
  }

  public void setSystemDefined(boolean systemDefined) {
    this.systemDefined = systemDefined;
  }

  public boolean isSystemDefined() {
    return systemDefined;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public Long getImage() {
    return image;
  }

  public void setImage(Long image) {
    this.image = image;
  }

  /**
   * Returns the stored array itself, so changes made through the returned reference also change
   * this object's bytes.
   */
  public byte[] getImageData() {
    return imageData;
  }
  /**
   * Stores the caller's array reference without copying it.
   */
  public void setImageData(byte[] imageData) {
    this.imageData = imageData;
  }

  public void setContributesQoS(boolean contributesQoS) {
    this.contributesQoS = contributesQoS;
  }

  public boolean isContributesQoS() {
    return contributesQoS;
  }

  @SuppressWarnings("resource")
  @Override
  public String toString() {
    try (Formatter f = new Formatter(new StringBuilder(500))) {
      f.format("StatusTypeDto.toString()\n");
      f.format(super.toString());
      f.format("%20s = %s\n", "Name", getName());
      // Only the name and hotlist priority are printed; description, key and the flags are left
      // out.
      f.format("%20s = %d\n", "Hotlist Priority", getHotlistPriority());
      return f.toString();
    }
  }
}
