package com.evvato.rms.dto.transfer;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 ** File Transfer DTO. Class for Client transport objects.
 */
@XmlRootElement(name = "target")
@XmlAccessorType(XmlAccessType.NONE)
public class TargetDto implements Serializable
{
    private static final long serialVersionUID = 8287365084295479276L;

    /**
     * Access type NONE binds only annotated fields, and each one here becomes an element named
     * after its field. targetId starts at -1, whereas assetId starts at 0.
     */
    @XmlElement
    private long targetId = -1;
    @XmlElement
    private String host;
    @XmlElement
    private String dps;
    @XmlElement
    private String username;
    /**
     * Written as a plain element like every other field, so it appears in any XML made from this
     * object. The class keeps Object.toString, so its values never show in the formatted dumps the
     * other transfer DTOs print.
     */
    @XmlElement
    private String password;
    @XmlElement
    private String message;
    @XmlElement
    private long assetId;
    /**
     * globalKey and clientKey are independent strings; neither setter checks or derives the other.
     */
    @XmlElement
    private String globalKey;
    @XmlElement
    private String clientKey;
    
    
    
    /**
     * Gets target id.
     * @return the unique target id.
     */
    public long getTargetId()
    {
		return targetId;
    }

    /**
     * Sets target id.
     * @param targetId the unique target id.
     */
    public void setTargetId(long targetId)
    {
		this.targetId = targetId;
    }

    /**
     * Get host.
     * @return the name of the host. 
     */
    public String getHost()
    {
    	return host;
    }

    /**
     * Sets host.
     * @param host the name of the host. 
     */
    public void setHost(String host)
    {
    	this.host = host;
    }

    /**
     * Gets Distribution point server on the Server host.
     * @return the Distribution point name.
     */
    public String getDps()
    {
		return dps;
    }

    /**
     * Sets Distribution Point server name.
     * @param dps the Distribution point name.
     */
    public void setDps(String dps)
    {
		this.dps = dps;
    }

    /**
     * Gets username for the asset client. Used for login.
     * @return the username for the asset.
     */
    public String getUsername()
    {
		return username;
    }

    /**
     * Sets username for the asset client. Used for login.
     * @param username the username for the asset.
     */
    public void setUsername(String username)
    {
		this.username = username;
    }

    /**
     * Gets password for the asset client. Used for login.
     * @return the password from the asset.
     */
    public String getPassword()
    {
		return password;
    }

    /**
     * Sets password for the asset client. Used for login.
     * @param password the password for the asset
     */
    public void setPassword(String password)
    {
		this.password = password;
    }

    /**
     * Gets messages for additional asset message information.
     * @return Gets the asset message.
     */
    public String getMessage()
    {
		return message;
    }

    /**
     * Sets the message for additional asset message information.
     * @param message the asset message. 
     */
    public void setMessage(String message)
    {
		this.message = message;
    }

    /**
     * Gets the asset id for this target.
     * @return the asset id.
     */
    public long getAssetId()
    {
		return assetId;
    }

    /**
     * Sets the Asset ID for this target. 
     * @param assetId the asset id.
     */
    public void setAssetId(long assetId)
    {
		this.assetId = assetId;
    }
	
    /**
	 * Gets globalKey.
	 *
	 * @return the globalKey
	 */
    public String getGlobalKey()
    {
		return this.globalKey;
    }
	
    /**
	 * Sets the globalKey.
	 *
	 * @param globalKey the globalKey
	 */
    public void setGlobalKey(String globalKey)
    {
		this.globalKey = globalKey;
    }
	
    /**
	 * Gets the clientKey.
	 *
	 * @return clientKey
	 */
    public String getClientKey() 
    {
		return this.clientKey;
    }
	
    /**
	 * Sets the clientKey.
	 *
	 * @param clientKey the clientKey
	 */
    public void setClientKey(String clientKey)
    {
		this.clientKey = clientKey;
    }
	

	
}
