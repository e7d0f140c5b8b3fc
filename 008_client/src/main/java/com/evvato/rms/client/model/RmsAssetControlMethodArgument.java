/*
 * Describes one argument of an asset control method: its name, data type, default, integer bounds
 * and step, its position, and for enumeration types the values it may take. getDataTypeClass maps
 * a data type, written as a name or as its wire number, to the Java class that holds its values.
 * addEnumeration builds the value list on first use, so callers need not set one beforehand.
 */
package com.evvato.rms.client.model;

/**
 * One argument of an asset control method.
 */
public class RmsAssetControlMethodArgument extends RmsBaseDto
{
    public static final String XML_ROOT_ELEMENT_NAME = "argument";

    /** The data type names, in the order of their numbers on the wire. */
    private static final String[] DATA_TYPES = { "NUMBER", "STRING", "ENUMERATION", "LEVEL", "BOOLEAN", "DECIMAL" };
    /**
     * Runs parallel to DATA_TYPES, so one index gives both the name and the class. ENUMERATION
     * values are held as String and LEVEL values as Integer.
     */
    private static final Class[] DATA_TYPE_CLASSES = { Integer.class, String.class, String.class, Integer.class, Boolean.class, Double.class };

    private String name;
    private String description;
    private String dataType;
    private String defaultValue;
    /**
     * min, max and step are boxed, so each may be null when it is not given.
     */
    private Integer min;
    private Integer max;
    private Integer step;
    /**
     * The argument's position among the method's arguments.
     */
    private int ordinal;
    /**
     * Stays null until it is set or until addEnumeration first needs it.
     */
    private RmsAssetControlMethodArgumentEnumerations enumerations;

    public RmsAssetControlMethodArgument()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    /**
     * The Java class that holds values of a data type given by name (NUMBER, STRING, ENUMERATION,
     * LEVEL, BOOLEAN, DECIMAL, in any case) or by its number; String for any other.
     */
    public static Class getDataTypeClass(String dataType)
    {
        if (dataType != null)
        {
            // Trimming and upper-casing let loose input match. For example, " level " becomes
            // "LEVEL", which matches index 3 and gives Integer.class.
            String type = dataType.trim().toUpperCase();
            for (int i = 0; i < DATA_TYPES.length; i++)
            {
                // A name and a number are checked at the same index. For example, "4" equals
                // String.valueOf(4) at index 4, which gives Boolean.class, and "1" gives
                // String.class.
                if (DATA_TYPES[i].equals(type) || String.valueOf(i).equals(type))
                {
                    return DATA_TYPE_CLASSES[i];
                }
            }
        }
        // Reached for null, for an unknown name, and for a number outside 0 to 5 such as "9".
        return String.class;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDataType()
    {
        return dataType;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public Integer getMin()
    {
        return min;
    }

    public void setMin(Integer min)
    {
        this.min = min;
    }

    public Integer getMax()
    {
        return max;
    }

    public void setMax(Integer max)
    {
        this.max = max;
    }

    public Integer getStep()
    {
        return step;
    }

    public void setStep(Integer step)
    {
        this.step = step;
    }

    public int getOrdinal()
    {
        return ordinal;
    }

    public void setOrdinal(int ordinal)
    {
        this.ordinal = ordinal;
    }

    public RmsAssetControlMethodArgumentEnumerations getEnumerations()
    {
        return enumerations;
    }

    public void setEnumerations(RmsAssetControlMethodArgumentEnumerations enumerations)
    {
        this.enumerations = enumerations;
    }

    public void addEnumeration(RmsAssetControlMethodArgumentEnumeration enumeration)
    {
        // The list is created lazily, so adding works on an argument that had no enumerations.
        if (enumerations == null)
        {
            enumerations = new RmsAssetControlMethodArgumentEnumerations();
        }
        enumerations.addEnumeration(enumeration);
    }
}
