/*
 * Carries a list of ImageDto entries as one serializable object.
 */
package com.evvato.rms.dto.image;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of images in one object.
 */
public class ImagesDto implements Serializable {

    private static final long serialVersionUID = 5935702010990999127L;

    /**
     * Null until setImages is called; the list is stored and returned as given.
     */
    private List<ImageDto> images;

    public ImagesDto() {
    }

    public List<ImageDto> getImages() {
        return images;
    }

    public void setImages(List<ImageDto> images) {
        this.images = images;
    }
}
