/*
 * Describes one control method by key, name and description, and gathers its arguments in an
 * RmsAssetControlMethodArguments container that is created only when the first argument is added.
 */
package com.evvato.rms.client.model;

/**
 * A control method that an asset offers, with its arguments, as registered with the server.
 */
public class RmsAssetControlMethod extends RmsBaseDto
{
    public static final String XML_ROOT_ELEMENT_NAME = "method";

    private String key;
    private String name;
    private String description;
    private RmsAssetControlMethodArguments arguments;

    public RmsAssetControlMethod()
    {
        // The base class receives "method" as the XML root element name for this object.
        super(XML_ROOT_ELEMENT_NAME);
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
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

    public RmsAssetControlMethodArguments getArguments()
    {
        return arguments;
    }

    public void setArguments(RmsAssetControlMethodArguments arguments)
    {
        this.arguments = arguments;
    }

    public void addArgument(RmsAssetControlMethodArgument argument)
    {
        // Because the container is created lazily, a method that is never given an argument keeps
        // arguments null.
        if (arguments == null)
        {
            arguments = new RmsAssetControlMethodArguments();
        }
        arguments.addArgument(argument);
    }

    @Override
    public String toString()
    {
        // Description and arguments are left out of the text.
        return "RmsAssetControlMethod [key=" + key + ", name=" + name + "]";
    }
}
