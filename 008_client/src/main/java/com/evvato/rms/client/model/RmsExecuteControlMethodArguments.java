/*
 * Holds the argument list of one method execution under the arguments XML root and can return just
 * the argument values as strings.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsExecuteControlMethodArguments extends XmlSerializedObject
{
    private static final String XML_ROOT_ELEMENT_NAME = "arguments";
    
    private RmsExecuteControlMethodArgument[] argument;
    
    public RmsExecuteControlMethodArguments()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }
    
    public RmsExecuteControlMethodArgument[] getArguments()
    {
        return this.argument;
    }
    
    public boolean hasArguments()
    {
        return (ArrayUtils.isNotEmpty(argument));
    }
    
    /**
     * Copies each argument's value in array order, so positions follow the array and not the
     * ordinal field; a null or empty array returns null. For two arguments with values "1" and
     * "on", the result is {"1", "on"}.
     */
    public String[] getArgumentValues()
    {
        String[] values = null;
        
        if(hasArguments())
        {
            values = new String[this.argument.length];
            
            for(int index = 0; index< this.argument.length; index++)
            {
                values[index] = this.argument[index].getValue();
            }
        }
        
        return values;
    }
}
