/*
 * Holds one choice of an enumeration-type metadata definition: an int ordinal that sets its order,
 * and its display text. compareTo orders choices by ordinal alone. toString prints a header, the
 * base class's text, then the ordinal and the value; MetadataDefinitionDto.toString prints each
 * list entry this way.
 */
package com.evvato.rms.dto.metadata;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.Formatter;

/**
 * Data Transfer Object representation of a MetadataEnumerationValue that corresponds to a
 * value for a MetadataDefinition of type enumeration.
 *
 */
public class MetadataEnumerationValueDto extends BaseDto implements Serializable,Comparable<MetadataEnumerationValueDto>
{
    private static final long serialVersionUID = -6834467557456156138L;

    /** sequence or order number */
    private int ordinal;

    /** value */
    private String value;

    public MetadataEnumerationValueDto()
    {

    }

    public MetadataEnumerationValueDto( int ordinal, String value )
    {
        this.ordinal = ordinal;
        this.value = value;
    }

    public int getOrdinal( )
    {
        return ordinal;
    }
    public void setOrdinal( int ordinal )
    {
        this.ordinal = ordinal;
    }

    public String getValue( )
    {
        return value;
    }
    public void setValue( String value )
    {
        this.value = value;
    }

    @Override
    public String toString( )
    {
        try( Formatter f = new Formatter( new StringBuilder( 500 ) ) )
        {
            f.format( "MetadataEnumerationValueDto.toString()\n" );
            f.format( super.toString() );
            f.format( "%20s = %d\n", "Ordinal", getOrdinal() );
            f.format( "%20s = %s\n", "Value", getValue() );
            return f.toString();
        }
    }

    @Override
    public int compareTo( MetadataEnumerationValueDto obj )
    {
        // Compares rather than subtracts, so extreme ordinals cannot overflow. The value text is
        // ignored, so two entries with ordinal 3 compare as 0, and a null argument throws.
        if( ordinal < obj.getOrdinal() )
            return -1;
        if( ordinal > obj.getOrdinal() )
            return 1;
        return 0;
    }
}
