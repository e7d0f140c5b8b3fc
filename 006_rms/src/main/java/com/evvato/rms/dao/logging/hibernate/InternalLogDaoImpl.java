/*
 * Runs HQL against InternalLog through the current session of the inherited factory, so every call
 * needs a session bound to the calling context. The asset and location lookups return lists
 * ordered by timestamp. The paged lookup first counts all of the asset's entries, then fetches one
 * sorted window, and returns both in a PagedResult. Deletion and status counting each run as a
 * single statement without loading any entities.
 */
package com.evvato.rms.dao.logging.hibernate;

import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.logging.InternalLogDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.logging.InternalLog;
import com.evvato.rms.model.misc.StatusType;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalLogDaoImpl extends GenericHibernateDao<InternalLog, Long> implements InternalLogDao {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	public InternalLogDaoImpl() {
		log.trace("InternalLogDaoImpl constructed");		
	}
	
	@Override
	public List<InternalLog> findByAsset(Asset asset) {
		// A null asset throws at getId before any query runs.
		log.debug("findByAsset({})", asset.getId());
		Query q = factory.getCurrentSession().createQuery("from InternalLog il where il.asset=:asset order by timestamp");
		q.setEntity("asset", asset);
		return q.list();
	}

	@Override
	public List<InternalLog> findByLocation(Location location) {
		log.debug("findByLocation({})", location.getName());
		Query q = factory.getCurrentSession().createQuery("from InternalLog il where il.location=:location order by timestamp");
		q.setEntity("location", location);
		return q.list();
	}
	
	@Override
	@SuppressWarnings("unchecked")
    public PagedResult<InternalLog> findPagedResultByAsset(Asset asset, int rowStart, int numOfRecords, String sortField, boolean reverse) {
        log.debug("findPagedResultByAsset({},{},{},{},{})", asset.getId(), rowStart, numOfRecords, sortField, reverse);
        // The total covers every entry for the asset, regardless of rowStart and numOfRecords, so
        // it describes all pages rather than only the returned window.
        Query countQuery = factory.getCurrentSession().createQuery("select count(il) from InternalLog il where il.asset=:asset");
        countQuery.setEntity("asset", asset);
        Integer totalCount = 0;         
        Number count = (Number) countQuery.uniqueResult();
     
 
        // Casting to Number accepts either a Long or an Integer aggregate, and a null result
        // becomes zero.
        if(count != null) totalCount = count.intValue();
        else totalCount = 0;
        StringBuilder hql = new StringBuilder(500);
        hql.append("from InternalLog il where il.asset=:asset ");
        // Only three sortField values are recognised, ignoring case, and any other value orders by
        // timestamp. A null sortField throws here.
        if (sortField.equalsIgnoreCase("assetParameterThresholdName")) {
            hql.append(" order by il.assetParameterThreshold.name");
        } else if (sortField.equalsIgnoreCase("assetParameterName")) {
            hql.append(" order by il.assetParameterThreshold.assetParameter.name");
        } else if (sortField.equalsIgnoreCase("statusType")) {
        	hql.append(" order by il.statusType.name");
        } else {
            hql.append(" order by il.timestamp");
        }
        // desc applies to whichever column was chosen; for example, statusType with reverse gives
        // order by il.statusType.name desc.
        if (reverse) {
            hql.append(" desc");
        }
        Query q = factory.getCurrentSession().createQuery(hql.toString());
        q.setEntity("asset", asset);
        // With rowStart 20 and numOfRecords 10, rows 21 to 30 of the sorted result are returned.
        q.setFirstResult(rowStart);
        q.setMaxResults(numOfRecords);
        return new PagedResult<InternalLog>(totalCount, q.list());
    }

	@Override
	public int deleteBefore(Date date) {
		log.debug("deleteBefore({})", date);
		// The bulk delete runs in the database and returns the removed row count, and entities
		// already loaded in the session are not updated. Entries stamped exactly at date are kept
		// because the comparison is strict.
		Query q = factory.getCurrentSession().createQuery("delete InternalLog il where il.timestamp < :date");
		q.setTimestamp("date", date);
		return q.executeUpdate();
	}

	@Override
	public int countByStatusType(StatusType statusType) {
		log.debug("countByStatusType({})", statusType.getId());
		Query q = factory.getCurrentSession().createQuery("select count(il) from InternalLog il where il.statusType = :st");
		q.setEntity("st", statusType);
		Number count = (Number) q.uniqueResult();
		return count != null ? count.intValue() : 0;
	}

}
