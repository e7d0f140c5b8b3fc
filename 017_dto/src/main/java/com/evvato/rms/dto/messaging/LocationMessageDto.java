package com.evvato.rms.dto.messaging;

import com.evvato.rms.dto.BaseDto;

/**
 * Data Transfer Object representation of a location message, carrying the
 * data needed to display a message to the client.
 *
 */
public class LocationMessageDto extends BaseDto
{
    /**
     * Fixed so serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1870864247554530680L;

    /**
     * The message text.
     */
    private String message;

    /**
     * The title or ID for the message box.
     */
    private String title;

    /**
     * The timeout after which to close the message dialog.
     */
    private int timeout;

    /**
     * The modal state of the message indicating to block or not.
     */
    private boolean modal;

    /**
     * The numeric code representing the type.
     */
    private int locationMessageType;

    /**
     * Set the message text.
     *
     * @param message the message text.
     */
    public void setMessage( String message )
    {
        // Null is accepted. Message and title both start null.
        this.message = message;
    }

    /**
     * Return the message text.
     *
     * @return String the message text.
     */
    public String getMessage( )
    {
        return message;
    }

    /**
     * Set the timeout for closing a message.
     *
     * @param timeout the timeout for closing a message.
     */
    public void setTimeout( int timeout )
    {
        // No range check is made: zero and negative values are stored as given, and the unit is
        // left to whoever reads it.
        this.timeout = timeout;
    }

    /**
     * Return the timeout for closing a message.
     *
     * @return int the timeout for closing a message.
     */
    public int getTimeout( )
    {
        return timeout;
    }

    /**
     * Set the message code of a message type.
     *
     * @param locationMessageType the message code of a messag type.
     */
    public void setLocationMessageType( int locationMessageType )
    {
        // Any int is accepted and is not checked against a known set of types. An unset instance
        // holds 0.
        this.locationMessageType = locationMessageType;
    }

    /**
     * Return the message type code for the message type.
     *
     * @return int the message type code for the message type.
     */
    public int getLocationMessageType( )
    {
        return locationMessageType;
    }

    /**
     * Set the title of the message box.
     *
     * @param title the title of the message box.
     */
    public void setTitle( String title )
    {
        this.title = title;
    }

    /**
     * Returns the title of the message box.
     *
     * @return String the title of the message box.
     */
    public String getTitle( )
    {
        return title;
    }

    /**
     * Sets the modality of the message.
     *
     * @param modal - boolean - Set the modal state of a message, blocking or
     * not.
     */
    public void setModal( boolean modal )
    {
        // Defaults to false, so an instance is non-blocking until set.
        this.modal = modal;
    }

    /**
     * Get the modal state of a message, blocking or not.
     *
     * @return boolean - sets blocking or not.
     */
    public boolean isModal( )
    {
        return modal;
    }
}
