package com.evvato.rms.dao.misc.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.misc.PredefinedResponseOptionDao;
import com.evvato.rms.model.misc.PredefinedResponseOption;

/**
 * {@link com.evvato.rms.dao.misc.PredefinedResponseOptionDao Data Access} layer to work
 * with {@link com.evvato.rms.model.misc.PredefinedResponseOption PredefinedResponseOption} objects.
 *
 * @see com.evvato.rms.dao.misc.PredefinedResponseOptionDao
 *
 */
public class PredefinedResponseOptionDaoImpl extends GenericHibernateDao<PredefinedResponseOption, Long>
	implements PredefinedResponseOptionDao
{
}
