/*
 * Pairs a provider name with an SMTP address, on top of the id and version that BaseEntity keeps.
 * The name alone decides equals and hashCode, so two instances with the same name and different
 * addresses are equal, and a hash-based collection keeps only one of them.
 */
package com.evvato.rms.model.logging;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

public class SmsProvider
extends BaseEntity
implements Serializable
{
    /** the Constant serialVersionUID. */
    private static final long serialVersionUID = -4078395975127464298L;

    // fields
    private String name;

    private String smtpAddress;

    // constructors
    public SmsProvider()
    {
    }

    public SmsProvider(String name, String smtpAddress)
    {
        this();
        this.name = name;
        this.smtpAddress = smtpAddress;
    }

    // getters/setters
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
     * @return the SMTP address
     */
    public String getSmtpAddress()
    {
        return smtpAddress;
    }

    /**
     * @param smtpAddress the SMTP address to set
     */
    public void setSmtpAddress(String smtpAddress)
    {
        this.smtpAddress = smtpAddress;
    }

    // override Object methods
    @Override
    public int hashCode()
    {
        // The name must be set before hashing, since a null name throws NullPointerException here.
        return getName().hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof SmsProvider))
        {
            return false;
        }

        SmsProvider other = (SmsProvider) obj;

        // Matches hashCode, so equal names give equal hashes; a null name on this object throws,
        // while a null name on the other object gives false.
        return getName().equals(other.getName());
    }

    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format("SmsProvider.toString()\n"); //$NON-NLS-1$
            // Prints the id and version from BaseEntity before the provider's own fields.
            f.format("%20s = %d\n", "id", getId()); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %d\n", "version", getVersion()); //$NON-NLS-1$ //$NON-NLS-2$

            f.format("%20s = %s\n", "Name", getName()); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %s\n", "SMTP address", getSmtpAddress()); //$NON-NLS-1$ //$NON-NLS-2$

            return f.toString();
        }
    }
}
