package com.evvato.rms.client.model;

/**
 * Defines a class that contains the threshold data associated with an
 * RMS asset parameter.
 */
public class RmsAssetParameterThreshold extends RmsBaseDto
{
    public static final String XML_ROOT_ELEMENT_NAME = "threshold";

    private String name;
    /**
     * Defaults to true, unlike the other booleans here.
     */
    private boolean enabled = true;
    private String value;
    /**
     * Defaults to NONE; the setter stores any value as given, including null.
     */
    private String compareOperator = RmsAssetParameterThresholdCompareOperator.NONE;
    /**
     * Default status type until one is assigned.
     */
    private String statusTypeKey = "NOT_ASSIGNED";
    private boolean delayed;
    /**
     * Defaults to 0 and is not validated, so negative values are kept.
     */
    private int delayInterval;
    private boolean notifyOnTrip;
    private boolean notifyOnRestore;
    
    /**
     * Default constructor.
     */
    public RmsAssetParameterThreshold()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }


    /**
     * Returns the user assigned name this threshold.
     * @return Threshold name.
     * @see #setName(String)
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Sets the user assigned name this threshold.
     * @param name Threshold name.
     * @see #getName()
     */
    public void setName( String name )
    {
        this.name = name;
    }


    /**
     * Returns whether this threshold will be processed.
     * @return True if enabled.
     * @see #setEnabled(boolean)
     */
    public boolean getEnabled()
    {
        return this.enabled;
    }

    /**
     * Sets whether this threshold will be processed or not.
     * @param enable True if the threshold is enabled.
     * @see #getEnabled()
     */
    public void setEnabled( boolean enable )
    {
        this.enabled = enable;
    }


    /**
     * Returns the value of the threshold.
     * @return Value of the threshold.
     * @see #setValue(String)
     */
    public String getValue()
    {
        return this.value;
    }

    /**
     * Sets the value of the threshold.
     * @param value Value of the threshold.
     * @see #getValue()
     */
    public void setValue( String value )
    {
        this.value = value;
    }


    /**
     * Returns the compare operator that compares against the threshold value.
     * @return Compare operator associated with the threshold value.
     * @see RmsAssetParameterThresholdCompareOperator
     * @see #setCompareOperator(String)
     */
    public String getCompareOperator()
    {
        return this.compareOperator;
    }

    /**
     * Sets the compare operator that compares against the threshold value.
     * @param compareOperator Compare operator associated with the threshold value.
     * @see RmsAssetParameterThresholdCompareOperator
     * @see #getCompareOperator()
     */
    public void setCompareOperator( String compareOperator )
    {
        // Stored as given, with no case change or null default, unlike the RmsAssetParameter
        // setters.
        this.compareOperator = compareOperator;
    }


    /**
     * Returns the status type to be assigned to the asset if this
     * threshold is tripped.
     * @return Status type value.
     * @see #setStatusTypeKey(String)
     */
    public String getStatusTypeKey()
    {
        return this.statusTypeKey;
    }

    /**
     * Sets the status type to be assigned to the asset if this
     * threshold is tripped.
     * @param statusTypeKey Status type value.
     * @see #getStatusTypeKey()
     */
    public void setStatusTypeKey( String statusTypeKey )
    {
        // Stored as given; null replaces the NOT_ASSIGNED default.
        this.statusTypeKey = statusTypeKey;
    }


    /**
     * Returns whether the threshold trip event should be delayed from
     * processing.
     * @return True if the event should be delayed.
     * @see #setDelayed(boolean)
     */
    public boolean getDelayed()
    {
        return this.delayed;
    }

    /**
     * Sets whether the threshold trip event should be delayed from
     * processing.
     * @param delay True if the event should be delayed.
     * @see #getDelayed()
     */
    public void setDelayed( boolean delay )
    {
        this.delayed = delay;
    }


    /**
     * Returns the delay interval value.
     * @return If the delayed value is true this value will specify
     * the length of the delay.
     * @see #getDelayed()
     * @see #setDelayed(boolean)
     * @see #setDelayInterval(int)
     */
    public int getDelayInterval()
    {
        return this.delayInterval;
    }

    /**
     * Sets the delay interval.
     * @param seconds Delay interval.
     * @see #getDelayInterval()
     */
    public void setDelayInterval( int seconds )
    {
        // Not checked against getDelayed, so it can be set while no delay is in effect.
        this.delayInterval = seconds;
    }


    /**
     * Returns whether the user should be notified when this threshold
     * trips.
     * @return True if notificaitons should be sent.
     * @see #setNotifyOnTrip(boolean)
     */
    public boolean getNotifyOnTrip()
    {
        return this.notifyOnTrip;
    }

    /**
     * Sets whether the user should be notified when this threshold
     * trips.
     * @param notify True if notificaitons should be sent.
     * @see #getNotifyOnTrip()
     */
    public void setNotifyOnTrip( boolean notify )
    {
        this.notifyOnTrip = notify;
    }

    /**
     * Returns whether the user should be notified when this threshold
     * returns to its normal clear state.
     * @return True if notificaitons should be sent.
     * @see #setNotifyOnRestore(boolean)
     */
    public boolean getNotifyOnRestore()
    {
        return this.notifyOnRestore;
    }

    /**
     * Sets whether the user should be notified when this threshold
     * returns to its normal clear state.
     * @param notify True if notificaitons should be sent.
     * @see #getNotifyOnRestore()
     */
    public void setNotifyOnRestore( boolean notify )
    {
        this.notifyOnRestore = notify;
    }
    
    /**
     * Short form with name, operator and value only.
     */
    public String toString()
    {
    	return "NAME="+name+", OPERATOR="+compareOperator+", VALUE="+value;
    }
}
