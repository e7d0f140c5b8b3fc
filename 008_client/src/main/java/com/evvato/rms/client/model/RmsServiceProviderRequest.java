/*
 * Carries a free-text message for one location id, serialized under the root element
 * "serviceProviderRequest". Both values are set once in the constructor and only read afterward.
 */
package com.evvato.rms.client.model;

/**
 * Used to create a service request
 *
 */
public class RmsServiceProviderRequest extends XmlSerializedObject
{

    private static final String XML_ROOT_ELEMENT_NAME = "serviceProviderRequest";

    private String message;
    private long locationId;


    /**
     * Takes locationId before message, and the message is stored as given, including null.
     */
    public RmsServiceProviderRequest( long locationId, String message)
    {
        super( XML_ROOT_ELEMENT_NAME );
        this.locationId = locationId;
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    public long getLocationId()
    {
        return locationId;
    }

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints message before locationId, the reverse of the constructor's argument order.
		StringBuilder builder = new StringBuilder();
		builder.append("RmsServiceProviderRequest [message=");
		builder.append(message);
		builder.append(", locationId=");
		builder.append(locationId);
		builder.append("]");
		return builder.toString();
	}
    
}
