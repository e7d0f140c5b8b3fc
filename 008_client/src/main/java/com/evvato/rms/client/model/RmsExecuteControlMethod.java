/*
 * Names one asset method call by asset id, asset client key and method key, with optional
 * arguments, under the methodExecution XML root. getArgumentValues flattens those arguments into
 * plain strings through RmsExecuteControlMethodArguments.
 */
package com.evvato.rms.client.model;

public class RmsExecuteControlMethod extends XmlSerializedObject
{
    public static final String XML_ROOT_ELEMENT_NAME = "methodExecution";
    public static final String NETLINX_COMMAND_NAME = "ASSET.METHOD.EXECUTE";
    
    private long assetId;
    private String assetClientKey;
    private String methodKey;
    private RmsExecuteControlMethodArguments arguments;
    
    public RmsExecuteControlMethod()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }
    
    public long getAssetId()
    {
        return this.assetId;
    }
    
    public String getAssetClientKey()
    {
        return this.assetClientKey;
    }
    
    public String getMethodKey()
    {
        return this.methodKey;
    }
    
    public RmsExecuteControlMethodArguments getArguments()
    {
        return this.arguments;
    }
    
    /**
     * Returns null, not an empty array, when arguments are absent or hold no entries, so callers
     * must null-check the result before iterating.
     */
    public String[] getArgumentValues()
    {
        if(hasArguments())
        {
            return arguments.getArgumentValues();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Checks for null before delegating, because the arguments object itself may be missing.
     */
    public boolean hasArguments()
    {
        return (this.arguments != null && arguments.hasArguments());
    }
    
    @Override
    public String toString()
    {
        return "ASSET=" + this.assetClientKey + ", " + "METHOD=" + this.methodKey;
    }
}
