/*
 * Runs Hibernate queries that select MetadataDefinition entities by category, by data type, by
 * asset type or by location group, or by whether an asset or location already carries its own
 * value for them. Each query method opens its query on the factory's current session, so callers
 * need a session bound to the current context. Single-category and data-type filters bind the
 * enum's ordinal, while findByCategories passes enum objects through a Criteria disjunction. The
 * location lookup walks the group hierarchy through getAllParentLocationGroups and binds the
 * result as a list parameter.
 */
package com.evvato.rms.dao.metadata.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.metadata.MetadataDefinitionDao;
import com.evvato.rms.enumeration.metadata.MetadataCategory;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.metadata.MetadataDefinition;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataDefinitionDaoImpl extends GenericHibernateDao<MetadataDefinition, Long> implements
        MetadataDefinitionDao {

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Default constructor
     */
    public MetadataDefinitionDaoImpl() {
        log.trace("MetadataDefinitionDaoImpl constructed");
    }

    @Override
    public List<MetadataDefinition> findByCategory(MetadataCategory category) {
        log.debug("findByCategory(\"{}\")", category);

        Query q = factory.getCurrentSession().createQuery(
                "from MetadataDefinition m where m.metadataCategory=:category");
        // Binds the constant's ordinal as a long, not the enum, so matching depends on the
        // position of constants in MetadataCategory; a null category throws NullPointerException
        // here before any query runs.
        q.setLong("category", category.ordinal());
        return q.list();
    }

    @Override
    public List<MetadataDefinition> findByCategories(MetadataCategory... categories) {
        // A null array yields a new empty list without touching the session; a zero-length array
        // still reaches the query, with an empty disjunction.
        if (categories != null) {
            Disjunction dis = Restrictions.disjunction();
            // The disjunction is attached before it is filled; this works because the criteria
            // holds the same object and renders it only when list() runs.
            Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass()).add(dis);
            for (MetadataCategory category : categories) {
                // Categories are OR-ed, so passing ASSET_TYPE and ALL_ASSETS returns definitions
                // of either category, sorted by name below.
                dis.add(Restrictions.eq("metadataCategory", category));
            }
            crit.addOrder(Order.asc("name"));
            return crit.list();
        } else {
            return new ArrayList<MetadataDefinition>(0);
        }
    }

    @Override
    public List<MetadataDefinition> findByDataType(MetadataDataType dataType) {
        log.debug("findByDataType(\"{}\")", dataType);

        Query q = factory.getCurrentSession().createQuery("from MetadataDefinition m where m.metadataDataType=:dt");
        // Same ordinal binding as findByCategory, so a null dataType fails here with
        // NullPointerException.
        q.setLong("dt", dataType.ordinal());
        return q.list();
    }

    @Override
    public List<MetadataDefinition> findByAssetType(AssetType assetType) {
        log.debug("findByAssetType(\"{}\")", assetType);

        Query q = factory.getCurrentSession().createQuery(
                "from MetadataDefinition m where m.metadataCategory=:category and m.assetType=:at");
        // Only definitions in the ASSET_TYPE category count; a definition tied to this asset type
        // under another category is not returned.
        q.setLong("category", MetadataCategory.ASSET_TYPE.ordinal());
        q.setEntity("at", assetType);
        return q.list();
    }

    @Override
    public List<MetadataDefinition> findNotOverriddenForAsset(Asset asset) {
        // asset must be non-null, since its id is read for logging before the query is built.
        log.debug("findNotOverriddenForAsset(\"{}\")", asset.getId());

        StringBuilder hql = new StringBuilder();
        // The left join can repeat a definition once per value, which the distinct collapses.
        hql.append("select distinct md from MetadataDefinition md left join md.metadataValues mv");
        hql.append(" where ((md.metadataCategory=:assetTypeCat and md.assetType=:at) or");
        hql.append(" (md.metadataCategory=:allAssetsCat and md.assetType is null)) and");
        // Keeps definitions that apply to the asset's type or to all assets, minus those with any
        // value linked to this asset. Example: for a Pump asset with definitions A (ASSET_TYPE,
        // Pump), B (ALL_ASSETS, no type) and C (ASSET_TYPE, Valve), where A already has a value on
        // the asset, only B is returned.
        hql.append(" md not in (select md from MetadataDefinition md join md.metadataValues mv where :asset member of mv.assets)");

        Query q = factory.getCurrentSession().createQuery(hql.toString());
        q.setLong("assetTypeCat", MetadataCategory.ASSET_TYPE.ordinal());
        q.setEntity("at", asset.getAssetType());
        q.setLong("allAssetsCat", MetadataCategory.ALL_ASSETS.ordinal());
        q.setEntity("asset", asset);
        return q.list();
    }

    @Override
    public List<MetadataDefinition> findNotOverriddenForLocation(Location location) {
        log.debug("findNotOverriddenForLocation(\"{}\")", location.getId());
        
        StringBuilder hql = new StringBuilder();
        hql.append("select distinct md from MetadataDefinition md left join md.metadataValues mv");
        hql.append(" where ((md.metadataCategory=:locationGroupCat and md.locationGroup in (:lg)) or");
        hql.append(" (md.metadataCategory=:allLocationsCat and md.locationGroup is null)) and");
        // Mirrors findNotOverriddenForAsset: definitions for the location's group chain or for all
        // locations, minus those with a value already linked to this location.
        hql.append(" md not in (select md from MetadataDefinition md join md.metadataValues mv where :location member of mv.locations)");
        
        Query q = factory.getCurrentSession().createQuery(hql.toString());
        q.setLong("locationGroupCat", MetadataCategory.LOCATION_GROUP.ordinal());
        // Passes the location's group and every ancestor, so a definition on any enclosing group
        // applies; the list is empty when the location has no group.
        q.setParameterList("lg", getAllParentLocationGroups(location));
        q.setLong("allLocationsCat", MetadataCategory.ALL_LOCATIONS.ordinal());
        q.setEntity("location", location);
        return q.list();
    }
    
    /**
     * Builds list of LocationGroups starting with the group of the location that is passed in
     * and ending with the top most parent.
     */    
    List<LocationGroup> getAllParentLocationGroups(Location location){
        List<LocationGroup> results = new ArrayList<LocationGroup>();
        LocationGroup parent = location.getLocationGroup();
        // Follows getParentGroup until null, so a location in group Floor2 whose parent is
        // Building, itself without parent, gives [Floor2, Building]; the chain must end, as a
        // cycle would keep this loop running.
        while (parent != null) {
            results.add(parent);
            parent = parent.getParentGroup();
        }
        return results;
    }

    @Override
    public List<MetadataDefinition> findByLocationGroup(LocationGroup lg) {
        // lg must be non-null for the logging call; the query matches on locationGroup alone,
        // whatever the definition's category.
        log.debug("findByLocationGroup(\"{}\")", lg.getId());

        Query q = factory.getCurrentSession().createQuery("from MetadataDefinition m where m.locationGroup=:lg");
        q.setEntity("lg", lg);
        return q.list();
    }
}
