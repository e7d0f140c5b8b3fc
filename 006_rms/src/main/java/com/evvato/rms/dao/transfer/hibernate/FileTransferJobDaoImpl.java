/*
 * Works on FileTransferJob rows. A bulk HQL update clears every job's file reference, and the file
 * DAOs call it before they delete files. Two Criteria queries list jobs newest first by created,
 * either all of them or up to a given number.
 */
package com.evvato.rms.dao.transfer.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.transfer.FileTransferJobDao;
import com.evvato.rms.model.transfer.FileTransferJob;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileTransferJobDaoImpl extends GenericHibernateDao<FileTransferJob, Long> implements FileTransferJobDao {
	private Logger log = LoggerFactory.getLogger(getClass());

	public FileTransferJobDaoImpl() {
		log.trace("FileTransferJobDaoImpl() constructed");
	}

	@Override
	public int nullifyAllFileReferences() {
		log.debug("nullifyAllFileReferences()");
		// Changes every job regardless of which file it held and returns the number of rows
		// updated. The bulk update does not refresh jobs already loaded in the session.
		Query q = factory.getCurrentSession().createQuery("update FileTransferJob set file=null");
		return q.executeUpdate();
	}

	@Override
	public List<FileTransferJob> findAllTransferJobsSortByDate() {
		log.debug("findAllTransferJobsSortByDate()");

		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		crit.addOrder(Order.desc("created"));
		return crit.list();
	}

	@Override
	public List<FileTransferJob> findTransferJobsByCount(int count) {
		log.debug("findTransferJobsByCount()");

		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());

        crit.addOrder(Order.desc("created"));

        // count caps the rows returned; with 25 jobs and a count of 10, the 10 newest come back.
        // They are the newest only because the order was set before the cap.
        crit.setMaxResults(count);

        return crit.list();
    }
}
