/*
 * Wraps a list of device types for JSON; when a Jackson mapper has root wrapping enabled, the
 * object is written under the key netlinxDeviceTypes, and otherwise the annotation has no effect.
 */
package com.evvato.rms.dto.asset;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonRootName("netlinxDeviceTypes")
public class NetlinxDeviceTypesDto implements Serializable {
    private static final long serialVersionUID = 3925411230714318294L;

    private List<NetlinxDeviceTypeDto> netlinxDeviceTypes;

    public List<NetlinxDeviceTypeDto> getNetlinxDeviceTypes() {
        return netlinxDeviceTypes;
    }

    public void setNetlinxDeviceTypes(List<NetlinxDeviceTypeDto> netlinxDeviceTypes) {
        this.netlinxDeviceTypes = netlinxDeviceTypes;
    }

}
