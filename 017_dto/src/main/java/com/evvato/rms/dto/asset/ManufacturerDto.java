/*
 * Holds a manufacturer's name, description and URL on top of BaseDto. Its toString dumps these
 * fields after BaseDto's text.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

public class ManufacturerDto extends BaseDto {

    private static final long serialVersionUID = 2881186295452770756L;

    private String name;

    private String description;

    private String url;

    public ManufacturerDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The layout matches the other DTOs: a header, BaseDto's text, then one line per field
        // with the label right-aligned in 20 columns, read before the Formatter closes.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("ManufacturerDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Description", description);
            f.format("%20s = %s\n", "Url", url);
            return f.toString();
        }
    }
}
