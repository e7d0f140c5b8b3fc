/*
 * Counts ApplicationFile rows with HQL and overrides the inherited bulk delete. Before that
 * delete, the override clears the file reference on every FileTransferJob through the injected
 * FileTransferJobDao. setFileTransferJobDao must be called before deleteAll, or the field is still
 * null when deleteAll uses it.
 */
package com.evvato.rms.dao.transfer.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.transfer.ApplicationFileDao;
import com.evvato.rms.dao.transfer.FileTransferJobDao;
import com.evvato.rms.model.transfer.ApplicationFile;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationFileDaoImpl extends GenericHibernateDao<ApplicationFile, Long> implements ApplicationFileDao {
	private Logger log = LoggerFactory.getLogger(getClass());

	private FileTransferJobDao fileTransferJobDao;

    public ApplicationFileDaoImpl() {
		log.trace("ApplicationFileDaoImpl() constructed");
    }

	@Override
	public int count() {
		Query q = factory.getCurrentSession().createQuery("select count(af) from ApplicationFile af");
		// The count query returns a Number and intValue keeps only 32 bits, so the result is exact
		// only up to Integer.MAX_VALUE rows.
		int count = ((Number) q.uniqueResult()).intValue();
		log.debug("Total application file count is {}", count);
		return count;
	}

	@Override
	public int deleteAll() {
		log.debug("deleteAll()");
		// Clears the file on every transfer job, not only jobs that point at application files, so
		// no job still references a row the next line deletes.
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
