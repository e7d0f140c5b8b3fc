/*
 * Looks up NetlinxDeviceType entities with HQL on top of the generic Hibernate DAO base, in two
 * ways: by their asset type, or by whether they have any firmware files. Both queries run in the
 * session bound to the current context through the inherited factory, so a session or transaction
 * must already be open when they are called.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.NetlinxDeviceType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetlinxDeviceTypeDaoImpl
		extends GenericHibernateDao<NetlinxDeviceType, Long>
		implements NetlinxDeviceTypeDao
{
	//---------------------------------------------------------------------------------------------//
	// Instance Fields
	private Logger log = LoggerFactory.getLogger(getClass());

	//---------------------------------------------------------------------------------------------//
	// Constructors

	/**
	 * Default public constructor.
	 */
	public NetlinxDeviceTypeDaoImpl()
	{
		super();
		log.debug("NetlinxDeviceTypeDaoImpl constructed");
	}

	//---------------------------------------------------------------------------------------------//
	// Overridden Methods

	@Override
	public List<NetlinxDeviceType> findByAssetType(AssetType assetType)
	{
		log.debug("findByAssetType(\"{}\")", assetType);

		Query q = factory.getCurrentSession().createQuery(
				"from NetlinxDeviceType a where a.assetType=:assetType");
		// setEntity binds the asset type by its identifier, so the argument must be a persistent
		// or detached instance with an id.
		q.setEntity("assetType", assetType);
		return q.list();
	}

	@Override
	public Set<NetlinxDeviceType> findRelatedToAtLeastOneFirmwareFile()
	{
		log.debug("findRelatedToAtLeastOneFirmwareFile()");

		// "is not empty" keeps only device types whose firmwareFiles collection has at least one
		// element.
		Query q = factory.getCurrentSession().createQuery(
				"select distinct ndt from NetlinxDeviceType ndt"
				+ " where ndt.firmwareFiles is not empty order by ndt.id");
		// Together with "distinct", copying into a set means each matching device type appears
		// once in the result.
		return new HashSet<>(q.list());
	}

}
