/*
 * Root XML element holding one StagedFilesDto, which JAXB binds through the getter and setter pair
 * rather than the private field.
 */
package com.evvato.rms.dto.transfer.autostage;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "FirmwareInformation")
public class FirmwareInformation {

    private StagedFilesDto FirmListVo;

    /**
     * Names the nested element firmwareFiles.
     */
    @XmlElement(name = "firmwareFiles")
    public StagedFilesDto getFirmListVo() {
        return FirmListVo;
    }

    public void setFirmListVo(StagedFilesDto firmListVo) {
        this.FirmListVo = firmListVo;
    }
}
