/*
 * Wraps one SNMP trap recipient string as an entity with the id and version that BaseEntity keeps.
 * The recipient string alone decides equals and hashCode, so two records with the same recipient
 * compare equal whatever their ids.
 */
package com.evvato.rms.model.logging;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

public class SnmpTrapRecipient
extends BaseEntity
implements Serializable
{
    /** the Constant serialVersionUID. */
    private static final long serialVersionUID = -7059227875955590065L;

    // fields
    private String recipient;

    // constructors
    public SnmpTrapRecipient()
    {
    }

    public SnmpTrapRecipient(String recipient)
    {
        this();
        this.recipient = recipient;
    }

    // getters/setters
    public String getRecipient()
    {
        return recipient;
    }

    /**
     * @param recipient the recipient to set
     */
    public void setRecipient(String recipient)
    {
        this.recipient = recipient;
    }

    // override Object methods
    @Override
    public int hashCode()
    {
        // A null recipient throws NullPointerException here, so set it before putting the object
        // into a hash-based collection.
        return getRecipient().hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof SnmpTrapRecipient))
        {
            return false;
        }

        SnmpTrapRecipient other = (SnmpTrapRecipient) obj;

        // A null recipient on the other object yields false, while one on this object throws.
        return getRecipient().equals(other.getRecipient());
    }

    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format("SNMPTrapRecipients.toString()\n"); //$NON-NLS-1$
            // The id and version lines come first, ahead of the recipient itself.
            f.format("%20s = %d\n", "id", getId()); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %d\n", "version", getVersion()); //$NON-NLS-1$ //$NON-NLS-2$

            f.format("%20s = %s\n", "Receipient", getRecipient()); //$NON-NLS-1$ //$NON-NLS-2$

            return f.toString();
        }
    }
}
