package com.evvato.rms.client.model;

import com.evvato.rms.client.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * Defines an RMS asset parameter in an easily readable object. 
 */
public class RmsAssetParameter extends RmsBaseDto
{
    /**
     * Root element name passed to the base class for this object's XML form.
     */
    public static final String XML_ROOT_ELEMENT_NAME = "parameter";

    private String name;
    private String key;
    private String description;
    private String value;
    private String resetValue;
    private String units;
    /**
     * Defaults to STRING, and setDataType never sets it to null, so it is never null.
     */
    private String dataType = RmsAssetParameterDataType.STRING;
    /**
     * Defaults to NONE, and setParameterType keeps it non-null the same way.
     */
    private String parameterType = "NONE";
    private String enumeration;
    /**
     * Null when unset; there is no check that min is not above max.
     */
    private Integer min;
    private Integer max;
    /**
     * These booleans default to false.
     */
    private boolean allowReset;
    private boolean trackChanges;
    private boolean stockParameter;
    private String bargraphKey;
    /**
     * Null until setThresholds or addThreshold; hasThresholds handles the null case.
     */
    private RmsAssetParameterThresholds thresholds;
    
    /**
     * Default constructor.
     */
    public RmsAssetParameter()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    
    /**
     * Returns the parameter name.
     * @return Parameter name.
     */
    public String getName()
    {
        return this.name;
    }
    
    
    /**
     * Sets the parameter name.
     * @param name Parameter name.
     */
    public void setName( String name )
    {
        this.name = name;
    }
    
    
    /**
     * Returns the unique key for this parameter.  This key must be unique
     * within the asset but not necessarily unique within the asset type
     * or all of RMS.
     * @return Unique parameter key.
     */
    public String getKey()
    {
        return this.key;
    }

    /**
     * Sets the unique key for this parameter.  This key must be unique
     * within the asset but not necessarily unique within the asset type
     * or all of RMS.
     * @param key Unique parameter key.
     */
    public void setKey( String key )
    {
        this.key = key;
    }

    /**
     * Returns the description.
     * @return Parameter description.  May be null or blank.
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Sets the description.
     * @param description Parameter description.
     */
    public void setDescription( String description )
    {
        this.description = description;
    }

    /**
     * Returns the value of the parameter.
     * @return Parameter value.
     */
    public String getValue()
    {
        return this.value;
    }

    /**
     * Sets the value of the parameter.
     * @param value Parameter value.
     */
    public void setValue( String value )
    {
        this.value = value;
    }

    /**
     * Returns if the parameter has a value assigned or not.
     * @return True if a non-blank value has been set.  False otherwise.
     */
    public boolean hasValue()
    {
        // Whitespace-only values count as unset: "  " gives false, while "0" gives true.
        return StringUtils.isNotBlank( this.value );
    }

    /**
     * Returns the reset value.
     * @return Reset value.
     */
    public String getResetValue()
    {
        return this.resetValue;
    }

    /**
     * Sets the reset value.
     * @param resetValue Reset value.
     */
    public void setResetValue( String resetValue )
    {
        this.resetValue = resetValue;
    }

    /**
     * Returns if this parameter can be reset.
     * @return True is resetable.
     */
    public boolean getAllowReset()
    {
        return this.allowReset;
    }

    /**
     * Sets if this parameter can be reset.
     * @param resetable True if resettable.
     */
    public void setAllowReset( boolean resetable )
    {
        this.allowReset = resetable;
    }

    /**
     * Returns if this parameter will be stored off as history.
     * @return True if maintain history.
     */
    public boolean getTrackChanges()
    {
        return this.trackChanges;
    }

    /**
     * Sets if this parameter will have history stored.
     * @param trackHistory True if history should be maintained.
     */
    public void setTrackChanges( boolean trackHistory )
    {
        this.trackChanges = trackHistory;
    }

    /**
     * Returns if this parameter was delivered as a stock parameter.
     * @return True if a stock parameter.
     * @see #setStockParameter(boolean)
     */
    public boolean isStockParameter()
    {
        return this.stockParameter;
    }
    
    /**
     * Sets if this parameter was delivered as part of the stock parameters.
     * @param stockParam True if stock parameter.
     * @see #isStockParameter()
     */
    public void setStockParameter( boolean stockParam )
    {
        this.stockParameter = stockParam;
    }
    

    /**
     * Returns the data type of the parameter.
     * @return Data type of the parameter.
     * @see RmsAssetParameterDataType
     */
    public String getDataType()
    {
        return this.dataType;
    }

    
    /**
     * Sets the data type of the parameter.  Null or empty values will
     * default the value to STRING.
     * @param dataType Data type of the parameter.
     * @see RmsAssetParameterDataType
     */
    public void setDataType( String dataType )
    {
        // Stored upper-cased, so "number" becomes "NUMBER" and matches the
        // RmsAssetParameterDataType constants. Text is not checked against the known types.
        if ( StringUtil.isNotNullorEmpty( dataType ) )
        {
            this.dataType = dataType.toUpperCase();
        }
        else
        {
            this.dataType = RmsAssetParameterDataType.STRING;
        }
    }

    
    /**
     * Returns the type of units associated with the parameter.
     * @return Parameter units.
     * @see #setUnits(String)
     */
    public String getUnits()
    {
        return this.units;
    }
    
    
    /**
     * Sets the type of units associated with the parameter.
     * @param units Units of the parameter.
     */
    public void setUnits( String units )
    {
        this.units = units;
    }

    
    /**
     * Returns the maximum allowed value of the parameter.
     * @return Maximum parameter value.
     */
    public Integer getMax()
    {
        return this.max;
    }

    
    /**
     * Sets the maximum allowed value of the parameter.
     * @param max Maximum parameter value.
     */
    public void setMax( Integer max )
    {
        this.max = max;
    }

    
    /**
     * Returns the enumeration keys associated with parameter.  Null otherwise.
     * @return Enumeration keys if the parameter uses an enumeration list.  Null otherwise.
     * @see RmsAssetParameterDataType#ENUMERATION
     */
    public String getEnumeration()
    {
        // Held as a single string and not split or checked here.
        return this.enumeration;
    }

    /**
     * Sets the enumeration keys associated with parameter.  Null otherwise.
     * @param enumeration Enumeration keys if the parameter uses an enumeration list.  Null otherwise.
     * @see RmsAssetParameterDataType#ENUMERATION
     */
    public void setEnumeration( String enumeration )
    {
        this.enumeration = enumeration;
    }

    /**
     * Returns the parameter type, or NONE if not specified.
     * @return Parameter type, or NONE if not specified.
     * @see #setParameterType(String)
     */
    public String getParameterType()
    {
        return this.parameterType;
    }

    
    /**
     * Sets the parameter type.  Null or empty values default to NONE.
     * @param parameterType Parameter type.
     */
    public void setParameterType( String parameterType )
    {
        // Stored upper-cased like the data type; any non-empty text is accepted.
        if ( StringUtil.isNotNullorEmpty( parameterType ) )
        {
            this.parameterType = parameterType.toUpperCase();
        }
        else
        {
            this.parameterType = "NONE";
        }
    }

    /**
     * Returns the minimum value that a parameter can be.
     * @return Parameter minimum value.
     */
    public Integer getMin()
    {
        return this.min;
    }

    /**
     * Sets the minimum value that a parameter can be.
     * @param min Parameter minimum value.
     */
    public void setMin( Integer min )
    {
        this.min = min;
    }
    
    
    /**
     * Returns the unique id of the bargraph widget that this parameter 
     * is associated with.
     * @return Bargraph unique key.  May be null.
     */
    public String getBargraphKey()
    {
        return this.bargraphKey;
    }

    
    /**
     * Sets the unique id of the bargraph widget that this parameter is
     * associated with.
     * @param bargraphKey Bargraph unique key.  May be null.
     */
    public void setBargraphKey( String bargraphKey )
    {
        this.bargraphKey = bargraphKey;
    }

    /**
     * Returns the ordered list of thresholds associated with this asset parameter.
     * @return RMS Asset parameter threshold objects.  May be null.
     * @see #hasThresholds()
     */
    public RmsAssetParameterThresholds getThresholds()
    {
        return this.thresholds;
    }

    
    /**
     * Sets the threshold objects for this parameter.  In most cases this
     * method should not be used unless you already have an object of 
     * thresholds loaded. Use {@link #addThreshold(RmsAssetParameterThreshold)} instead.
     * @param thresholds Threshold objects for this parameter.
     */
    public void setThresholds( RmsAssetParameterThresholds thresholds )
    {
        // Replaces the whole container; passing null removes all thresholds.
        this.thresholds = thresholds;
    }

    
    /**
     * Returns true if this asset parameter has one or more thresholds
     * associated with it.
     * @return True if there exists one or more thresholds.
     * @see #getThresholds()
     */
    public boolean hasThresholds()
    {
        // A missing container and an empty container both count as having no thresholds.
        return ( this.thresholds != null && this.thresholds.hasThresholds() );
    }
    
    
    /**
     * Appends a threshold, creating the threshold container if needed.
     * @param threshold Threshold to add.
     */
    public void addThreshold( RmsAssetParameterThreshold threshold )
    {
        // Creates the container on first use, so callers need not null-check before adding.
        if ( this.thresholds == null )
        {
            this.thresholds = new RmsAssetParameterThresholds();
        }
        this.thresholds.add( threshold );
    }
    
    /**
     * Short form with key, name and value only; toStringDetailed lists every field.
     */
    public String toString()
    {
    	return "KEY="+key+", NAME="+name+", VALUE="+value;
    }

    public String toStringDetailed()
    {
        return "RmsAssetParameter [name=" + name + ", key=" + key
                + ", description=" + description + ", value=" + value
                + ", resetValue=" + resetValue + ", units=" + units
                + ", dataType=" + dataType + ", parameterType=" + parameterType
                + ", enumeration=" + enumeration + ", min=" + min + ", max="
                + max + ", allowReset=" + allowReset + ", trackChanges="
                + trackChanges + ", stockParameter=" + stockParameter
                + ", bargraphKey=" + bargraphKey + ", thresholds=" + thresholds
                + "]";
    }

}
