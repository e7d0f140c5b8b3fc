/*
 * Holds the staged firmware files that FirmwareInformation nests, marshalled as repeated
 * firmwareFile elements under a firmwareFiles element.
 */
package com.evvato.rms.dto.transfer.autostage;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "firmwareFiles")
public class StagedFilesDto implements Serializable {
    private static final long serialVersionUID = -8241579147843018046L;
    private List<StagedFileDto> listFirmVo;

    /**
     * This getter returns null when no list was set, because no empty list is created here.
     */
    @XmlElement(name = "firmwareFile")
    public List<StagedFileDto> getFirmware() {
        return listFirmVo;
    }

    public void setFirmware(List<StagedFileDto> listFirmVo) {
        this.listFirmVo = listFirmVo;
    }
}
