package com.evvato.rms.service.location.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.acls.model.Acl;
import org.springframework.security.acls.model.MutableAcl;
import org.springframework.security.acls.model.MutableAclService;
import org.springframework.security.acls.model.NotFoundException;
import org.springframework.security.acls.model.ObjectIdentity;

/**
 * This aspect is used to update the ACL objects used by Spring Security to apply the organizational
 * structure.  It manages the creation, updating and removal of ACL's as appropriate.
 * 
 * In general - any Location Group, Location and Asset is managed as a secure object with Spring Security. 
 * 
 */
public class AclManagementAspect {

   private Logger log = LoggerFactory.getLogger(getClass());

   /**
    * These are set through the setters and must be set before any advice runs.
    */
   private MutableAclService aclService;

   private AclUtil aclUtil;

   // ************************************************************************************************
   // *********************************** // Location Group Aspects ********************************
   // ************************************************************************************************

   /**
    * This method is called when a new Location Group is created or updated
    * 
    * If this is a new object - the ACL is created based off it's parent.
    * 
    * If this is an update of a Location Group - it synchronizes it's ACL's Place in the hierarchy.
    * 
    * In both cases the Locations given as the second argument are synchronized to be the children of the group.
    * 
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object saveLocationGroupAcl(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered saveLocationGroupAcl()");
      // The id and parent are read from the argument before proceed(), because `group` is then
      // replaced by the returned DTO. An id of -1 marks a group not yet stored.
      LocationGroupDto group = (LocationGroupDto) call.getArgs()[0];
      Long givenParentId = group.getParentGroup();
      boolean newFlag = group.getId() == -1l;

      // The save runs before any ACL work, so a new group has its real id when its ACL is created.
      // If the save throws, no ACL is touched.
      group = (LocationGroupDto) call.proceed();
      MutableAcl acl = null;
      if (newFlag) {
         log.debug("Creating ACL for new LocationGroup ID={}", group.getId());
         acl = aclUtil.createAcl(group.getId(), LocationGroup.class, group.getParentGroup(), LocationGroup.class);
      } else {
         acl = updateLocationGroupAcl(group, givenParentId);
      }

      // The second argument may be a list of LocationDto or of ids. A null or empty list leaves
      // the group's current Location children as they are.
      synchronizeLocationAcls(acl, (List) call.getArgs()[1]);
      return group;

   }

   /**
    * This is called when a location group is removed.
    * 
    * The ACL is removed, along with its dependent children if cascade is set.
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object deleteLocationGroupAcl(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered deleteLocationGroupAcl()");
      Long id = (Long) call.getArgs()[0];
      boolean cascade = (Boolean) call.getArgs()[1];

      // The ACL is removed only after the delete returns normally. Child ACLs go with it only when
      // `cascade` is true.
      Object retVal = call.proceed();
      // Just blow away the ACL even if it isn't in the database anymore
      aclUtil.deleteAcl(LocationGroup.class, id, cascade);

      return retVal;

   }

   /**
    * This is called when a Location Group is re-parented to another group.
    * 
    * The ACL is updated with its new parent Group.
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object reparentLocationGroupAcl(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered reparentLocationGroupAcl()");
      Long newParentid = (Long) call.getArgs()[0];
      LocationGroupDto group = (LocationGroupDto) call.getArgs()[1];

      Object retVal = call.proceed();
      // The DTO passed in, not the return value, supplies the group id. The ACL changes only if
      // the move succeeded.
      updateLocationGroupAcl(group, newParentid);
      return retVal;
   }

   // ************************************************************************************************
   // *********************************** // Location Aspects **************************************
   // ************************************************************************************************
   /**
    * This method is called when a Location is created or updated.
    * 
    * For a new Location the ACL is created based off it's parent group; otherwise the ACL's
    * parent is updated if it has changed.<br/>
    * <br/>
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object saveLocationAcl(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered saveLocationAcl()");
      LocationDto loc = (LocationDto) call.getArgs()[0];

      boolean newFlag = loc.getId() == -1;
      loc = (LocationDto) call.proceed();
      if (newFlag) {
         log.debug("Creating ACL for new Location ID={}", loc.getId());
         aclUtil.createAcl(loc.getId(), Location.class, loc.getLocationGroup(), LocationGroup.class);
      } else {
         reparentLocationAcl(loc);
      }

      return loc;
   }

   /**
    * This is called when a location is deleted.
    * 
    * The ACL is removed from the system.
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object deleteLocationAcl(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered deleteLocationAcl()");
      Location loc = (Location) call.getArgs()[0];
      // Location ACLs are deleted with cascade true, and asset ACLs with false. If the delete
      // throws, the ACL stays.
      Object retVal = call.proceed();
      // Just blow away the ACL even if it isn't in the database anymore
      aclUtil.deleteAcl(Location.class, loc.getId(), true);
      return retVal;
   }

   /**
    * This is called when locations are moved to another location group.
    * 
    * The ACL of each given location is then updated to point
    * to it's new parent group.
    * 
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object reparentLocationAcls(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered reparentLocationAcls()");
      Long newParentId = (Long) call.getArgs()[0];
      List<LocationDto> locs = (List<LocationDto>) call.getArgs()[1];

      Object retVal = call.proceed();

      for (LocationDto l : locs) {
         // This changes the caller's DTO so that reparentLocationAcl compares against the new
         // group.
         l.setLocationGroup(newParentId);
         reparentLocationAcl(l);
      }
      return retVal;
   }

   // ************************************************************************************************
   // *********************************** // Asset Aspects **************************************
   // ************************************************************************************************

   /**
    * This is called when an asset is moved to a new Location.
    * 
    * The asset's ACL is updated with it's new parent.
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object reparentAssetAcl(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered reparentAssetAcl()");
      // The returned asset must carry its new location, which becomes the ACL's parent.
      Asset asset = (Asset) call.proceed();

      updateAssetAcl(asset);

      return asset;
   }

   /**
    * This is called when an asset is saved - either updating a current object or adding a new asset.
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object saveAssetAcl(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered saveAssetAcl()");

      Asset asset = (Asset) call.getArgs()[0];
      // The id is taken before proceed(), since the returned asset may be a different object.
      long idBefore = asset.getId();
      asset = (Asset) call.proceed();
      long versionAfter = asset.getVersion();
      // An asset counts as new only if it had id -1 before the save and version 0 after it.
      // Otherwise updateAssetAcl runs, and that also creates a missing ACL.
      if ((idBefore == -1) && (versionAfter == 0)) {
         // This is a brand spanking new asset.
         log.debug("Creating ACL for a new Asset ID={}", asset.getId());
         // The saved asset must have a location; its id becomes the parent of the new ACL.
         aclUtil.createAcl(asset.getId(), Asset.class, asset.getLocation().getId(), Location.class);
      } else {
         // This is an update - it may be a case where the asset has been re-parented so make sure its parent is correct.
         updateAssetAcl(asset);
      }
      return asset;
   }

   /**
    * This is called when an asset is removed from the system
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object deleteAssetAcl(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered deleteAssetAcl()");

      Asset asset = (Asset) call.getArgs()[0];
      // The id is read before proceed(), in case the delete changes the object.
      long id = asset.getId();
      Object retVal = call.proceed();
      // Just blow away the ACL even if it isn't in the database anymore
      aclUtil.deleteAcl(Asset.class, id, false);
      return retVal;
   }

   /**
    * This is called when a ClientGateway is deleted from the system.
    * 
    * This will remove the ACLs of all the assets belonging to this ClientGateway.
    * 
    * @param call
    * @return
    * @throws Throwable
    */
   public Object deleteAssetAcls(ProceedingJoinPoint call) throws Throwable {
      log.debug("entered deleteAssetAcls()");

      ClientGateway cg = (ClientGateway) call.getArgs()[0];
      // The asset ACLs are deleted before proceed(), while the gateway's asset list can still be
      // read. If the gateway delete then fails, those ACLs are already gone.
      for (Asset asset : cg.getAssets()) {
         aclUtil.deleteAcl(Asset.class, asset.getId(), false);
      }
      Object retVal = call.proceed();
      return retVal;
   }

   /* Helper methods */

   /**
    * Helper method that updates the Location Group ACL based on the object's Group parent and default group information.
    * 
    * @param groupDto
    * @param givenParentId
    * @return
    */
   private MutableAcl updateLocationGroupAcl(LocationGroupDto groupDto, Long givenParentId) {
      MutableAcl acl = aclUtil.readAcl(LocationGroup.class, groupDto.getId());

      boolean hasParent = (acl.getParentAcl() != null);

      // Three cases change the ACL. A parent of -1 puts the group under the default group. A real
      // parent on an unparented ACL sets that parent. A different real parent replaces the current
      // one. A parent of -1 on an unparented ACL, or the same parent, changes nothing.
      // `givenParentId` must not be null, because comparing it with -1 unboxes it.
      if ((givenParentId == -1) && hasParent) {
         log.debug("Reparenting ACL under \"All Groups\" default for group {}", groupDto.getId());
         // Give the group a new parent
         acl.setParent(getDefaultGroup());
         aclService.updateAcl(acl);
      } else if ((givenParentId != -1) && (!hasParent)) {
         log.debug("Moving ACL for unparented group {} to be parented by group {}", groupDto.getId(), givenParentId);
         log.debug("This case should no longer be valid with single top-level group model!");
         Acl parent = aclUtil.readAcl(LocationGroup.class, givenParentId);
         acl.setParent(parent);
         aclService.updateAcl(acl);

      } else if ((givenParentId != -1) && hasParent) {
         // See if the Identifier is the same
         Long currentParentId = (Long) acl.getParentAcl().getObjectIdentity().getIdentifier();
         // Long.equals is used here because `!=` on two Long objects would compare references.
         if (!givenParentId.equals(currentParentId)) {
            log.debug("Reparenting ACL for group {} to new parent group {}", groupDto.getId(), givenParentId);
            Acl parent = aclUtil.readAcl(LocationGroup.class, givenParentId);
            acl.setParent(parent);
            aclService.updateAcl(acl);
         }
      }

      return acl;

   }

   private MutableAcl getDefaultGroup() {
      // This is the group that takes parentless groups and unlisted Locations.
      return aclUtil.readAcl(LocationGroup.class, LocationGroup.DEFAULT_GROUP_ID);
   }

   /**
    * Makes the given list the group's Location children. A listed Location that is not yet a child
    * is moved under this group. A Location child that is not listed is moved under the default
    * group, so it keeps a parent. Child groups are ignored.
    */
   private void synchronizeLocationAcls(Acl acl, List newChildrenLocations) {

      Acl defaultAcl = aclUtil.readAcl(LocationGroup.class, LocationGroup.DEFAULT_GROUP_ID);

      // With a null or empty list nothing is moved, although the default ACL above is still read.
      if ((newChildrenLocations != null) && (newChildrenLocations.size() > 0)) {
         Set<Long> newChildrenSet = convertToIds(newChildrenLocations);

         // Move children that are no longer listed under the default group
         ObjectIdentity[] children = aclUtil.findChildren(acl);
         if (children != null) {
            for (ObjectIdentity oi : children) {
               if (oi.getType().equals(Location.class.getName())) {
                  if (!newChildrenSet.contains((Long) oi.getIdentifier())) {
                     MutableAcl child = aclUtil.readAclById(oi);
                     // Change the parent to default
                     child.setParent(defaultAcl);
                     aclService.updateAcl(child);
                  } else {
                     // Take the id out
                     newChildrenSet.remove((Long) oi.getIdentifier());
                  }
               }
            }
         }

         // Add any new locations
         children = aclUtil.findChildren(acl);
         for (Long id : newChildrenSet) {
            boolean found = false;
            if (children != null) {
               for (ObjectIdentity oi : children) {
                  if (oi.getType().equals(Location.class.getName())) {
                     if (id.equals((Long) oi.getIdentifier())) {
                        found = true;
                        break;
                     }
                  }
               }
            }

            if (!found) {
               // Add this location
                  MutableAcl child = aclUtil.readAcl(Location.class, (long) id);
                  // Change the parent to this group
                  child.setParent(acl);
                  aclService.updateAcl(child);
            }
         }
      }
   }

   private Set<Long> convertToIds(List childrenLocations) {
      assert (childrenLocations != null);
      // The element type is judged by the first element only, so the list must not mix types.
      // get(0) is safe here because the only caller skips empty lists.
      if (childrenLocations.get(0) instanceof LocationDto) {
         Set<Long> results = new HashSet<Long>(childrenLocations.size());
         Iterator i = childrenLocations.iterator();
         while (i.hasNext()) {
            results.add(((LocationDto) i.next()).getId());
         }
         return results;
      } else {
         // Assume they are already ids
         return new HashSet<Long>(childrenLocations);
      }

   }

   private void reparentLocationAcl(LocationDto loc) {
      // See if the ACL parent has changed.
      MutableAcl acl = aclUtil.readAcl(Location.class, loc.getId());
      Acl parent = acl.getParentAcl();
      // The Location's ACL must already have a parent, or this throws NullPointerException. The
      // identifier and the group id are compared with equals, so both must be Long.
      if (!parent.getObjectIdentity().getIdentifier().equals(loc.getLocationGroup())) {
         // Parent has changed.
         log.debug("Updating ACL's parent for Location ID={}.  New parent ID={}", loc.getId(), loc.getLocationGroup());
         parent = aclUtil.readAcl(LocationGroup.class, loc.getLocationGroup());
         acl.setParent(parent);
         aclService.updateAcl(acl);
      }
   }

   private void updateAssetAcl(Asset asset) {
      // A NotFoundException from any call in this block, not only the first read, ends in
      // createAcl under the asset's current location. An existing asset with no ACL gets one this
      // way.
      try {
      MutableAcl acl = aclUtil.readAcl(Asset.class, asset.getId());
      Acl parent = acl.getParentAcl();
      if (!parent.getObjectIdentity().getIdentifier().equals(asset.getLocation().getId())) {
         // Parent has changed.
         log.debug("Updating ACL's parent for Asset ID={}.  New parent ID={}", asset.getId(), asset.getLocation()
            .getId());
         parent = aclUtil.readAcl(Location.class, asset.getLocation().getId());
         acl.setParent(parent);
         aclService.updateAcl(acl);
      }
      } catch ( NotFoundException ex) {
         log.debug("Trying to reparent Asset's ACL and found no ACL.", asset.getId());
         log.debug("Creating ACL for a existing Asset ID={}", asset.getId());
         aclUtil.createAcl(asset.getId(), Asset.class, asset.getLocation().getId(), Location.class);
      }
   }

   // ************************************************************************************************
   // *********************************** // Getters / Setters *************************************
   // ************************************************************************************************
   /**
    * The service that performs the needed functions on Spring Security ACL objects
    * 
    * 
    */
   public MutableAclService getAclService() {
      return aclService;
   }

   public void setAclService(MutableAclService aclService) {
      this.aclService = aclService;
   }

   /**
    * The utility that provides some methods that perform common operations on Spring Security ACL objects
    * 
    * 
    */
   public AclUtil getAclUtil() {
      return aclUtil;
   }

   public void setAclUtil(AclUtil aclUtil) {
      this.aclUtil = aclUtil;
   }

}
