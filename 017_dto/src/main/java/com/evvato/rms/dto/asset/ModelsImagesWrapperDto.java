/*
 * Carries a list of models and a list of images side by side. Nothing here links an image to its
 * model.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.image.ImageDto;

import java.io.Serializable;
import java.util.List;

/**
 * Models together with the images of those models that have one.
 */
public class ModelsImagesWrapperDto implements Serializable {

    private static final long serialVersionUID = 7687328102831127980L;

    private List<ModelDto> modelsList;

    private List<ImageDto> imagesList;

    public ModelsImagesWrapperDto() {
    }

    /**
     * Both lists stay null until they are set.
     */
    public List<ModelDto> getModelsList() {
        return modelsList;
    }

    public void setModelsList(List<ModelDto> modelsList) {
        this.modelsList = modelsList;
    }

    public List<ImageDto> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<ImageDto> imagesList) {
        this.imagesList = imagesList;
    }
}
