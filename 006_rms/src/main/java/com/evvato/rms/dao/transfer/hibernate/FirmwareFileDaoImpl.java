/*
 * Data access for FirmwareFile rows. It counts them, checks for a file by group, artifact and
 * version, lists the versions of one artifact, and finds the latest firmware files for devices
 * flagged as not current. As in the other file DAOs, deleteAll first clears file references on all
 * transfer jobs through the injected FileTransferJobDao, which must be set before that call.
 */
package com.evvato.rms.dao.transfer.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.transfer.FileTransferJobDao;
import com.evvato.rms.dao.transfer.FirmwareFileDao;
import com.evvato.rms.model.transfer.FirmwareFile;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirmwareFileDaoImpl extends GenericHibernateDao<FirmwareFile, Long> implements FirmwareFileDao {
	private Logger log = LoggerFactory.getLogger(getClass());
	
	private FileTransferJobDao fileTransferJobDao;

    public FirmwareFileDaoImpl() {
		log.trace("FirmwareFileDaoImpl() constructed");
    }
    
    @Override
	public int count() {
		log.debug("count()");
		Query q = factory.getCurrentSession().createQuery("select count(ff) from FirmwareFile ff");
		int count = ((Number) q.uniqueResult()).intValue();
		log.debug("Total firmware file count is {}", count);
		return count;
	}
    
    @Override
    public boolean exists(String groupId, String artifactId, String version) {
		log.debug("exists({}, {}, {})", groupId, artifactId, version);

		// Matches all three fields exactly. A null argument binds SQL null, and an equality test
		// against null matches nothing, so exists then returns false.
		Query q = factory.getCurrentSession().createQuery("from FirmwareFile ff where ff.groupId = :group and ff.artifactId = :art and ff.fileVersion = :ver");
		q.setString("group", groupId);
		q.setString("art", artifactId);
		q.setString("ver", version);

		// Capping the query at one row lets uniqueResult succeed even when several files share the
		// same group, artifact and version.
		FirmwareFile ff = (FirmwareFile) q.setMaxResults(1).uniqueResult();
		if (ff != null) {
			log.debug("Found FirmwareFile ({}, {}, {})", groupId, artifactId, version);
			return true;
		} else {
			log.debug("FirmwareFile ({}, {}, {}) does NOT exist!", groupId, artifactId, version);
			return false;
		}
    }

    @Override
    public List<FirmwareFile> findByGroupIdAndArtifactId(String groupId, String artifactId) {
        log.debug("findByGroupIdAndArtifactId({}, {})", groupId, artifactId);

        // fileVersion is bound as a string in exists, so this order is textual: "1.10" sorts
        // before "1.9".
        Query q = factory.getCurrentSession().createQuery("from FirmwareFile ff where ff.groupId = :group and ff.artifactId = :art order by ff.fileVersion");
        q.setString("group", groupId);
        q.setString("art", artifactId);

        return q.list();
    }

	@Override
	public int deleteAll() {
		log.debug("deleteAll()");
		// Clears the file on every transfer job before the inherited bulk delete, so no job keeps
		// a reference to a firmware row being removed.
		fileTransferJobDao.nullifyAllFileReferences();
		return super.deleteAll();
	}

	@Override
	public List<FirmwareFile> findByOutOfDateNetlinxDevices(){
		log.debug("findByOutOfDateNetlinxDevices()");
		// Joins each NetlinxDevice to its device type's latestFirmwareFile. It keeps devices whose
		// latestFirmware is false, whose manufacturer id is 1 and whose asset type equals the
		// device type's asset type. distinct makes each firmware file appear once, however many
		// devices need it.
		Query q = factory.getCurrentSession().createQuery("select distinct ff from NetlinxDevice as nd join nd.netlinxDeviceType as ndt join ndt.latestFirmwareFile as ff where nd.latestFirmware = false and nd.asset.model.manufacturer.id=1 and nd.asset.assetType = nd.netlinxDeviceType.assetType");
		return q.list();
	}

	/**
	 * @return the fileTransferJobDao
	 */
	public FileTransferJobDao getFileTransferJobDao() {
		return fileTransferJobDao;
	}

	/**
	 * @param fileTransferJobDao the fileTransferJobDao to set
	 */
	public void setFileTransferJobDao(FileTransferJobDao fileTransferJobDao) {
		this.fileTransferJobDao = fileTransferJobDao;
	}
}
