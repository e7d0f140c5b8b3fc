/*
 * Queries NetlinxDevice rows by client gateway, device type and firmware id, and lists the
 * distinct device type ids in use through native SQL. All three HQL finders require that the
 * asset's model has manufacturer id 1 and that the asset's type equals the asset type linked to
 * the device type. The two gateway finders also require a non-null firmware version on the asset.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.NetlinxDeviceDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.client.ClientGateway;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetlinxDeviceDaoImpl extends GenericHibernateDao<NetlinxDevice, Long>
		implements NetlinxDeviceDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public NetlinxDeviceDaoImpl() {
		log.debug("NetlinxDeviceDaoImpl constructed");
	}

	@Override
	public List<NetlinxDevice> findByGatewayAndNetlinxDeviceType(ClientGateway cg, NetlinxDeviceType ndt) {
		log.debug("findByGatewayAndNetlinxDeviceType({}, {})", cg, ndt);
		
		// Path expressions such as nd.asset.model.manufacturer become inner joins, so devices
		// without an asset, a model or a manufacturer never appear.
		Query q = factory.getCurrentSession()
				.createQuery("from NetlinxDevice as nd where nd.asset.clientGateway=:clientGateway "
						+ "and nd.netlinxDeviceType=:ndt "
						+ "and nd.asset.model.manufacturer.id=1 "
						+ "and nd.asset.assetType=nd.netlinxDeviceType.assetType "
						+ "and nd.asset.firmwareVersion is not null");
		q.setEntity("clientGateway", cg);
		q.setEntity("ndt", ndt);
		return q.list();
	}

	@Override
	public List<NetlinxDevice> findByGatewayAndNetlinxDeviceTypeAndFirmwareId(ClientGateway cg, NetlinxDeviceType ndt,
			int firmwareId) {
		log.debug("findByGatewayAndNetlinxDeviceTypeAndFirmwareId({}, {}, {})", new Object[] { cg, ndt, firmwareId });
		Query q = factory.getCurrentSession()
				.createQuery("from NetlinxDevice nd where nd.asset.clientGateway=:clientGateway "
						+ "and nd.netlinxDeviceType=:ndt and nd.firmwareId=:fwId "
						+ "and nd.asset.model.manufacturer.id=1 "
						+ "and nd.asset.assetType=nd.netlinxDeviceType.assetType "
						+ "and nd.asset.firmwareVersion is not null");
		q.setEntity("clientGateway", cg);
		q.setEntity("ndt", ndt);
		q.setInteger("fwId", firmwareId);
		return q.list();		
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> queryDistinctDeviceIds() {
		log.debug("queryDistinctDeviceIds()");
		// Native SQL on the table columns skips null and empty-string type ids and returns each
		// remaining id once, in ascending order.
		SQLQuery q = factory.getCurrentSession().createSQLQuery(
				"select distinct(NetLinx_Device_Type_ID) as ndid from Netlinx_Device where NetLinx_Device_Type_ID is not null and NetLinx_Device_Type_ID != '' order by NetLinx_Device_Type_ID");
		// Declaring ndid as a LONG scalar makes every list element a Long, which is why the
		// unchecked return is suppressed.
		q.addScalar("ndid", StandardBasicTypes.LONG);
		return q.list();
	}

	@Override
	public List<NetlinxDevice> findAmxDevicesByNetlinxDeviceType(NetlinxDeviceType ndt) {
		log.debug("findAmxDevicesByNetlinxDeviceType({})", ndt);
		// Unlike the gateway finders, this query has no gateway restriction and no
		// firmware-version check, so it covers devices across all gateways.
		Query q = factory.getCurrentSession()
				.createQuery("from NetlinxDevice nd where nd.netlinxDeviceType=:ndt "
						+ "and nd.asset.model.manufacturer.id=1 "
						+ "and nd.asset.assetType=nd.netlinxDeviceType.assetType");
		q.setEntity("ndt", ndt);
		return q.list();
	}
}
