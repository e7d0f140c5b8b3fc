/*
 * Wraps a list of manufacturers in one Serializable object; the list is null until set, and the
 * setter keeps the very list reference passed in.
 */
package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.List;

public class ManufacturersDto implements Serializable {
    private static final long serialVersionUID = -1529279442081004995L;

    private List<ManufacturerDto> manufacturerList;

    public List<ManufacturerDto> getManufacturerList() {
        return manufacturerList;
    }

    public void setManufacturerList(List<ManufacturerDto> manufacturerList) {
        this.manufacturerList = manufacturerList;
    }

}
