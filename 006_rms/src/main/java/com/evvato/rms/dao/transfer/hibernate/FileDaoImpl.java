/*
 * Counts File rows with HQL and overrides the inherited deleteAll. Before the bulk delete, the
 * override clears every FileTransferJob file reference through the injected FileTransferJobDao.
 * The setter must run before deleteAll is called, or the DAO field is still null.
 */
package com.evvato.rms.dao.transfer.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.transfer.FileDao;
import com.evvato.rms.dao.transfer.FileTransferJobDao;
import com.evvato.rms.model.transfer.File;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDaoImpl extends GenericHibernateDao<File, Long> implements FileDao {
	private Logger log = LoggerFactory.getLogger(getClass());
	
	private FileTransferJobDao fileTransferJobDao;

    public FileDaoImpl() {
		log.trace("FileDaoImpl() constructed");
    }
    
	@Override
	public int count() {
		Query q = factory.getCurrentSession().createQuery("select count(f) from File f");
		// The count comes back as a Number, and intValue narrows it to 32 bits.
		int count = ((Number) q.uniqueResult()).intValue();
		log.debug("Total file count is {}", count);
		return count;
	}

	@Override
	public int deleteAll() {
		log.debug("deleteAll()");
		// Clears the file reference on every job first, so the delete that follows leaves no job
		// pointing at a removed File row.
		fileTransferJobDao.nullifyAllFileReferences();
		return super.deleteAll();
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
