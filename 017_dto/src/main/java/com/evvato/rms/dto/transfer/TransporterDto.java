package com.evvato.rms.dto.transfer;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 ** File Transfer DTO. Class for transporter Transport DTO objects. Transporter Transport provides XML data associated with file transfer. Use JAX-B
 * (JAXB) tags for XML serialization and deserialization.
 */
@XmlRootElement(name = "transporter")
@XmlAccessorType(XmlAccessType.NONE)
public class TransporterDto extends BaseDto
{
    private static final long serialVersionUID = 2316452817739028616L;

    /**
     * Under access type NONE only name and friendlyName are bound. host, created, modified and
     * communicationActive are never written to or read from XML.
     */
    @XmlElement
    private String name;

    @XmlElement
    private String friendlyName;
    private String host;
    private DateTimeDto created;
    private DateTimeDto modified;
    private boolean communicationActive;

    /**
     * Kept for JAXB, which needs a no-argument constructor once the three-argument one exists.
     */
    public TransporterDto()
    {
    	super();
    }

    /**
     * Leaves created, modified and communicationActive at their defaults: null, null and false.
     */
    public TransporterDto(String name, String friendlyName, String host)
    {
    	this.name = name;
    	this.friendlyName = friendlyName;
        this.host = host;
    }

    /**
     * Gets the transporter name.
     * @return name of the client.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the transporter name.
     * @param name the name of the transporter client.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gets the transporter host.
     * @return the host value.
     */
    public String getHost()
    {
        return host;
    }

    /**
     * Sets the transporter host.
     * @param host the host value to set.
     */
    public void setHost(String host)
    {
        this.host = host;
    }

    /**
     * Gets the DateTime created.
     * @return the created date time. 
     */
    public DateTimeDto getCreated()
    {
        return created;
    }

    /**
     * Sets the date time created value.
     * @param created the new created date time value.
     */
    public void setCreated(DateTimeDto created)
    {
        this.created = created;
    }

    /**
     * Gets the DateTime modified.
     * @return the modified date time. 
     */
    public DateTimeDto getModified()
    {
        return modified;
    }

    /**
     * Sets the date time modified value.
     * @param modified the new Modified date time value.
     */
    public void setModified(DateTimeDto modified)
    {
        this.modified = modified;
    }

    /**
     * Gets the boolean transporter communication active flag.
     * @return true if communication is active otherwise false.
     */
    public boolean isCommunicationActive()
    {
        return communicationActive;
    }

    /**
     * Sets the transporter communication active flag.
     * @param communicationActive the communication active flag.
     */
    public void setCommunicationActive(boolean communicationActive)
    {
        this.communicationActive = communicationActive;
    }

	/**
	 * @return the friendlyName
	 */
	public String getFriendlyName()
	{
		return friendlyName;
	}

	/**
	 * @param friendlyName the friendlyName to set
	 */
	public void setFriendlyName(String friendlyName)
	{
		this.friendlyName = friendlyName;
	}

	/**
	 * created and modified are null-checked because both are unset after either constructor.
	 * communicationActive is not printed. 500 is only the starting buffer size.
	 */
	@Override
	public String toString()
	{
		try (Formatter f = new Formatter(new StringBuilder(500)))
		{
			f.format("TransporterDto.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "Friendly Name", getFriendlyName());
			f.format("%20s = %s\n", "Host", getHost());
			f.format("%20s = %s\n", "Created", (created != null ? created.shortToString() : null));
			f.format("%20s = %s\n", "Modified", (modified != null ? modified.shortToString() : null));

			return f.toString();
		}
	}

}
