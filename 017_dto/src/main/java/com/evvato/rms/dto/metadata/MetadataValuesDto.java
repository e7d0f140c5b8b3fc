package com.evvato.rms.dto.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Encapsulates a list of {@link MetadataValueDto} instances.
 * 
 * @see MetadataValueDto
 */
@XmlRootElement(name = "metadataValues")
@XmlAccessorType(XmlAccessType.NONE)
public class MetadataValuesDto {
  /**
   * Holds exactly what the setter was given, including null, until the getter swaps in a list.
   */
  private List<MetadataValueDto> metadata;

  /** Retrieve the list of Metadata Values. */
  @XmlElement(name = "metadataValue")
  @JsonProperty("metadataList")
  public List<MetadataValueDto> getMetadataList() {
    // Never returns null. A missing list, or one cleared through the setter, becomes an empty
    // mutable list, so JAXB and callers can add entries to the returned list directly.
    if (metadata == null) {
      metadata = new ArrayList<MetadataValueDto>();
    }
    return metadata;
  }

  /**
   * Sets the metadata values.
   * 
   * @param metadata List of metadata values.
   */
  @JsonProperty("metadataList")
  public void setMetadataList(List<MetadataValueDto> metadata) {
    this.metadata = metadata;
  }
}
