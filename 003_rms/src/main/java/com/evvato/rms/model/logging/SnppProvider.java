package com.evvato.rms.model.logging;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

/**
 * An SNPP provider with a server, port and message length limit, enabled and out-of-service flags,
 * and the time of the last attempt.
 */
public class SnppProvider
extends BaseEntity
implements Serializable
{
    /** the Constant serialVersionUID. */
    private static final long serialVersionUID = 4492429165002281628L;

    // fields
    private boolean enabled = true;

    private String name;

    private String server;

    private int port;

    private int maxMessageLength;

    /**
     * With this default and the one on enabled, a new provider starts enabled and in service.
     */
    private boolean outOfService = false;

    private Date lastAttempt;

    // constructors
    public SnppProvider()
    {
    }

    /**
     * Port and maxMessageLength are stored without range checks, and the no-arg constructor leaves
     * both at 0.
     */
    public SnppProvider(String name,
                        String server,
                        int port,
                        int maxMessageLength)
    {
        this();
        this.name = name;
        this.server = server;
        this.port = port;
        this.maxMessageLength = maxMessageLength;
    }

    // getters/setters
    /**
     * @return whether this SNPP provider is enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * @param enabled whether this SNPP provider is enabled to set
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the server
     */
    public String getServer()
    {
        return server;
    }

    /**
     * @param server the server to set
     */
    public void setServer(String server)
    {
        this.server = server;
    }

    /**
     * @return the port
     */
    public int getPort()
    {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port)
    {
        this.port = port;
    }

    /**
     * @return the maxMessageLength
     */
    public int getMaxMessageLength()
    {
        return maxMessageLength;
    }

    /**
     * @param maxMessageLength the maxMessageLength to set
     */
    public void setMaxMessageLength(int maxMessageLength)
    {
        this.maxMessageLength = maxMessageLength;
    }

    /**
     * @return whether this SNPP provider is out of service
     */
    public boolean isOutOfService()
    {
        return outOfService;
    }

    /**
     * @param outOfService the outOfService to set
     */
    public void setOutOfService(boolean outOfService)
    {
        this.outOfService = outOfService;
    }

    /*
     * returns a defensive copy of lastAttempt
     */
    public Date getLastAttempt()
    {
        return (Date) (lastAttempt != null ? lastAttempt.clone() : null);
    }

    /*
     * stores a defensive copy of lastAttempt
     */
    public void setLastAttempt(Date lastAttempt)
    {
        this.lastAttempt = (Date) (lastAttempt != null ? lastAttempt.clone() : null);
    }

    // override Object methods
    @Override
    public int hashCode()
    {
        // Identity is the name only; server, port and flags are ignored, so providers that share a
        // name are equal. The name must be non-null before hashing or comparing.
        return getName().hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof SnppProvider))
        {
            return false;
        }

        SnppProvider other = (SnppProvider) obj;

        return getName().equals(other.getName());
    }

    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format("SnppProvider.toString()\n"); //$NON-NLS-1$
            f.format("%20s = %d\n", "id", getId()); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %d\n", "version", getVersion()); //$NON-NLS-1$ //$NON-NLS-2$

            f.format("%20s = %s\n", "Name", getName()); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %s\n", "Server", getServer()); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %d\n", "Port", getPort()); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %d\n", "Max message length", getMaxMessageLength()); //$NON-NLS-1$ //$NON-NLS-2$

            f.format("%20s = %s\n", "Enabled", isEnabled()); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %s\n", "Out of service", isOutOfService()); //$NON-NLS-1$ //$NON-NLS-2$
            // %tr prints only the time of day without a date, and a provider with no recorded
            // attempt prints "null".
            f.format("%20s = %tr\n", "Last attempt", lastAttempt); //$NON-NLS-1$ //$NON-NLS-2$

            return f.toString();
        }
    }
}
