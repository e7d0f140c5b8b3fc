/*
 * Carries one image's name, format, size, dimensions, creation time, raw bytes, thumbnail bytes
 * and category id, on top of BaseDto's fields. The byte arrays are stored and returned by
 * reference, so changing an array after setting or getting it changes this DTO. toString prints
 * every field except the two byte arrays, which keeps logged text short whatever the image size.
 */
package com.evvato.rms.dto.image;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;

/**
 * An image with its thumbnail; type is the image format name (e.g. png), imageCategory the category id.
 */
public class ImageDto extends BaseDto {

    private static final long serialVersionUID = 3597808110223309027L;

    private String name;

    private String type;

    /**
     * Held apart from the image array; nothing here ties it to image.length or updates it when
     * setImage is called.
     */
    private Long size;

    /**
     * Width and height are boxed, so they are null until set rather than 0.
     */
    private Long width;

    private Long height;

    private Date created;

    /**
     * The full image content; it may be large, and it is deliberately left out of toString.
     */
    private byte[] image;

    private byte[] thumbnail;

    private Long imageCategory;

    public ImageDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Long getWidth() {
        return width;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

    public Long getHeight() {
        return height;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Long getImageCategory() {
        return imageCategory;
    }

    public void setImageCategory(Long imageCategory) {
        this.imageCategory = imageCategory;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("ImageDto.toString()\n");
            // Inserts BaseDto's text first, then this class's fields, leaving out image and
            // thumbnail.
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Type", type);
            f.format("%20s = %s\n", "Size", size);
            f.format("%20s = %s\n", "Width", width);
            f.format("%20s = %s\n", "Height", height);
            f.format("%20s = %s\n", "Created", created);
            f.format("%20s = %s\n", "ImageCategory", imageCategory);
            return f.toString();
        }
    }
}
