/*
 * Runs one native SQL aggregate that counts, for each client gateway and location pair, the
 * hotlist entries reaching that gateway, and returns the rows as HotlistCount beans. The query
 * text is a constant. The SessionFactory must be set through setSessionFactory before
 * countForClientGateway is called, because the call reads the current session from it.
 */
package com.evvato.rms.dao.hotlist.hibernate;

import com.evvato.rms.dao.hotlist.HotlistCountDao;
import com.evvato.rms.model.hotlist.HotlistCount;

import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotlistCountDaoImpl implements HotlistCountDao
{
	private Logger				log				= LoggerFactory.getLogger(getClass());
	/**
	 * Set through setSessionFactory; countForClientGateway takes the current session from it on
	 * every call.
	 */
	private SessionFactory		sessionFactory;

	public HotlistCountDaoImpl()
	{
		this.log.trace("HotlistCountDaoImpl constructed");
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.dao.hotlist.HotlistCountDao#countForClientGateway()
	 */
	@Override
	public List<HotlistCount> countForClientGateway()
	{
		this.log.debug("findByLocationAndCG()");
		SQLQuery q = this.sessionFactory
				.getCurrentSession()
				.createSQLQuery(HOTLIST_COUNT_QRY);
		// Declaring the scalar types fixes how each aliased column is read, so the summed count
		// comes back as an Integer and the location id as a Long. aliasToBean then sets the
		// HotlistCount property named like each alias, so renaming an alias in the SQL needs a
		// matching bean property.
		q.addScalar("clientUid", StandardBasicTypes.STRING);
		q.addScalar("locationId", StandardBasicTypes.LONG);
		q.addScalar("count", StandardBasicTypes.INTEGER);
		q.setResultTransformer(Transformers.aliasToBean(HotlistCount.class));
		return q.list();
	}

	public SessionFactory getSessionFactory()
	{
		return this.sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory)
	{
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Each of the first three UNION ALL branches emits a row with value 1 per hotlist: hotlists
	 * joined to locations filtered on maintenance mode and the deletion flag, hotlists on
	 * parameters of the gateway's assets, and hotlists on those assets themselves, the last two
	 * skipping hidden or marked-for-deletion entries. The fourth branch adds one 0 row per
	 * distinct gateway and asset location, so a pair without hotlists still appears with count 0.
	 * For example, two asset hotlists and one parameter hotlist at one gateway location sum
	 * 1+1+1+0 = 3.
	 */
	public final static String	HOTLIST_COUNT_QRY	= " select x.client_uid as clientUid, x.location_id as locationId ,sum(x.hotlist) as count "
															+ "  from  (select cg.client_UId, l.location_id, 1 as hotlist "
															+ "    from location l "
															+ "     join hotlist h on l.location_id =h.location_id "
															+ "    join client_gateway cg on cg.location_id = l.location_id "
															+ "    where maintenance_mode_enabled=1 and marked_for_deletion=0 "
															+ "   union all "
															+ "   select cg.client_UID,  a.location_id, 1 as hotlist "
															+ "     from [dbo].[client_gateway] cg "
															+ "     left join asset a on cg.client_gateway_id= a.client_gateway_id "
															+ "     left join asset_parameter ap  on ap.asset_id = a.asset_id "
															+ "     left join hotlist h on ap.parameter_id = h.parameter_id "
															+ "     left join location l on l.location_id =a.location_id "
															+ "   where h.marked_for_deletion =0 and h.hidden =0 "
															+ "   union all "
															+ "   select  cg.client_UID,  a.location_id, 1 as hotlist "
															+ "     from [dbo].[client_gateway] cg "
															+ "     left join asset a on cg.client_gateway_id= a.client_gateway_id "
															+ "     join hotlist h on a.asset_id = h.asset_id "
															+ "     join location l on l.location_id =a.location_id "
															+ "     where h.marked_for_deletion =0 and h.hidden =0 "
															+ "   union all "
															+ "   select  distinct cg.client_UID,  l.location_id, 0 as hotlist "
															+ "     from [dbo].[client_gateway] cg "
															+ "     join asset a on cg.client_gateway_id= a.client_gateway_id "
															+ "     join location l on l.location_id =a.location_id) as x "
															+ "   group by  x.client_uid, x.location_id "
															+ "   order by  x.client_uid, x.location_id";

}
