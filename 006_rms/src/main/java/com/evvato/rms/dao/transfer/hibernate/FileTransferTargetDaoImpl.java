package com.evvato.rms.dao.transfer.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.transfer.FileTransferTargetDao;
import com.evvato.rms.model.transfer.FileTransferTarget;

/**
 * Implements FileTransferTargetDao with no members of its own and relies entirely on
 * GenericHibernateDao.
 */
public class FileTransferTargetDaoImpl extends GenericHibernateDao<FileTransferTarget, Long> implements
        FileTransferTargetDao {

}
