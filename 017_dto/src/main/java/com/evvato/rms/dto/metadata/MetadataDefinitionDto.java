/*
 * Carries one metadata field definition: its name, its category and data type as int codes, one
 * default value per data type, optional numeric bounds, scope ids and, for enumerations, a list of
 * MetadataEnumerationValueDto. The data-type code decides which default field applies. toString
 * reads that code to choose which default to print and, for enumerations, prints each child
 * through the child's own toString. compareTo orders definitions by name, ignoring case. The
 * getters and setters do no checks, so callers must keep the type code and the filled default
 * field consistent.
 */
package com.evvato.rms.dto.metadata;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.enumeration.metadata.MetadataCategory;
import com.evvato.rms.enumeration.metadata.MetadataDataType;

import java.io.Serializable;
import java.util.Formatter;
import java.util.List;

/**
 * Data Transfer Object representation of a MetadataDefinition.
 *
 */
public class MetadataDefinitionDto extends BaseDto implements Serializable, Comparable<MetadataDefinitionDto>
{
    private static final long serialVersionUID = 6725386995205431721L;

    /** Name of variable */
    private String name;

    /** Description of variable */
    private String description;

    /** Data Type of Metadata value. */
    private int metadataDataType = -1;

    /** Category of Metadata value field. */
    private int metadataCategory = -1;

    /** Default string or memo: null when in use */
    private String defaultString;

    /** Default boolean */
    private boolean defaultBoolean;

    /** Default number or numeric range: null when in use */
    private Long defaultNumber;

    /** (applies when data type is numeric range): */
    private Long hiBound;
    /** (applies when data type is numeric range): */
    private Long loBound;

    /** Default date or time: null when in use */
    private String defaultDatetime;

    /** Default real: null when in use */
    private Double defaultReal;

    /** Default hyperlink name: null when in use */
    private String defaultHyperlinkName;

    /** Default hyperlink URL: null when in use */
    private String defaultHyperlinkUrl;

    /** Default enumeration (ordinal), -1 when unset */
    private int defaultMetadataEnumerationValue = -1;

    /** For scope. */
    private Long assetType;
    /**
     * Not read by toString or compareTo; it stays null unless setLocationGroup is called.
     */
    private Long locationGroup;

    /** When data type is enumeration: */
    private List<MetadataEnumerationValueDto> metadataEnumerationValues;

    /**
     * Leaves both codes at -1 and every default at null, false or -1; toString switches on the
     * type code, so set it before printing.
     */
    public MetadataDefinitionDto()
    {}

    /**
     * Sets only the name and the two codes; defaults, bounds, scope and enumeration values stay
     * unset, so for ENUMERATION the value list must be set before toString iterates it.
     */
    public MetadataDefinitionDto( String name,
                                  int metadataDataType,
                                  int metadataCategory
                                )
    {
        this.name = name;
        this.metadataDataType = metadataDataType;
        this.metadataCategory = metadataCategory;
    }

    public String getName( )
    {
        return name;
    }
    public void setName( String name )
    {
        this.name = name;
    }
    public String getDescription( )
    {
        return description;
    }
    public void setDescription( String description )
    {
        this.description = description;
    }
    public String getDefaultString( )
    {
        return defaultString;
    }
    public void setDefaultString( String defaultString )
    {
        this.defaultString = defaultString;
    }
    public boolean isDefaultBoolean( )
    {
        return defaultBoolean;
    }
    public void setDefaultBoolean( boolean defaultBoolean )
    {
        this.defaultBoolean = defaultBoolean;
    }
    public Long getDefaultNumber( )
    {
        return defaultNumber;
    }
    public void setDefaultNumber( Long defaultNumber )
    {
        this.defaultNumber = defaultNumber;
    }
    public String getDefaultDatetime( )
    {
        return defaultDatetime;
    }
    public void setDefaultDatetime( String defaultDatetime )
    {
        this.defaultDatetime = defaultDatetime;
    }
    public Double getDefaultReal( )
    {
        return defaultReal;
    }
    public void setDefaultReal( Double defaultReal )
    {
        this.defaultReal = defaultReal;
    }
    public String getDefaultHyperlinkName( )
    {
        return defaultHyperlinkName;
    }
    public void setDefaultHyperlinkName( String defaultHyperlinkName )
    {
        this.defaultHyperlinkName = defaultHyperlinkName;
    }
    public String getDefaultHyperlinkUrl( )
    {
        return defaultHyperlinkUrl;
    }
    public void setDefaultHyperlinkUrl( String defaultHyperlinkUrl )
    {
        this.defaultHyperlinkUrl = defaultHyperlinkUrl;
    }
    public int getMetadataDataType( )
    {
        return metadataDataType;
    }
    public void setMetadataDataType( int metadataDataType )
    {
        this.metadataDataType = metadataDataType;
    }
    public int getMetadataCategory( )
    {
        return metadataCategory;
    }
    public void setMetadataCategory( int metadataCategory )
    {
        this.metadataCategory = metadataCategory;
    }
    public Long getHiBound( )
    {
        return hiBound;
    }
    public void setHiBound( Long hiBound )
    {
        this.hiBound = hiBound;
    }
    public Long getLoBound( )
    {
        return loBound;
    }
    public void setLoBound( Long loBound )
    {
        this.loBound = loBound;
    }
    public int getDefaultMetadataEnumerationValue( )
    {
        return defaultMetadataEnumerationValue;
    }
    /**
     * Stores the given ordinal as is, with no check that it matches an ordinal in the enumeration
     * value list.
     */
    public void setDefaultMetadataEnumerationValue( int defaultEnumeration )
    {
        this.defaultMetadataEnumerationValue = defaultEnumeration;
    }

    public Long getAssetType( )
    {
        return assetType;
    }
    public void setAssetType( Long assetType )
    {
        this.assetType = assetType;
    }
    public Long getLocationGroup( )
    {
        return locationGroup;
    }
    public void setLocationGroup( Long locationGroup )
    {
        this.locationGroup = locationGroup;
    }
    /**
     * Returns the held list itself rather than a copy, so changes made by the caller show up here;
     * it is null until set.
     */
    public List<MetadataEnumerationValueDto> getMetadataEnumerationValues( )
    {
        return metadataEnumerationValues;
    }
    public void setMetadataEnumerationValues( List<MetadataEnumerationValueDto> metadataEnumerationValues )
    {
        this.metadataEnumerationValues = metadataEnumerationValues;
    }

    @Override
    public String toString( )
    {
        // The Formatter writes into a StringBuilder with a starting capacity of 1000; the text is
        // read with f.toString() before try-with-resources closes the Formatter.
        try( Formatter f = new Formatter( new StringBuilder( 1000 ) ) )
        {
            f.format( "MetadataDefinitionDto.toString()\n" );
            // Inserts the base class's description between the header and this class's own lines.
            f.format( super.toString() );
            // %20s right-aligns each label in 20 columns, so "Name" gets 16 leading spaces before
            // " = " and the value.
            f.format( "%20s = %s\n", "Name", getName() );
            f.format( "%20s = %s\n", "Description", getDescription() );
            // A null result is printed as null rather than dereferenced.
            MetadataCategory mc = MetadataCategory.valueOf( metadataCategory );
            f.format( "%20s = %s\n", "Category", mc != null ? mc.name() : null );
            // Printed for every type; the switch below adds the type-specific default, so MEMO
            // shows the string twice, and types with no case, such as STRING and DECIMAL, show
            // only this line.
            f.format( "%20s = %s\n", "Default string", getDefaultString() );

            // Switching on a null enum value throws NullPointerException, so the stored code must
            // resolve to a MetadataDataType constant.
            switch ( MetadataDataType.valueOf( metadataDataType ) )
            {
                case MEMO:
                    f.format( "%20s = %s\n", "Default memo", getDefaultString() );
                    break;
                case BOOLEAN:
                    f.format( "%20s = %s\n", "Default boolean", isDefaultBoolean() );
                    break;
                case NUMBER:
                    // %d accepts the Long; a null default prints as "null".
                    f.format( "%20s = %d\n", "Default number", getDefaultNumber() );
                    break;
                case NUMERIC_RANGE:
                    // The 21-character label is wider than the %20s field, so it gets no padding;
                    // lo 1, hi 10 and default 5 print "Default numeric range[1, 10] = 5".
                    f.format( "%20s[%d, %d] = %s\n", "Default numeric range", getLoBound(), getHiBound(), getDefaultNumber() );
                    break;
                case DATE:
                    f.format( "%20s = %s\n", "Default date", getDefaultDatetime() );
                    break;
                case TIME:
                    f.format( "%20s = %s\n", "Default time", getDefaultDatetime() );
                    break;
                case ENUMERATION:
                    f.format( "%20s = %s\n", "Default enumeration", getDefaultMetadataEnumerationValue() );
                    f.format( "%20s:\n", "Enumeration values" );
                    // Iterates the list directly, so for ENUMERATION it must be non-null; each
                    // child prints its own header, base text, ordinal and value.
                    for( MetadataEnumerationValueDto ev :getMetadataEnumerationValues() )
                        f.format( "%s", ev.toString() );
                    break;
                case HYPERLINK:
                    // The hyperlink name is quoted and the URL follows the equals sign.
                    f.format( "%20s \"%s\" = %s\n", "Default hyperlink", getDefaultHyperlinkName(), getDefaultHyperlinkUrl() );
                    break;
                case DATETIME:
                    f.format( "%20s = %s\n", "Default date/time", getDefaultDatetime() );
                    break;
            }

            return f.toString();
        }
    }
    /**
     * Orders by name ignoring case, so "asset" and "Asset" compare as 0 and "alpha" sorts before
     * "Beta"; both names must be non-null or the call throws.
     */
    @Override public int compareTo( MetadataDefinitionDto o )
    {
        return getName().compareToIgnoreCase( o.getName() );
    }
}
