/*
 * Lists energy usage per asset type for a user by running one native query over a table-valued
 * database function, scoped by a single location or a single group. Both lookups bind the same
 * three parameters and pass the unused scope as an empty string. They declare scalar types for the
 * result columns and map each row onto EnergyConsumption by alias. setSessionFactory must be
 * called before any lookup, because each query opens on that factory's current session.
 */
package com.evvato.rms.dao.energy.hibernate;

import com.evvato.rms.dao.energy.EnergyConsumptionDao;
import com.evvato.rms.model.energy.EnergyConsumption;

import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnergyConsumptionDaoImpl implements EnergyConsumptionDao {

	/**
	 * aliasToBean matches each alias, as named in addScalar, to an EnergyConsumption property.
	 */
	static private final String GET_BY_LOCATION_QUERY =
			"SELECT " +
					"Asset_Type_ID AS assetTypeId, " +
					"Name, " +
					"Description, " +
					"Row_Version as version, " +
					"\"Key\", " +
					"System_Defined as systemDefined, " +
					"Image_ID as image, " +
					"Power_Consumption_Runtime as powerConsumptionRuntime, " +
					"Power_Consumption_Standby as powerConsumptionStandby, " +
					"Wattage_Usage AS wattageUsage " +
			"FROM " +
				"fn_GetAssetEnergyUsageByLocation(:username, :groupIds, :locationIds)";

	
	private Logger log = LoggerFactory.getLogger(getClass());
	private SessionFactory factory;
	
	public EnergyConsumptionDaoImpl() {
		log.debug("EnergyConsumptionDaoImpl constructed");
	}

	@Override
	public List<EnergyConsumption> getByLocationId(String username, Long locationId) {
		log.debug("getByLocationId({}, {})", username, locationId);
		
		SQLQuery q = 
			factory.getCurrentSession().createSQLQuery(GET_BY_LOCATION_QUERY);
		
		q.setString("username", username);
		q.setString("groupIds", "");
		// A null locationId throws NullPointerException at toString before the query runs.
		q.setString("locationIds", locationId.toString());
		
		// Columns given no type here take the type Hibernate detects from the result set.
		q.addScalar("assetTypeId", StandardBasicTypes.LONG);
		q.addScalar("name");
		q.addScalar("description");
		q.addScalar("version", StandardBasicTypes.LONG);
		q.addScalar("key");
		q.addScalar("systemDefined");
		q.addScalar("image", StandardBasicTypes.LONG);
		q.addScalar("powerConsumptionRuntime", StandardBasicTypes.DOUBLE);
		q.addScalar("powerConsumptionStandby", StandardBasicTypes.DOUBLE);
		q.addScalar("wattageUsage");
		
		q.setResultTransformer(Transformers.aliasToBean(EnergyConsumption.class));
		
		// The cast is unchecked, and each element is an EnergyConsumption built by the
		// transformer.
		return (List<EnergyConsumption>)q.list();
	}
	
	@Override
	public List<EnergyConsumption> getByLocationGroupId(String username, Long groupId) {
		log.debug("getByLocationGroupId({}, {})", username, groupId);
		
		SQLQuery q = 
			factory.getCurrentSession().createSQLQuery(GET_BY_LOCATION_QUERY);
		
		q.setString("username", username);
		// Mirrors getByLocationId with the roles swapped: the group id fills groupIds and
		// locationIds is empty, and a null groupId throws at toString.
		q.setString("groupIds", groupId.toString());
		q.setString("locationIds", "");
		
		q.addScalar("assetTypeId", StandardBasicTypes.LONG);
		q.addScalar("name");
		q.addScalar("description");
		q.addScalar("version", StandardBasicTypes.LONG);
		q.addScalar("key");
		q.addScalar("systemDefined");
		q.addScalar("image", StandardBasicTypes.LONG);
		q.addScalar("powerConsumptionRuntime", StandardBasicTypes.DOUBLE);
		q.addScalar("powerConsumptionStandby", StandardBasicTypes.DOUBLE);
		q.addScalar("wattageUsage");
		
		q.setResultTransformer(Transformers.aliasToBean(EnergyConsumption.class));
		
		return (List<EnergyConsumption>)q.list();
	}
	
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.factory = sessionFactory;		
	}
	
}
