package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;
import java.util.Objects;

/**
 * Data transfer object that represents an asset type table record.
 */
public class AssetTypeDto extends BaseDto {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -7433621759965003432L;
    
    /** The name. */
    private String name;
    
    /** The description. */
    private String description;
    
    /** The key. */
    private String key;
    
    /** The system defined. */
    private boolean systemDefined;
    
    /** The image. */
    private Long image;

    /** The power consumption runtime. */
    private Double powerConsumptionRuntime;

    /** The power consumption standby. */
    private Double powerConsumptionStandby;

    /**
     * Instantiates a new asset type dto.
     */
    public AssetTypeDto() {
	
    }
    
    /**
     * Instantiates a new asset type dto.
     *
     * @param name the name
     * @param description the description
     * @param key the key
     * @param systemDefined the system defined
     */
    public AssetTypeDto(final String name, final String description, final String key, final boolean systemDefined) {
	// The image and both power consumption values stay null.
	this.name = name;
	this.description = description;
	this.key = key;
	this.systemDefined = systemDefined;
    }
    
    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
	return name;
    }
    
    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(final String name) {
	this.name = name;
    }
    
    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
	return description;
    }
    
    /**
     * Sets the description.
     *
     * @param description the new description
     */
    public void setDescription(final String description) {
	this.description = description;
    }
    
    /**
     * Gets the key.
     *
     * @return the key
     */
    public String getKey() {
	return key;
    }
    
    /**
     * Sets the key.
     *
     * @param key the new key
     */
    public void setKey(final String key) {
	this.key = key;
    }
    
    /**
     * Checks if is system defined.
     *
     * @return true, if is system defined
     */
    public boolean isSystemDefined() {
	return systemDefined;
    }
    
    /**
     * Sets the system defined.
     *
     * @param systemDefined the new system defined
     */
    public void setSystemDefined(final boolean systemDefined) {
	this.systemDefined = systemDefined;
    }

    /**
     * Gets the image 
     *
     * @return the image
     */
    public Long getImage() {
        return image;
    }
    
    /**
     * Sets the image 
     *
     * @param inputImage the new image
     */
    public void setImage(final Long inputImage) {
        this.image = inputImage;
    }

    /**
     * Gets the power consumption runtime.
     *
     * @return the power consumption runtime
     */
    public Double getPowerConsumptionRuntime() {
        return powerConsumptionRuntime;
    }

    /**
     * Sets the power consumption runtime.
     *
     * @param powerConsumptionRuntime the new power consumption runtime
     */
    public void setPowerConsumptionRuntime(final Double powerConsumptionRuntime) {
        this.powerConsumptionRuntime = powerConsumptionRuntime;
    }

    /**
     * Gets the power consumption standby.
     *
     * @return the power consumption standby
     */
    public Double getPowerConsumptionStandby() {
        return powerConsumptionStandby;
    }

    /**
     * Sets the power consumption standby.
     *
     * @param powerConsumptionStandby the new power consumption standby
     */
    public void setPowerConsumptionStandby(final Double powerConsumptionStandby) {
        this.powerConsumptionStandby = powerConsumptionStandby;
    }

    /**
     * Hash code based on the name.
     */
    @Override
    public int hashCode() {
        // Uses only the name, and a null name gives 0. Changing the name while
        // the object is in a hash set or is a map key makes it impossible to find there.
        return Objects.hashCode(this.getName());
    }    
        
    /**
     * Equality based on the name.
     */
    @Override
    public boolean equals(final Object obj) {
        // Shortcut for the same instance.
        if (obj == this) {
            return true;
        }
        // instanceof also rejects null and accepts subclasses.
        if (!(obj instanceof AssetTypeDto)) {
            return false;
        }
        final AssetTypeDto other = (AssetTypeDto)obj;
        // Two types with the same name are equal even if key, description or other fields differ.
        // Two null names are equal, while a null name and a non-null name
        // are not.
        return Objects.equals(this.getName(), other.getName());
    }
    
    @Override
    public String toString() {
	
	// 500 is only the starting capacity. The string is read before the formatter is closed.
	try (final Formatter f = new Formatter(new StringBuilder(500))) {
	    f.format("AssetTypeDto.toString()\n");
	    f.format(super.toString());
	    f.format("%20s = %s\n", "Name", this.getName());
	    f.format("%20s = %s\n", "Description", this.getDescription());
	    f.format("%20s = %s\n", "Key", this.getKey());
	    // %s prints the boolean as true or false.
	    f.format("%20s = %s\n", "System Defined", this.isSystemDefined());
	    return f.toString();
	}
    }
    
}
