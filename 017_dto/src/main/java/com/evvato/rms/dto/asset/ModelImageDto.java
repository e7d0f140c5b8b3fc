/*
 * Pairs a model with its image in one Serializable holder so they can be passed together; both
 * fields start null, and the setters store whatever reference they are given.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.image.ImageDto;

import java.io.Serializable;

public class ModelImageDto implements Serializable {

    private static final long serialVersionUID = -7231825078759608510L;

    private ModelDto model;
    private ImageDto image;

    public ModelDto getModel() {
        return model;
    }

    public void setModel(ModelDto model) {
        this.model = model;
    }

    public ImageDto getImage() {
        return image;
    }

    public void setImage(ImageDto image) {
        this.image = image;
    }

}
