/*
 * Names the two application package types handled by transfers. toString adds the ordinal to the
 * label, as in "Rapid Project Maker Package(1)", and valueOf(int) rebuilds index 0 or 1, with any
 * other index giving null.
 */
package com.evvato.rms.enumeration.transfer;

import java.io.Serializable;

public enum ApplicationType implements Serializable
{
    AWX("NetLinx Workspace Package"),
    RPMX("Rapid Project Maker Package");

    private String name;

    private ApplicationType(final String n) {
        this.name = n;
    }

    @Override
    public String toString() {
        return this.name + "(" + this.ordinal() + ")";
    }

    static public ApplicationType valueOf(int index) {
        switch (index) {
        case 0:
            return AWX;
        case 1:
            return RPMX;
        }
        return null;
    }

}
