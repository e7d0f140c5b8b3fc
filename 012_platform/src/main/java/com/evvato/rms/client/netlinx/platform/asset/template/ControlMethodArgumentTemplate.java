/*
 * Describes one control-method argument read from an XML "argument" element. It holds display
 * details (name, description, range, step, default and enumerations), an RMS data type that
 * defaults to "STRING", a Java type that defaults to java.lang.String, and an ordinal. For fixed
 * argument lists, ControlMethodArgumentsTemplate resolves the Java type to a class and calls
 * getFixedInstanceValue. That method uses the instance, field, method and methodArgument settings
 * to build the value reflectively, either through a constructor or through a public static field
 * or method.
 */
package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.StringUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ControlMethodArgumentTemplate extends XmlSerializedObject
{
	//elements
	public static final String XML_ROOT_ELEMENT_NAME = "argument";
	
    // Constants
    public static final String INSTANCE_NEW = "new";
    /**
     * getFixedInstanceValue matches these keywords case-insensitively, so "New" and "STATIC" also
     * work.
     */
    public static final String INSTANCE_STATIC = "static";

    // Properties
    private String name;
    private String description;
    private Integer min;
    private Integer max;
    private Integer step;
    private String defaultValue;
    private String dataType = "STRING";
    /**
     * Defaults to 0 until setOrdinal assigns a position.
     */
    private int ordinal;
    private EnumerationsTemplate enumerations;
    /**
     * Holds a class name that ReflectionUtil later resolves, so any value set here must name a
     * loadable class.
     */
    private String javaType = String.class.getCanonicalName();
    private String instance;
    private String field;
    private String method;
    private String methodArgument;
    /**
     * These are stored only as method names and are returned unchanged by their getters.
     */
    private String minLookupMethod;
    private String maxLookupMethod;
    
    // Constructors
    public ControlMethodArgumentTemplate()
    {
        super(XML_ROOT_ELEMENT_NAME);

        this.dataType = "STRING";
    }

    public String getInstance()
    {
        return this.instance;
    }

    public String getField()
    {
        return this.field;
    }

    public String getMethodArgument()
    {
        return this.methodArgument;
    }

    public String getMethod()
    {
        return this.method;
    }
    
    public String getJavaType()
    {
        return this.javaType;
    }

    public String getName()
    {
        return this.name;
    }

    public String getDefaultValue()
    {
        return this.defaultValue;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getDataType()
    {
        return this.dataType;
    }

    public Integer getMin()
    {
        return this.min;
    }

    public Integer getMax()
    {
        return this.max;
    }

    public String getMinLookupMethod()
    {
        return this.minLookupMethod;
    }

    public String getMaxLookupMethod()
    {
        return this.maxLookupMethod;
    }

    public Integer getStep()
    {
        return this.step;
    }
    
    public EnumerationsTemplate getEnumerationsTemplate()
    {
        return this.enumerations;
    }
    
    public boolean hasEnumerations()
    {
        // True as soon as the element exists, even if it holds no enumerations.
        return (this.enumerations != null);
    }
    
    public int getOrdinal()
    {
        return this.ordinal;
    }

    public void setOrdinal(int ordinal)
    {
        this.ordinal = ordinal;
    }
    
    public Class getDataTypeClass()
    {
        // The class comes from RmsAssetControlMethodArgument's mapping of the data type string,
        // not from javaType.
        return RmsAssetControlMethodArgument.getDataTypeClass(this.dataType);
    }
    
    public Object getFixedInstanceValue(Class argumentClass) throws 
            IllegalArgumentException, InstantiationException, IllegalAccessException, 
            InvocationTargetException, SecurityException, NoSuchMethodException, NoSuchFieldException
    {
        // instance has to be set; with a null instance, this call throws NullPointerException.
        if(getInstance().equalsIgnoreCase(INSTANCE_NEW))
        {
            Class[] constructorArgumentClasses = null;
            String[] constructorArgumentValues = null;
            
            // With no methodArgument, both arrays stay null, which reflection treats as empty, so
            // the public no-argument constructor is used. With javaType java.lang.Integer and
            // methodArgument "5", the result is new Integer("5").
            if(StringUtil.isNotNullorEmpty(getMethodArgument()))
            {
                constructorArgumentClasses = new Class[]
                {
                    String.class
                };
                
                constructorArgumentValues = new String[]
                {
                    getMethodArgument()
                };
            }
            
            Constructor argumentConstructor = argumentClass.getConstructor(constructorArgumentClasses);
            
            if(argumentConstructor != null)
            {
                return argumentConstructor.newInstance(constructorArgumentValues);
            }
        }
        else if(getInstance().equalsIgnoreCase(INSTANCE_STATIC))
        {
            // field is checked before method, so when both are set only the field is tried.
            if(StringUtil.isNotNullorEmpty(getField()))
            {
                // getFields lists public fields, including inherited ones, and the first static
                // field with a matching name wins. For example, field "TRUE" on java.lang.Boolean
                // returns Boolean.TRUE.
                Field[] fields = argumentClass.getFields();
            
                for(int i = 0; i < fields.length; i++)
                {
                    if(fields[i].getName().equals(getField()))
                    {
                        if(Modifier.isStatic(fields[i].getModifiers()))
                        {
                            return fields[i].get(argumentClass);
                        }
                    }
                }
            }
            else if(StringUtil.isNotNullorEmpty(getMethod()))
            {
                // The first public static method with the name, in getMethods order, is invoked
                // without checking its parameter types. It receives either one String argument or
                // none, depending on methodArgument.
                Method[] methods = argumentClass.getMethods();
                
                for(int i = 0; i < methods.length; i++)
                {
                    if(methods[i].getName().equals(getMethod()))
                    {
                        if(Modifier.isStatic(methods[i].getModifiers()))
                        {
                            Object[] methodArgumentValues = null;
                            
                            if(StringUtil.isNotNullorEmpty(getMethodArgument()))
                            {
                                methodArgumentValues = new Object[]
                                {
                                    getMethodArgument()
                                };
                            }
                            
                            // For a static method the receiver passed to invoke is ignored.
                            return methods[i].invoke(argumentClass, methodArgumentValues);
                        }
                    }
                }
            }
        }
        
        // Reached when instance matches neither keyword, or when no public static field or method
        // with the configured name is found.
        return null;
    }
}
