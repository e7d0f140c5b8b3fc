/*
 * Holds an ordered array of control method arguments under the root element name "arguments". The
 * array is set whole through the constructor or extended one argument at a time by addArgument.
 */
package com.evvato.rms.client.model;

import com.evvato.rms.client.util.ArrayUtil;

import org.apache.commons.lang.ArrayUtils;

public class RmsAssetControlMethodArguments extends XmlSerializedObject
{
    private static final String XML_ROOT_ELEMENT_NAME = "arguments";

    private RmsAssetControlMethodArgument[] argument;
    
    public RmsAssetControlMethodArguments()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsAssetControlMethodArguments(RmsAssetControlMethodArgument[] arguments)
    {
        super(XML_ROOT_ELEMENT_NAME);

        argument = arguments;
    }

    public RmsAssetControlMethodArgument[] getArguments()
    {
        return argument;
    }

    public boolean hasArguments()
    {
        return ArrayUtils.isNotEmpty(argument);
    }


    /**
     * A null array becomes a one-slot array; otherwise the array is replaced by a resized one a
     * slot longer. Either way the new argument is written to the last slot.
     */
    public void addArgument(RmsAssetControlMethodArgument newArgument)
    {
        if ( argument == null )
        {
            argument = new RmsAssetControlMethodArgument[1];
        }
        else
        {
            argument = (RmsAssetControlMethodArgument[])ArrayUtil.resizeArray(argument, argument.length + 1);
        }
        argument[argument.length-1] = newArgument;
    }
}
