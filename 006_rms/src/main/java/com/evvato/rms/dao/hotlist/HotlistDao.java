package com.evvato.rms.dao.hotlist;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.hotlist.HotlistRequest;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationProvider;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.user.UserContact;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Data access for hotlist entries. Lookups that return a single Hotlist give null when nothing
 * matches.
 */
public interface HotlistDao extends GenericDao<Hotlist, Long> {
    /**
     * Only considers entries not marked for deletion; throws IllegalStateException if more than
     * one matches.
     */
    Hotlist findByAssetParameter(AssetParameter assetParameter);

    List<Hotlist> findByStatusType(StatusType statusType);

    List<Hotlist> findByHotlistType(HotlistType hotlistType);

    List<Hotlist> findByLocation(Location location);

    /**
     * Takes account of Location field in hotlist. For Non service provider
     */
    List<Hotlist> findByLocationMinusServiceProvider(Location location);

    /**
     * These single-entry lookups match on the given hotlist type and skip entries marked for
     * deletion; if several match, one of them is returned.
     */
    Hotlist findByNotificationProvider(NotificationProvider notificationProvider);

    Hotlist findByUserContact(UserContact userContact);

    Hotlist findByResourceProfile(ResourceProfile resourceProfile);

    Hotlist findByTrollerAndHotlistType(Troller troller, HotlistType hotlistType);

    /**
     * Takes account of Location field in hotlist. For Non service provider
     */
    int countForLocationMinusServiceProvider(Location location);

    /**
     * Returns a list of hotlist items, modified since the last request timestamp
     */
    List<Hotlist> findHotlistChanges(Date lastRequest);

    /**
     * Returns all items Marked For Deletion
     */
    List<Hotlist> findMarkedForDeletion();

    /**
     * Returns all excluding hotlist which markedfordeletion=1 or hidden=1
     */
    List<Hotlist> findAllExcludingMarkedForDeletionAndHidden();

    /**
     * Counts every entry carrying the status type, whatever its deletion or hidden flags.
     */
    int countByStatusType(StatusType statusType);

    /**
     * The markFor methods flag rows for deletion instead of removing them and return the number of
     * rows updated. A null or empty collection updates nothing.
     */
    int markForDeletionByAssets(Collection<Asset> assets);

    int markForDeletionByParameters(Collection<AssetParameter> parameters);

    int markForDeletionByAsset(Asset asset);

    /**
     * Location ids match the hotlist's own location field, not the location of its asset.
     */
    int markforDeletionByLocations(Long... locationIds);

    int markForDeletionByTroller(Troller troller, HotlistType hotlistType);

    int markForDeletionByTransporter(Transporter transporter, HotlistType hotlistType);

    int markForDeletionByResourceProfile(ResourceProfile resourceProfile, HotlistType hotlistType);

    /**
     * This method will fetch records based on the criteria passed.If criteria passed are null this method will just
     * return all hotlist entries.
     */
    List<Hotlist> findAllByRequestCriteria(HotlistRequest request);
}
