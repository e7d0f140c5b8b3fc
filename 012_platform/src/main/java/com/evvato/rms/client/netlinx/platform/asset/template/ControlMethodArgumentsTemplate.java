package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.ReflectionUtil;
import com.evvato.rms.client.util.StringUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * The "arguments" element of a control method. Converts caller strings into typed objects in array
 * order. When fixed, the template supplies the values instead.
 */
public class ControlMethodArgumentsTemplate extends XmlSerializedObject
{
    //elements
    private static final String XML_ROOT_ELEMENT_NAME = "arguments";

    // Instance Members
    private Logger logger;

    // Properties
    private ControlMethodArgumentTemplate[] argument;
    private boolean fixed = false;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public ControlMethodArgumentsTemplate()
    {
        super(XML_ROOT_ELEMENT_NAME);

        logger = Log.getLogger(this.getClass().getName());
    }

    //-------------------------------------------------------------------------
    // Properties (Accessors/Mutators)
    //-------------------------------------------------------------------------
    public ControlMethodArgumentTemplate[] getArguments()
    {
        return this.argument;
    }

    public boolean isFixed()
    {
        return this.fixed;
    }

    /**
     * A fixed flag counts only when at least one argument is defined.
     */
    public boolean hasFixedArguments()
    {
        return ArrayUtils.isNotEmpty(argument) && isFixed();
    }

    public boolean hasArguments()
    {
        return ArrayUtils.isNotEmpty(argument);
    }

    //-------------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------------
    public Class[] getArgumentClasses()
    {
        Class[] classArray = null;
        ArrayList list = new ArrayList();

        // A Java type that cannot be resolved is logged and rethrown, so the result always matches
        // the argument list.
        for(int i = 0; i < argument.length; i++)
        {
            Class argumentClass = null;

            try
            {
                argumentClass = ReflectionUtil.getClassByName(argument[i].getJavaType(), true);
                list.add(argumentClass);
            }
            catch (ClassNotFoundException e)
            {
                logger.error(e);
                throw new RuntimeException(e);
            }
        }

        classArray = new Class[list.size()];

        for (int i = 0; i < list.size(); i++)
        {
            classArray[i] = (Class) list.get(i);
        }

        return classArray;
    }

    /**
     * When not fixed, the value count must equal the argument count; 3 arguments with 2 values
     * throws. When fixed, values is never read and may be null.
     */
    public Object[] getArgumentValues(Module duetModule, String[] values)
    {
        if(!isFixed() && (argument.length != values.length))
        {
            throw new RuntimeException("The number of argument values provided [" + values.length + "] do not match the required number of aguments [" + argument.length + "]");
        }

        Object[] objectArray = null;
        ArrayList list = new ArrayList();

        for(int i = 0; i < argument.length; i++)
        {
            Object object = null;

            // Any failure for one argument is logged and rethrown, so no argument is dropped and
            // later arguments keep their positions.
            try
            {
                Class argumentClass = ReflectionUtil.getClassByName(argument[i].getJavaType());

                if(argumentClass != null)
                {
                    if(isFixed())
                    {
                        object = argument[i].getFixedInstanceValue(argumentClass);
                        list.add(object);
                    }
                    else
                    {
                        if(!argument[i].getDataType().equalsIgnoreCase("ENUMERATION"))
                        {
                            object = null;

                            // The class needs a public String constructor even on the Boolean
                            // path, since the lookup comes first.
                            Constructor argumentConstructor = argumentClass.getConstructor(String.class);

                            if(argumentClass.isAssignableFrom(Boolean.class))
                            {
                                object = StringUtil.getBoolean(values[i]);
                            }
                            else
                            {
                                object = argumentConstructor.newInstance(values[i]);
                            }

                            list.add(object);
                        }
                        else
                        {
                            if (argument[i].getEnumerationsTemplate() != null)
                            {
                                EnumerationTemplate enumTemplate = null;
                                
                                // The lookup repopulates the enumeration list from the Duet module
                                // on every call, before matching.
                                if (argument[i].getEnumerationsTemplate().hasLookupMethod())
                                {
                                    argument[i].getEnumerationsTemplate().populateEnumerationsFromLookupMethod(duetModule);
                                }
                                
                                // A name match always wins, so "2" picks an enumeration named "2"
                                // before ordinal 2. Decimal or hex strings pass isNumber but fail
                                // parseInt, and the catch below rethrows.
                                enumTemplate = argument[i].getEnumerationsTemplate().getEnumerationByName(values[i]);
                                    
                                if (enumTemplate == null && NumberUtils.isNumber(values[i]))
                                {
                                    // A failure indicates that the argument is not found in the enumeration
                                    // list, we can assume that an ordinal was passed as a numeric, so we will
                                    // try to get the correct enum by ordinal instead.
                                    int ordinal = Integer.parseInt(values[i]);
                                    enumTemplate = argument[i].getEnumerationsTemplate().getEnumerationByOrdinal(ordinal);
                                }
                                
                                // With a null instance value, nothing is added for this argument;
                                // with no match, an exception is thrown.
                                if (enumTemplate != null)
                                {
                                    Object instanceValue = enumTemplate.getInstanceValue(argumentClass);
                                
                                    if(instanceValue != null)
                                    {
                                        list.add(instanceValue);
                                    }
                                }
                                else
                                {
                                    throw new RuntimeException("No enumeration matches the argument value [" + values[i] + "]");
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                logger.error(e);
                throw new RuntimeException(e);
            }
        }

        // The length is short of the argument count only when an ENUMERATION argument yields no instance value.
        objectArray = list.toArray();

        return objectArray;
    }
}
