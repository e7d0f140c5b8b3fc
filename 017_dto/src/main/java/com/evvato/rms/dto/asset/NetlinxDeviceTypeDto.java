/*
 * Describes a device type by name, together with the asset type it maps to, as a BaseDto subclass.
 * Equality and hashing use only the name, so the type can serve as a set element or map key keyed
 * by name. toString prints the three fields under BaseDto's own text.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;
import java.util.Objects;

public class NetlinxDeviceTypeDto extends BaseDto
{
    private static final long serialVersionUID = 3192562887524569098L;

    private String            name;

    private Long              assetType;

    private String            assetTypeName;

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setAssetType(Long assetType)
    {
        this.assetType = assetType;
    }

    public Long getAssetType()
    {
        return assetType;
    }

    public void setAssetTypeName(String assetTypeName)
    {
        this.assetTypeName = assetTypeName;
    }

    public String getAssetTypeName()
    {
        return assetTypeName;
    }

    /**
     * Hash and equality depend on name alone, so two types with different ids or asset types but
     * the same name are equal. Two null names are equal.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(getName());
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }

        // This also rejects null, since instanceof is false for null, and it accepts subclasses,
        // which are likewise compared by name.
        if(!(obj instanceof NetlinxDeviceTypeDto))
        {
            return false;
        }

        NetlinxDeviceTypeDto other = (NetlinxDeviceTypeDto)obj;
        return Objects.equals(getName(), other.getName());
    }

    @Override
    public String toString()
    {
        // Built the same way as the other dumps: a 500-character StringBuilder, labels
        // right-aligned to 20 columns, and the text read before the Formatter is closed.
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format("NetlinxDeviceTypeDto.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Name", getName());
            f.format("%20s = %s\n", "AssetType", getAssetType());
            f.format("%20s = %s\n", "AssetTypeName", getAssetTypeName());
            return f.toString();
        }

    }

}
