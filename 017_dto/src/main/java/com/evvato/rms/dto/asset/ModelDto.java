/*
 * Holds a model's name, description, url, manufacturer and image references, and two
 * power-consumption readings, as a BaseDto subclass. The manufacturer and image are held as Long
 * values rather than nested objects, and every field may be null. The getters and setters read and
 * write the fields directly, with no checks.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

public class ModelDto extends BaseDto
{

    private static final long serialVersionUID = -3892073412155868111L;

    private String            name;

    private String            description;

    private String            url;

    private Long              manufacturer;

    /**
     * Stored as a Long like manufacturer, not as an ImageDto; it is null when no image is set.
     */
    private Long              image;

    /**
     * Boxed Double, so an unknown reading stays null rather than becoming 0.0; the standby value
     * below follows the same rule.
     */
    private Double            powerConsumptionRuntime;

    private Double            powerConsumptionStandby;

    public ModelDto()
    {
        super();
    }

    /**
     * Sets only name, description, url and manufacturer, so image and both power values stay null;
     * BaseDto's no-argument constructor still runs implicitly.
     */
    public ModelDto(String name, String description, String url, Long manufacturer)
    {
        this.name = name;
        this.description = description;
        this.url = url;
        this.manufacturer = manufacturer;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return the url
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * @return the manufacturer
     */
    public Long getManufacturer()
    {
        return manufacturer;
    }

    /**
     * @param manufacturer
     *            the manufacturer to set
     */
    public void setManufacturer(Long manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public Long getImage()
    {
        return image;
    }

    public void setImage(Long image)
    {
        this.image = image;
    }

    public Double getPowerConsumptionRuntime() {
        return powerConsumptionRuntime;
    }

    public void setPowerConsumptionRuntime(Double powerConsumptionRuntime) {
        this.powerConsumptionRuntime = powerConsumptionRuntime;
    }

    public Double getPowerConsumptionStandby() {
        return powerConsumptionStandby;
    }

    public void setPowerConsumptionStandby(Double powerConsumptionStandby) {
        this.powerConsumptionStandby = powerConsumptionStandby;
    }
}
