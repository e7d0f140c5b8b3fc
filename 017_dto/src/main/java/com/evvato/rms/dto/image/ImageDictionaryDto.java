/*
 * Maps a string key to an image id, on top of BaseDto's fields. The one-argument constructor
 * leaves the image null, for a key that has no image yet. The two-argument constructor takes a
 * primitive long, which is boxed into the Long field.
 */
package com.evvato.rms.dto.image;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

/**
 * Names an image (by id) under a key such as "AssetType.12".
 */
public class ImageDictionaryDto extends BaseDto {

    private static final long serialVersionUID = 600055584515663485L;

    private String key;

    private Long image;

    public ImageDictionaryDto() {
    }

    public ImageDictionaryDto(String key) {
        this.key = key;
    }

    /**
     * Takes a primitive long, so this constructor can never give a null image; use the
     * one-argument form for that.
     */
    public ImageDictionaryDto(String key, long image) {
        this.key = key;
        this.image = image;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getImage() {
        return image;
    }

    public void setImage(Long image) {
        this.image = image;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("ImageDictionaryDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Key", key);
            f.format("%20s = %s\n", "Image", image);
            return f.toString();
        }
    }
}
