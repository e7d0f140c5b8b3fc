package com.evvato.rms.dto.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 ** File Transfer DTO. Class for a list of transporter message objects. Uses JAX-B
 * (JAXB) tags for XML serialization and deserialization.
 */
@XmlRootElement(name = "transporterMessages")
@XmlAccessorType(XmlAccessType.NONE)
public class TransporterMessagesDto implements Serializable
{
    private static final long serialVersionUID = 1495172130971188258L;

    /**
     * There is no setter, so JAXB and callers fill the list through getMessageList, which creates
     * it on first access and never returns null. Each entry is a repeated transporterMessage
     * element under the root.
     */
    private List<TransporterMessageDto> messages;

    /**
     * Gets the messages list.
     * @return the list of Transporter Message objects.
     */
    @XmlElement(name = "transporterMessage")
    public List<TransporterMessageDto> getMessageList()
    {
        if (messages == null)
        {
            messages = new ArrayList<>();
        }
        return messages;
    }

}
