package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.asset.AssetDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Under NONE access only name, description, key and the arguments are written to XML. Group,
 * enabled flag, ConnectLinx id, fingerprint, assets and usedInMacro are not.
 */
@XmlRootElement(name = "method")
@XmlAccessorType(XmlAccessType.NONE)
public class ControlMethodDto extends BaseDto implements Serializable, Comparable<ControlMethodDto> {

  private static final long serialVersionUID = 6647520455832759794L;

  /** Control Method Group Id */
  private Long controlMethodGroup;

  /** Enabled */
  private boolean enabled;

  /** Name */
  @XmlElement
  private String name;

  /** Description */
  @XmlElement
  private String description;

  /** ConnectLinx Action Id */
  private Long connectLinxActionId;

  /** Key */
  @XmlElement
  private String key;

  /**
   * The arguments are nested as argument elements inside an arguments wrapper.
   */
  @XmlElementWrapper(name = "arguments")
  @XmlElement(name = "argument")
  private List<ControlMethodArgumentDto> children;

  /** Fingerprint */
  private String fingerprint;

  /**
   * This starts empty rather than null. setAssets can still replace it with null.
   */
  private List<AssetDto> assets = new ArrayList<>(0);

  /**
   * Flag telling whether this control method is used in one or more macros.
   */
  private boolean usedInMacro;

  /**
   * Check for child objects
   * @return boolean
   */
  public boolean hasChildren() {
	  // A null list and an empty list both count as having no children.
	  if (children == null){
		  return false;
	  }
    return children.size() > 0;
  }

  /**
   * @param controlMethodGroup the group owner to set
   */
  public void setControlMethodGroup(Long controlMethodGroup) {
    this.controlMethodGroup = controlMethodGroup;
  }

  /**
   * @return the controlMethodGroup
   */
  public Long getControlMethodGroup() {
    return controlMethodGroup;
  }

  /**
   * @param enabled the enabled to set
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * @return the enabled
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param connectLinxActionId the connectLinxActionId to set
   */
  public void setConnectLinxActionId(Long connectLinxActionId) {
    this.connectLinxActionId = connectLinxActionId;
  }

  /**
   * @return the connectLinxActionId
   */
  public Long getConnectLinxActionId() {
    return connectLinxActionId;
  }

  /**
   * @param key the key to set
   */
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * @return the key
   */
  public String getKey() {
    return key;
  }

  public void setChildren(List<ControlMethodArgumentDto> children) {
    this.children = children;
  }

  public List<ControlMethodArgumentDto> getChildren() {
    return children;
  }

  public void setAssets(List<AssetDto> assets) {
    this.assets = assets;
  }

  public List<AssetDto> getAssets() {
    return assets;
  }

  /**
   * @param fingerprint the fingerprint to set
   */
  public void setFingerprint(String fingerprint) {
    this.fingerprint = fingerprint;
  }

  /**
   * @return the fingerprint
   */
  public String getFingerprint() {
    return fingerprint;
  }

  public void setUsedInMacro(boolean usedInMacro) {
    this.usedInMacro = usedInMacro;
  }

  public boolean isUsedInMacro() {
    return usedInMacro;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    try (Formatter f = new Formatter(new StringBuilder(500))) {
      f.format("ControlMethodDto.toString()\n");
      f.format(super.toString());
      f.format("%20s = %s\n", "Name", getName());
      f.format("%20s = %s\n", "Key", getKey());

      // A null argument list prints no argument lines.
      if (children != null) {
        for (ControlMethodArgumentDto arg : children) {
          f.format("%s\n", arg.toString());
        }
      }

      return f.toString();
    }
  }

  /**
   * Methods are ordered by name using case-sensitive String order, so "Zoom" sorts before "apply".
   * Both names must be non-null, or this throws NullPointerException.
   */
  @Override
  public int compareTo(ControlMethodDto o) {
    return this.name.compareTo(o.getName());
  }

}
