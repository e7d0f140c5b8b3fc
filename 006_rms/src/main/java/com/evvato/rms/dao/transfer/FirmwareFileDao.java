package com.evvato.rms.dao.transfer;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.transfer.FirmwareFile;

import java.util.List;

/**
 * Firmware files are keyed by group id, artifact id and version.
 */
public interface FirmwareFileDao extends GenericDao<FirmwareFile, Long> {
    /**
     * Counts every firmware file row.
     */
    int count();

	/** Checks if a FirmwareFile with the passed in groupId, artifactId, and fileVersion exist.
	 * @return true if FirmwareFile exists, false otherwise 
	 */
	boolean exists(String groupId, String artifactId, String fileVersion);

    /** Returns list of FirmwareFiles that have the passed in groupId and artifactId */
    List<FirmwareFile> findByGroupIdAndArtifactId(String groupId, String artifactId);

    /**
     * Returns FirmwareFiles that are related to NetlinxDevices that do not have the latest FirmwareFile installed
     */
    List<FirmwareFile> findByOutOfDateNetlinxDevices();
}
