package com.evvato.rms.dto.metadata;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data Transfer Object representation of a MetadataValue that corresponds to a
 * value for a MetadataDefinition.
 *
 */
@JsonRootName("metadataValue")
@XmlRootElement(name="metadataValue")
@XmlAccessorType(XmlAccessType.NONE)
public class MetadataValueDto extends BaseDto
{
    private static final long serialVersionUID = 7653455562082064414L;

    /**
     * Use this for non persistant operations, in this case another key in the master to provide context
     */
    private static final long TRANSIENT = -1l;

    /**
     * Name of definition. Should mirror the name of the associated definition.
     */
    @XmlElement
    private String name;

    /**
     * the index key of the definition association, the master table client uses to identify its row.
     */
    @XmlElement
    private String key;

    /**
     * Read Only Flag.
     */
    @XmlElement
    private Boolean readOnly;

    /**
     * Data Type of Metadata value.
     */
    private int metadataDataType = MetadataDataType.STRING.ordinal();
    /**
     * Only this name is bound to XML, as "metadataDataType"; the int is not. It starts null even
     * though the int defaults to STRING; while it is null, getValue reads the int.
     */
    @XmlElement(name="metadataDataType")
    private String metadataDataTypeName;

    /**
     * String or memo value.
     */
    private String stringValue;

    /**
     * Boolean value.
     */
    private Boolean booleanValue;

    /**
     * Number or numeric range value.
     */
    private Long numberValue;

    /**
     * Date or time value.
     */
    private String datetimeValue;

    /**
     * Real value.
     */
    private Double realValue;

    /**
     * Hyperlink name value.
     */
    @XmlElement
    private String hyperlinkNameValue;

    /**
     * Hyperlink URL value.
     */
    @XmlElement
    private String hyperlinkUrlValue;

    /**
     * Enumeration value.
     */
    private Long metadataEnumerationValue;

    /**
     * The definition.
     */
    private MetadataDefinitionDto definition;

    /**
     * The id of the definition that this value belongs to.
     */
    private Long metadataDefinition = TRANSIENT;

    /**
     * The int type starts as STRING and the definition id as TRANSIENT (-1), with the name and all
     * values null.
     */
    public MetadataValueDto()
    {
    }

    public MetadataValueDto( String name,
                             String key,
                             Boolean readOnly,
                             int metadataDataType
                           )
    {
        this.name = name;
        this.key = key;
        this.readOnly = readOnly;
        this.metadataDataType = metadataDataType;
        // The name is derived from the int, so the two start in step.
        this.metadataDataTypeName = MetadataDataType.valueOf( metadataDataType ).name();
    }
    public MetadataValueDto( MetadataDefinitionDto definition )
    {
        copyDefaults( definition );
    }

    /**
     * Returns a String representation of the value. Useful only if the type
     * of the value is known.
     *
     * @return String - String form of value.
     */
    @JsonIgnore
    @XmlElement(name="value")
    public String getValue()
    {
        // Exposed to XML as the "value" element but ignored by Jackson.
        String result = null;
        // A set name must match a constant exactly; a null name falls back to the int. For BOOLEAN,
        // NUMBER and DECIMAL the matching typed field must be non-null. NUMERIC_RANGE, ENUMERATION
        // and HYPERLINK yield null.
        switch ( metadataDataTypeName != null ? MetadataDataType.valueOf( metadataDataTypeName ) : MetadataDataType.valueOf( metadataDataType ) )
        {
            case MEMO:
            case STRING:
                result = stringValue;
                break;
            case BOOLEAN:
                result = booleanValue.toString();
                break;
            case DATETIME:
            case DATE:
            case TIME:
                result = datetimeValue;
                break;
            case NUMBER:
                result =  numberValue.toString();
                break;
            case DECIMAL:
            result =  realValue.toString();
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Sets the primitive string value of the Metadata Value.
     * @param value
     */
	public void setValue( String value ) {
		// Fills stringValue only; populateTypedValue then converts it into the field for the data
		// type.
		setStringValue( value );
	}

    /**
     * Once a Metadata Value Json Object is deposited into the MetadataValue DTO,
     * causing only the metadataDataTypeName to set correctly, this helper method
     * will copy back the actual typed value from this string. Returns immediately if
     * metadataDataTypeName is null or empty.
     *
     */
    public void populateTypedValue()
    {
    	// A null or empty name returns before anything changes, so the int type is left as it was.
    	if( metadataDataTypeName == null || metadataDataTypeName.length() == 0 ) return;

        switch ( MetadataDataType.valueOf( metadataDataTypeName ) )
        {
            case BOOLEAN:
                // Only "true", in any case, gives true. Any other text, including null, gives
                // false.
                setBooleanValue(Boolean.valueOf( stringValue ));
                break;
            case DATETIME:
            case DATE:
            case TIME:
                setDatetimeValue( stringValue );
                break;
            case NUMBER:
                // Throws NumberFormatException for null or non-integer text such as "12.5",
                // leaving the int type unchanged.
                this.setNumberValue( Long.valueOf( stringValue ));
                break;
            case DECIMAL:
                // "1e3" parses to 1000.0; null text throws NullPointerException.
                this.setRealValue( Double.valueOf( stringValue ));
                break;
            // STRING, MEMO and the remaining types keep their text in stringValue only.
            default:
            	break;
        }

        // JAXB fills the annotated name field directly, bypassing setMetadataDataTypeName, so the
        // int is re-derived here to match it.
        metadataDataType = MetadataDataType.valueOf( metadataDataTypeName ).ordinal();
    }

    public String getName( )
    {
        return name;
    }
    public void setName( String name )
    {
        this.name = name;
    }
    public String getKey( )
    {
        return key;
    }
    public void setKey( String key )
    {
        this.key = key;
    }
    public Boolean getReadOnly( )
    {
        return readOnly;
    }
    public void setReadOnly( Boolean readOnly )
    {
        this.readOnly = readOnly;
    }
    public int getMetadataDataType( )
    {
        return metadataDataType;
    }
    public void setMetadataDataType( int metadataDataType )
    {
        this.metadataDataType = metadataDataType;
        // Keeps the name in step with the int, since getValue and populateTypedValue switch on the
        // name.
        this.metadataDataTypeName = MetadataDataType.valueOf( metadataDataType ).name();
    }
    public String getStringValue( )
    {
        return stringValue;
    }
    public void setStringValue( String stringValue )
    {
        this.stringValue = stringValue;
    }
    public Boolean getBooleanValue( )
    {
        return booleanValue;
    }

    public Boolean getTypeSafeBooleanValue( )
    {
        // Null here means either a different data type or no value set.
        if ( MetadataDataType.BOOLEAN.ordinal() == getMetadataDataType() )
            return booleanValue;
        else
            return null;
    }

    public void setBooleanValue( Boolean booleanValue )
    {
        this.booleanValue = booleanValue;
    }
    public Long getNumberValue( )
    {
        return numberValue;
    }

    public Long getTypeSafeNumberValue( )
    {
        if ( MetadataDataType.NUMBER.ordinal() == getMetadataDataType() )
            return numberValue;
        else
            return null;
    }

    public void setNumberValue( Long numberValue )
    {
        this.numberValue = numberValue;
    }
    public Double getRealValue( )
    {
        return realValue;
    }

    public Double getTypeSafeRealValue( )
    {
        if ( MetadataDataType.DECIMAL.ordinal() == getMetadataDataType() )
            return realValue;
        else
            return null;
    }

    public void setRealValue( Double realValue )
    {
        this.realValue = realValue;
    }
    public String getDatetimeValue( )
    {
        return datetimeValue;
    }
    public void setDatetimeValue( String datetimeValue )
    {
        this.datetimeValue = datetimeValue;
    }
    public String getHyperlinkNameValue( )
    {
        return hyperlinkNameValue;
    }
    public void setHyperlinkNameValue( String hyperlinkNameValue )
    {
        this.hyperlinkNameValue = hyperlinkNameValue;
    }
    public String getHyperlinkUrlValue( )
    {
        return hyperlinkUrlValue;
    }
    public void setHyperlinkUrlValue( String hyperlinkUrlValue )
    {
        this.hyperlinkUrlValue = hyperlinkUrlValue;
    }
    public Long getMetadataEnumerationValue( )
    {
        return metadataEnumerationValue;
    }
    public void setMetadataEnumerationValue( Long metadataEnumerationValue )
    {
        this.metadataEnumerationValue = metadataEnumerationValue;
    }

    /**
     * @return the metadataDataTypeName
     */
    public String getMetadataDataTypeName( )
    {
        return metadataDataTypeName;
    }

    /**
     * @param metadataDataTypeName the metadataDataTypeName to set
     */
    public void setMetadataDataTypeName( String metadataDataTypeName )
    {
    	// A null leaves both the name and the int as they were.
    	if( metadataDataTypeName != null ) {
	        this.metadataDataTypeName = metadataDataTypeName;
	        this.metadataDataType = MetadataDataType.valueOf( metadataDataTypeName ).ordinal();
    	}
    }

    public Long getMetadataDefinition( )
    {
        return metadataDefinition;
    }

    public void setMetadataDefinition( Long metadataDefinition )
    {
        // Holds TRANSIENT (-1) until a real id is set.
        this.metadataDefinition = metadataDefinition;
    }

	/**
	 * @return the definition
	 */
	public MetadataDefinitionDto getDefinition( ) {
		return definition;
	}
	/**
	 * @param definition the definition to set
	 */
	public void setDefinition( MetadataDefinitionDto definition ) {
		this.definition = definition;
	}

	@Override
    public String toString( )
    {
        try( Formatter f = new Formatter( new StringBuilder( 500 ) ) )
        {
            f.format( "MetadataValueDto.toString()\n" );
            f.format( super.toString() );
            f.format( "%20s = %s\n", "Name", getName() );
            f.format( "%20s = %s\n", "Key", getKey() );
            f.format( "%20s = %s\n", "Read only", getReadOnly() );
            f.format( "%20s = %d\n", "MetadataDefinition", getMetadataDefinition() );
            f.format( "%20s = %d\n", "Datatype", getMetadataDataType() );
            f.format( "%20s = %s\n", "String value", getStringValue() );

            // Typed values print only when the id differs from TRANSIENT (-1) or the operation
            // code is CREATE or UPDATE.
            if( MetadataValueDto.TRANSIENT != getId() || getOperation() == Operation.CREATE .ordinal() || getOperation() == Operation.UPDATE .ordinal()  )
            {
	            switch ( MetadataDataType.valueOf( getMetadataDataType() ) )
	            {
	                case MEMO:
	                    f.format( "%20s = %s\n", "Memo value", getStringValue() );
	                    break;
	                case DATE:
	                    f.format( "%20s = %s\n", "Date value", getDatetimeValue() );
	                    break;
	                case DATETIME:
	                    f.format( "%20s = %s\n", "DateTime Value", getDatetimeValue() );
	                    break;
	                case TIME:
	                    f.format( "%20s = %s\n", "Time value", getDatetimeValue() );
	                    break;
	                case NUMBER:
	                    f.format( "%20s = %d\n", "Number value", getNumberValue() );
	                    break;
	                case DECIMAL:
	                    // %f gives six decimals, so 2.5 prints "2.500000"; null prints "null".
	                    f.format( "%20s = %f\n", "Decimal value", getRealValue() );
	                    break;
	                case NUMERIC_RANGE:
	                    // NUMERIC_RANGE and ENUMERATION read definition here when it is set.
	                    if( definition != null )
	                        f.format( "%20s[%d, %d] = %d\n", "Bounded number value", definition.getLoBound(), definition.getHiBound(), getNumberValue() );
	                    else
	                        f.format( "%20s = %d\n", "Bounded number value", getNumberValue() );
	                    break;
	                case ENUMERATION:
	                    f.format( "%20s = %s\n", "Enum value", getMetadataEnumerationValue() );
	                    if( definition != null && definition.getMetadataEnumerationValues() != null ) {
		                    f.format( "%20s = %s\n", "Default Enum value", definition.getDefaultMetadataEnumerationValue() );
		                    f.format( "%20s:\n", "    Enum values" );
		                    for( MetadataEnumerationValueDto ev :  definition.getMetadataEnumerationValues() )
		                        f.format( "%s", ev.toString() );
	                    }
	                    break;
	                case HYPERLINK:
	                    f.format( "%20s \"%s\" = %s\n", "Hyperlink value", getHyperlinkNameValue(), getHyperlinkUrlValue() );
	                    break;
	            }
            }

            // Defaults come from the attached definition. BOOLEAN has no case and adds nothing.
            if( definition != null ) {
	            switch ( MetadataDataType.valueOf( getMetadataDataType() ) )
	            {
	                case STRING:
	                    f.format( "%20s = %s\n", "Default String", definition.getDefaultString() );
	                    break;
	                case MEMO:
	                    f.format( "%20s = %s\n", "Default Memo", definition.getDefaultString() );
	                    break;
	                case DATE:
	                    f.format( "%20s = %s\n", "Default Date", definition.getDefaultDatetime() );
	                    break;
	                case DATETIME:
	                    f.format( "%20s = %s\n", "Default DateTime", definition.getDefaultDatetime() );
	                    break;
	                case TIME:
	                    f.format( "%20s = %s\n", "Default Time", definition.getDefaultDatetime() );
	                    break;
	                case NUMBER:
	                    f.format( "%20s = %d\n", "Default Number", definition.getDefaultNumber() );
	                    break;
	                case DECIMAL:
	                    f.format( "%20s = %f\n", "Default Decimal", definition.getDefaultReal() );
	                    break;
	                case NUMERIC_RANGE:
	                    f.format( "%20s[%d, %d] = %d\n", "Default Bounded Num", definition.getLoBound(), definition.getHiBound(), definition.getDefaultNumber() );
	                    break;
	                case ENUMERATION:
	                    f.format( "%20s = %s\n", "Default Enum value", definition.getDefaultMetadataEnumerationValue() );
	                    f.format( "%20s:\n", "    Enum values" );
	                    if( definition.getMetadataEnumerationValues() != null )
	                        for( MetadataEnumerationValueDto ev :  definition.getMetadataEnumerationValues() )
	                            f.format( "%s", ev.toString() );
	                    break;
	                case HYPERLINK:
	                    f.format( "%20s \"%s\" = %s\n", "Default Hyperlink", definition.getDefaultHyperlinkName(), definition.getDefaultHyperlinkUrl() );
	                    break;
	            }
            }

            // The full definition follows, so its defaults also appear in its own format.
            if( definition != null )
            	f.format( "%s", definition.toString() );

            return f.toString();
        }
    }

    /**
     * Copies name, definition id and datatype. Leaves other fields null.
     */
    private void copyDefaults( MetadataDefinitionDto definition )
    {
    	// A null definition leaves every field at its initial value, including the TRANSIENT
    	// definition id.
    	if( definition != null )
    	{
	        setName( definition.getName() );
	        // Only the definition's id is copied. The definition object is not stored, so toString
	        // skips its definition sections for values built this way.
	        setMetadataDefinition( definition.getId() );
	        setMetadataDataType( definition.getMetadataDataType() );
    	}
    }
}
