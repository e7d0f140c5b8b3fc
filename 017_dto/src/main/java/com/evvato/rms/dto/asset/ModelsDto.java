/*
 * Wraps a list of models so they travel as one serializable object.
 */
package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of models in one object.
 */
public class ModelsDto implements Serializable {

    private static final long serialVersionUID = -1716043292492383319L;

    private List<ModelDto> modelList;

    public ModelsDto() {
    }

    /**
     * This returns null until setModelList is called.
     */
    public List<ModelDto> getModelList() {
        return modelList;
    }

    public void setModelList(List<ModelDto> modelList) {
        this.modelList = modelList;
    }
}
