/*
 * Adds no members of its own; all persistence for AssetParameterBargraphData with Long ids is
 * inherited from GenericHibernateDao.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetParameterBargraphDataDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.AssetParameterBargraphData;

public class AssetParameterBargraphDataDaoImpl extends GenericHibernateDao<AssetParameterBargraphData, Long> implements AssetParameterBargraphDataDao {

}
