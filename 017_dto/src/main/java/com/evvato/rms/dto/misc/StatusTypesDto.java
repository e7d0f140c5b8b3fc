/*
 * Wraps StatusTypeDto entries so JAXB writes them as a statusTypes root with one statusType
 * element per entry. There is no setter, so the list is changed by adding to what the getter
 * returns.
 */
package com.evvato.rms.dto.misc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "statusTypes")
@XmlAccessorType(XmlAccessType.NONE)
public class StatusTypesDto {
  private List<StatusTypeDto> statusTypes;

  @XmlElement(name = "statusType")
  public List<StatusTypeDto> getStatusTypeList() {
    // The list is created empty on first access, so the getter never returns null, and entries
    // added to it persist in this object.
    if (statusTypes == null) {
      statusTypes = new ArrayList<StatusTypeDto>();
    }
    return statusTypes;
  }
}
