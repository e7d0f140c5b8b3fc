package com.evvato.rms.model.image;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;

/**
 * A key under which an image is looked up, e.g. the picture of a status type or of the login
 * page.
 */
public class ImageDictionary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 6010587447466930413L;

    private String key;

    private Image image;

    public ImageDictionary() {
    }

    public ImageDictionary(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
