/*
 * Finds one NetlinxDeviceAddressType either by name or by numeric id, using queries on the current
 * session of the inherited factory. Each query caps its result at one row, so uniqueResult returns
 * a single match or null instead of throwing when several rows match.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.NetlinxDeviceAddressTypeDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.enumeration.asset.NetlinxDeviceAddressType;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetlinxDeviceAddressTypeDaoImpl extends GenericHibernateDao<NetlinxDeviceAddressType, Long>
		implements NetlinxDeviceAddressTypeDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public NetlinxDeviceAddressTypeDaoImpl() {
		log.debug("NetlinxDeviceAddressTypeDaoImpl constructed");
	}

	@Override
	public NetlinxDeviceAddressType findByNetlinxDeviceAddressTypeName(String deviceAddressTypeName) {
		log.debug("findByNetlinxDeviceAddressTypeName(\"{}\")", deviceAddressTypeName);

		Query q = factory.getCurrentSession().createQuery(
				"from Netlinx_Device_Address_Type where Name=:deviceaddresstypename");
		// The name is trimmed before binding, so a null argument throws and padding spaces do not
		// affect the match.
		q.setString("deviceaddresstypename", deviceAddressTypeName.trim());
		return (NetlinxDeviceAddressType) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public NetlinxDeviceAddressType findByNetlinxDeviceAddressTypeID(int deviceAddressTypeID) {
		log.debug("findByNetlinxDeviceAddressTypeID(\"{}\")", deviceAddressTypeID);

		Query q = factory.getCurrentSession().createQuery(
				"from Netlinx_Device_Address_Type where Netlinx_Device_Address_Type_ID=:deviceaddresstypeid");
		// The id is bound as an integer, and at most one row comes back through the one-row limit.
		q.setInteger("deviceaddresstypeid", deviceAddressTypeID);
		return (NetlinxDeviceAddressType) q.setMaxResults(1).uniqueResult();
	}

}
