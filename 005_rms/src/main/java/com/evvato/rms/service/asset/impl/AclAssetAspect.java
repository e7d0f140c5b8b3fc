/*
 * Prunes a list of location-group DTOs returned by an intercepted call so that only groups where
 * the caller can reach assets remain. processLocationGroupDtoHierarchy lets the advised call run
 * and then passes its result to isGranted. isGranted removes denied entries from the list in place
 * and recurses into each denied group's children. A group is kept if its own ACL passes the
 * VIEW_ASSETS/MANAGE_ASSETS check, if any of its children is kept, or if any of its locations,
 * loaded through locationGroupDao, passes that check. aclUtil and locationGroupDao must be set
 * through their setters first.
 */
package com.evvato.rms.service.asset.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;

import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.acls.model.MutableAclService;

public class AclAssetAspect {

    private Logger log = LoggerFactory.getLogger( getClass() );
    private LocationGroupDao locationGroupDao;
    private MutableAclService aclService;
    private AclUtil aclUtil;
    
    public AclAssetAspect()
    {
        log.trace( "AclAssetAspect() constructed" );
    }
    
    @SuppressWarnings("unchecked")
    public Object processLocationGroupDtoHierarchy( ProceedingJoinPoint call ) throws Throwable
    {
        log.debug( "entered processLocationGroupDtoHierarchy()" );

        // The advised method must return a mutable List<LocationGroupDto>, because isGranted
        // removes entries from this same list object.
        List<LocationGroupDto> groups = (List<LocationGroupDto>) call.proceed();
        
        // The boolean result is not used; the pruned list is what the caller gets back.
        isGranted( groups );

        return groups;
    }

    /**
     * Returns true when at least one entry survives, and false for an empty list. The list, and
     * every children list it recurses into, must be non-null because iterator() is called on it.
     */
    protected boolean isGranted( List<LocationGroupDto> groups )
    {
        boolean granted = false;
        Iterator<LocationGroupDto> i = groups.iterator();
        while( i.hasNext() )
        {
            boolean keep = false;
            LocationGroupDto group = i.next();

            // When the group itself is granted, its children are not visited, so its subtree is
            // returned without pruning.
            if( aclUtil.isGranted( LocationGroup.class, group.getId(), RmsPermission.VIEW_ASSETS, RmsPermission.MANAGE_ASSETS ) )
            {
                log.debug( "LocationGroup ({}, {}) has permissions!", group.getId(), group.getName() );
                keep = true;
            }
            else
            {
                log.debug( "LocationGroup ({}, {}) does NOT have permissions!", group.getId(), group.getName() );
                // The recursion also prunes the children list. For example, suppose group A is
                // denied and its child B is denied, but one of B's locations is granted. Then B is
                // kept through its location, the call returns true, and A is kept as well.
                if( !isGranted( group.getChildren() ) )
                {
                    // The group's locations are checked only when neither the group nor any child
                    // passed.
                    LocationGroup lg = locationGroupDao.findById( group.getId(), false );
                    
                    for( Location loc : lg.getLocations() )
                    {
                        if( aclUtil.isGranted( Location.class, loc.getId(), RmsPermission.VIEW_ASSETS, RmsPermission.MANAGE_ASSETS ) )
                        {
                            log.debug( "Location ({}, {}) has permissions!", loc.getId(), loc.getName() );
                            keep = true;
                            // One permitted location is enough to keep the group, so the loop
                            // stops at the first one.
                            break;
                        }   
                        else
                        {
                            log.debug( "Location ({}, {}) does NOT have permissions!", loc.getId(), loc.getName() );
                        }
                    }
                }
                else
                {
                    keep = true;
                }
            }
            
            if( !keep )
            {
                // Removal goes through the iterator so the list can shrink while it is being
                // walked.
                i.remove();
                log.debug( "LocationGroup ({}, {}) removed!", group.getId(), group.getName() );
            }
            else
            {
                granted = true;
            }
        }
        return granted;
    }
    
    public LocationGroupDao getLocationGroupDao()
    {
        return locationGroupDao;
    }
    public void setLocationGroupDao( LocationGroupDao locationGroupDao )
    {
        this.locationGroupDao = locationGroupDao;
    }
    public MutableAclService getAclService()
    {
        return aclService;
    }
    public void setAclService( MutableAclService aclService )
    {
        this.aclService = aclService;
    }
    public AclUtil getAclUtil()
    {
        return aclUtil;
    }
    public void setAclUtil( AclUtil aclUtil )
    {
        this.aclUtil = aclUtil;
    }
}
