/*
 * Sets the editable flag on asset, location and system-status DTOs according to whether the caller
 * holds MANAGE_ASSETS. Locations are checked against their own ACL. System statuses are checked
 * against the ACL of the location id they carry. Assets are checked against their own ACL, with a
 * fallback for assets that have no ACL: the caller's authorities must then contain a role built
 * from rolePrefix followed by MANAGE_ASSETS. initialize builds that role, so rolePrefix must be
 * set before it runs, and initialize must run before any asset check reaches the fallback. The
 * list and paged variants do nothing for null or empty input.
 */
package com.evvato.rms.service.asset.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.asset.SystemStatusDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.acls.model.NotFoundException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public class EditableAssetAspect {

    private Logger log = LoggerFactory.getLogger( getClass() );
    
    private AclUtil aclUtil;
    private String rolePrefix;
    /**
     * Stays null until initialize runs, and is compared only in the asset fallback path.
     */
    private GrantedAuthority manageAssetsGa;
    
    public EditableAssetAspect()
    {
        log.trace( "EditableAssetAspect() constructed" );
    }

    protected void initialize()
    {
        // String concatenation turns a null prefix into the text "null". With prefix "ROLE_", the
        // authority is "ROLE_MANAGE_ASSETS".
        manageAssetsGa = new SimpleGrantedAuthority( rolePrefix + "MANAGE_ASSETS" );
    }
    
    /**
     * Null elements are passed through as well; markAssetAsEditable ignores them.
     */
    public void markAssetListAsEditable( List<AssetDto> assets )
    {
        log.debug( "markAssetListAsEditable(List) entered" );
        if( assets != null && assets.size() > 0 )
        {
            for( AssetDto dto : assets )
            {
                markAssetAsEditable( dto );
            }
        }
        log.debug( "markAssetListAsEditable(List) exited" );
    }
    
    /**
     * Works the same way as markAssetListAsEditable, but over the results of a paged DTO; a null
     * result list is skipped.
     */
    public void markPagedAssetListAsEditable( PagedResultDto<AssetDto> pagedAssets )
    {
        log.debug( "markPagedAssetListAsEditable(PagedResultDto<AssetDto> entered" );
        if( pagedAssets != null && pagedAssets.getResults() != null && pagedAssets.getResults().size() > 0 )
        {
            for( AssetDto dto : pagedAssets.getResults() )
            {
                markAssetAsEditable( dto );
            }
        }
        log.debug( "markPagedAssetListAsEditable(PagedResultDto<AssetDto> exited" );
    }
    
    /**
     * The flag ends up false unless the ACL grants MANAGE_ASSETS or the asset has no ACL and the
     * caller holds the role.
     */
    public void markAssetAsEditable( AssetDto asset )
    {
        log.debug( "markAssetAsEditable({}) entered", asset != null ? asset.getId() : null );
        
        if( asset != null )
        {
            boolean granted = false; 
            
            // First check the asset's own ACL.
            try
            {
                // A NotFoundException here is what routes the asset to the role-based fallback.
                granted = aclUtil.isGranted( Asset.class, asset.getId(), RmsPermission.MANAGE_ASSETS );
            }
            catch( NotFoundException ex )
            {
                // Not found means this is an orphaned asset!
                log.debug( "Asset id = {} is an orphaned asset and is unsecured.", asset.getId() );
                
                // Now check that the user has the manage assets role granted to them.
                Authentication auth = SecurityContextHolder.getContext().getAuthentication();
                // contains uses equals, which for SimpleGrantedAuthority compares the authority
                // strings.
                if( auth.getAuthorities().contains( manageAssetsGa ) )
                {
                    log.debug( "User {} does have {}", auth.getName(), manageAssetsGa.getAuthority() );
                    granted = true;
                }
            }
            
            // The role is consulted only when the asset has no ACL. An existing ACL that denies
            // the permission leaves the flag false even for a holder of the role.
            asset.setEditable( granted );
            log.trace( "Set AssetDto.editable to {} for asset <{}>", granted, asset.getId() );
        }
        log.debug( "markAssetAsEditable() exited" );
    }
    
    public void markLocationListAsEditable( List<LocationDto> locations )
    {
        log.debug( "markLocationListAsEditable(List) entered" );
        if( locations != null && locations.size() > 0 )
        {
            for( LocationDto dto : locations )
            {
                // Unlike the asset path, a NotFoundException from aclUtil is not caught here. It
                // leaves the loop with earlier entries flagged and later ones untouched.
                boolean granted = aclUtil.isGranted( Location.class, dto.getId(), RmsPermission.MANAGE_ASSETS );
                dto.setEditable( granted );
                log.trace( "Set LocationDto.editable to {} for location <{}>", granted, dto.getId() );
            }
        }
        log.debug( "markLocationListAsEditable(List) exited" );
    }
    
    public void markLocationAsEditable( LocationDto location )
    {
        log.debug( "markLocationAsEditable({}) entered", location != null ? location.getId() : null );
        if( location != null )
        {
            boolean granted = aclUtil.isGranted( Location.class, location.getId(), RmsPermission.MANAGE_ASSETS );
            location.setEditable( granted );
            log.trace( "Set LocationDto.editable to {} for location <{}>", granted, location.getId() );
        }
        log.debug( "markLocationAsEditable() exited" );
    }

    public void markSystemStatusListAsEditable( List<SystemStatusDto> systemStatusList )
    {
        log.debug( "markSystemStatusListAsEditable(List) entered" );
        if( systemStatusList != null && systemStatusList.size() > 0 )
        {
            for( SystemStatusDto dto : systemStatusList )
            {
                // The DTO's location value is used as the Location id, so the status is editable
                // exactly when its location is.
                boolean granted = aclUtil.isGranted( Location.class, dto.getLocation(), RmsPermission.MANAGE_ASSETS );
                dto.setEditable( granted );
                log.trace( "Set SystemStatusDto.editable to {} for location <{}>", granted, dto.getLocation() );
            }
        }
        log.debug( "markSystemStatusListAsEditable(List) exited" );
    }

    public void markPagedSystemStatusAsEditable( PagedResultDto<SystemStatusDto> pagedSystemStatus )
    {
        // Editability is decided by the permissions on the location rather
        // than on the system status id.
        log.debug( "markSystemStatusAsEditable(List) entered" );
        if( pagedSystemStatus != null &&
            pagedSystemStatus.getResults() != null &&
            pagedSystemStatus.getResults().size() > 0 )
        {
            for( SystemStatusDto dto : pagedSystemStatus.getResults() )
            {
                // Same per-item rule as markSystemStatusListAsEditable, but applied to the results
                // of a paged DTO.
                boolean granted = aclUtil.isGranted( Location.class, dto.getLocation(), RmsPermission.MANAGE_ASSETS );
                dto.setEditable( granted );
                log.debug( "Set SystemStatusDto.editable to {} for location <{}>", granted, dto.getLocation() );
            }
        }
        log.debug( "markSystemStatusAsEditable(List) exited" );
    }

    public AclUtil getAclUtil()
    {
        return aclUtil;
    }
    public void setAclUtil( AclUtil aclUtil )
    {
        this.aclUtil = aclUtil;
    }
    public String getRolePrefix()
    {
        return rolePrefix;
    }
    public void setRolePrefix( String rolePrefix )
    {
        this.rolePrefix = rolePrefix;
    }
}
