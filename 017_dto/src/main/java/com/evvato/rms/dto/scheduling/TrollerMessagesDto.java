/*
 * Groups TrollerMessageDto items for JAXB under a trollerMessages element, each as a
 * trollerMessage child.
 */
package com.evvato.rms.dto.scheduling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "trollerMessages")
@XmlAccessorType(XmlAccessType.NONE)
public class TrollerMessagesDto implements Serializable {

  private static final long serialVersionUID = 6753193071172479758L;
  private List<TrollerMessageDto> messages;

  /**
   * Creates the list lazily so that JAXB, which has no setter to use, and callers always get a
   * non-null list to add to.
   */
  @XmlElement(name = "trollerMessage")
  public List<TrollerMessageDto> getMessageList() {
    if (messages == null) {
      messages = new ArrayList<TrollerMessageDto>();
    }
    return messages;
  }
}
