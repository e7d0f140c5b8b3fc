/*
 * Looks up MetadataValue entities by enumeration value, by name or key linked to a given asset, or
 * by name linked to a location, and lists the distinct name and data-type pairs of values that
 * have no definition. All queries run on the factory's current session. Single-value lookups cap
 * the query at one row and return null when the asset or location is null. The distinct-pair
 * queries hand their scalar rows to iterateOverScalarResults, which wraps each row in a new
 * MetadataValue.
 */
package com.evvato.rms.dao.metadata.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.metadata.MetadataEnumerationValue;
import com.evvato.rms.model.metadata.MetadataValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataValueDaoImpl extends GenericHibernateDao<MetadataValue, Long> implements MetadataValueDao {

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Default constructor
     */
    public MetadataValueDaoImpl() {
        log.trace("MetadataValueDaoImpl constructed");
    }

    @Override
    public List<MetadataValue> findByMetadataEnumerationValue(MetadataEnumerationValue mev) {
        log.debug("findByMetadataEnumerationValue({})", mev != null ? mev.getId() : null);

        Query q = factory.getCurrentSession().createQuery(
                "from MetadataValue mv where mv.metadataDataType=:dt and mv.metadataEnumerationValue=:mev");
        // Restricts to values whose data type is ENUMERATION, bound by ordinal, so values of
        // another type that reference mev are not returned.
        q.setLong("dt", MetadataDataType.ENUMERATION.ordinal());
        q.setEntity("mev", mev);
        return q.list();
    }

    /* (non-Javadoc)
     * @see com.evvato.rms.dao.metadata.MetadataValueDao#findByNameAndAsset(java.lang.String, com.evvato.rms.model.asset.Asset)
     */
    @Override
    public MetadataValue findByNameAndAsset(String name, Asset asset) {
        log.debug("findByNameAndAsset({}, asset={})", name, asset != null ? asset.getId() : null);

        MetadataValue result = null;
        // A null asset short-circuits to null with no query.
        if (asset != null) {
            Query q = factory.getCurrentSession().createQuery(
                    "from MetadataValue mv where mv.name=:name and :asset member of mv.assets");
            q.setString("name", name);
            q.setEntity("asset", asset);
            // setMaxResults(1) keeps uniqueResult from throwing when several values with this name
            // are linked to the asset; with no order clause, which one comes back is not fixed.
            result = (MetadataValue) q.setMaxResults(1).uniqueResult();
        }
        return result;
    }
    
    @Override
    public MetadataValue findByKeyAndAsset(String key, Asset asset) {
        log.debug("findByKeyAndAsset({}, asset={})", key, asset != null ? asset.getId() : null);

        MetadataValue result = null;
        if (asset != null) {
            Query q = factory.getCurrentSession().createQuery(
                    "from MetadataValue mv where mv.key=:key and :asset member of mv.assets");
            // Same pattern as findByNameAndAsset, matching the key property instead of the name.
            q.setString("key", key);
            q.setEntity("asset", asset);
            result = (MetadataValue) q.setMaxResults(1).uniqueResult();
        }
        return result;
    }
    
    @Override
    public List<MetadataValue> findAllClientAssetMetadata(Asset asset) {
        log.debug("findAllClientAssetMetadata(asset={})", asset != null ? asset.getId() : null);

        // A null asset returns null, not an empty list, so callers iterating the result must check
        // for it first.
        List<MetadataValue> result = null;
        if (asset != null) {
            Query q = factory.getCurrentSession()
                    .createQuery("from MetadataValue mv where mv.key is not null and :asset member of mv.assets");
            q.setEntity("asset", asset);
            result = q.list();
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evvato.rms.dao.metadata.MetadataValueDao#findByNameAndLocation(java.lang.String,
     * com.evvato.rms.model.location.Location)
     */
    @Override
    public MetadataValue findByNameAndLocation(String name, Location location) {
        log.debug("findByNameAndLocation({}, location={})", name, location != null ? location.getId() : null);

        MetadataValue result = null;
        // Mirrors findByNameAndAsset on the locations collection: a null location gives null, and
        // several matches yield one of them.
        if (location != null) {
            Query q = factory.getCurrentSession().createQuery(
                    "from MetadataValue mv where mv.name=:name and :loc member of mv.locations");
            q.setString("name", name);
            q.setEntity("loc", location);
            result = (MetadataValue) q.setMaxResults(1).uniqueResult();
        }
        return result;
    }
    
    
    /* (non-Javadoc)
     * @see com.evvato.rms.dao.metadata.MetadataValueDao#findUniqueInstanceOnlyLocationMetadata()
     */
    @Override
    public List<MetadataValue> findUniqueInstanceOnlyLocationMetadata() {
        log.debug("findUniqueInstanceOnlyLocationMetadata()");
        
        // Selects distinct (name, data type) pairs of values with no definition that are linked to
        // at least one location, ordered by name; the same name stored with two data types yields
        // two rows.
        Query q = factory.getCurrentSession().createQuery(
                "select distinct mv.name, mv.metadataDataType from MetadataValue mv where mv.metadataDefinition is null and size(mv.locations) > 0 order by mv.name");
        return iterateOverScalarResults(q);
    }
    
    /* (non-Javadoc)
     * @see com.evvato.rms.dao.metadata.MetadataValueDao#findUniqueInstanceOnlyAssetMetadata()
     */
    @Override
    public List<MetadataValue> findUniqueInstanceOnlyAssetMetadata() {
        log.debug("findUniqueInstanceOnlyAssetMetadata()");
        
        // Same as the location variant but requires at least one linked asset instead.
        Query q = factory.getCurrentSession().createQuery(
                "select distinct mv.name, mv.metadataDataType from MetadataValue mv where mv.metadataDefinition is null and size(mv.assets) > 0 order by mv.name");
        return iterateOverScalarResults(q);
    }
    
    /**
     * Turns (name, data type) result rows into transient MetadataValue instances.
     */
    protected List<MetadataValue> iterateOverScalarResults(Query q) {
        List<MetadataValue> result = new ArrayList<MetadataValue>();
        for (Iterator i = q.list().iterator(); i.hasNext();) {
            // Each row is an Object[] in select order, so index 0 is the name and index 1 the data
            // type; changing the select list of either query means changing these casts.
            Object[] data = (Object[]) i.next();
            // The built instances are new objects carrying only name and data type, not entities
            // loaded from the session.
            MetadataValue mv = new MetadataValue();
            mv.setName((String) data[0]);
            mv.setMetadataDataType((MetadataDataType) data[1]);
            result.add(mv);
        }
        return result;
    }
}
