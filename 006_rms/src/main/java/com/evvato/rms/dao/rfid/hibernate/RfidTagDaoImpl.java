/*
 * Hibernate queries for RFID tags: a single lookup by tag id, a list of tags without an asset, and
 * paging. The paging method runs two queries in the same current session. A count query applies
 * the same unassigned filter as the page query, so the total matches the rows unless data changes
 * between the two queries.
 */
package com.evvato.rms.dao.rfid.hibernate;

import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.rfid.RfidTagDao;
import com.evvato.rms.model.rfid.RfidTag;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RfidTagDaoImpl extends GenericHibernateDao<RfidTag, Long> implements RfidTagDao {
    private Logger log = LoggerFactory.getLogger(getClass());

    public RfidTagDaoImpl() {
        log.debug("RfidTagDaoImpl constructed");
    }


    @Override
    public RfidTag findByTagID(String tagID) {
        log.debug("findByTagID(\"{}\")",tagID);
        Query q = factory.getCurrentSession().createQuery("from RfidTag r where r.tagId=:tag");
        q.setString("tag", tagID);
        // Limited to one row, so uniqueResult returns the first match or null instead of failing
        // on duplicate ids.
        return (RfidTag)q.setMaxResults(1).uniqueResult();
    }


    @Override
    public List<RfidTag> findAllUnassigned() {
        log.debug("findAllUnassigned()");
        Query q = factory.getCurrentSession().createQuery("from RfidTag r where r.asset is null");
        return q.list();
    }


    @SuppressWarnings({ "unchecked", "deprecation" } )
    @Override
    public PagedResult<RfidTag> findPagedResult(int rowStart, int numOfRecords, String sortField, boolean sortDescending, boolean unassignedOnly) {
        log.debug("findAllUnassigned()");
        
        Query countQuery = factory.getCurrentSession().createQuery("select count(tags) from RfidTag tags"
                + (unassignedOnly ? " where tags.asset is null" : ""));
        Integer count = ((Number) countQuery.uniqueResult()).intValue();

        StringBuilder hql = new StringBuilder(500);
        hql.append("select tags from RfidTag tags");
        // The left outer join keeps tags that have no active status, so sorting by battery or
        // signal does not drop them.
        hql.append(" left outer join tags.activeStatus as status");
        if(unassignedOnly){
            hql.append(" where tags.asset is null");
        }
        if(sortField == null){
            hql.append(" order by tags.tagId");
        }else{
            // Only these three names, compared case-insensitively, choose a different sort column;
            // any other value falls back to the tag id, so the caller's text is never appended to
            // the HQL.
            if(sortField.compareToIgnoreCase("batteryLevel") == 0){
                hql.append(" order by status.batteryLevel");
            }else if(sortField.compareToIgnoreCase("signalStrength") == 0){
                hql.append(" order by status.signalStrength");
            }else if(sortField.compareToIgnoreCase("locationName") == 0){
                hql.append(" order by tags.location.name");
            }else{
                hql.append(" order by tags.tagId");
            }
        }
        if(sortDescending)
            hql.append(" desc");
        
        Query q = factory.getCurrentSession().createQuery(hql.toString());
        // rowStart is a zero-based offset and numOfRecords is the page size; for example, 20 and
        // 10 return rows 21 to 30.
        q.setFirstResult(rowStart);
        q.setMaxResults(numOfRecords);
        return new PagedResult<RfidTag>(count.intValue(), q.list());
    }


}
