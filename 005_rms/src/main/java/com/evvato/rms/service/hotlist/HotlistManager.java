/*
 * Declares the user-facing hotlist operations: a full fetch, changes since a sync time, hiding,
 * detail lookup, deletion, parameter reset and fulfilment of service provider requests. Spring
 * Security annotations guard every method, and the interface-level transaction annotation makes
 * each call transactional, with the two fetches marked read-only.
 */
package com.evvato.rms.service.hotlist;

import com.evvato.rms.dto.hotlist.HotlistDetailsDto;
import com.evvato.rms.dto.hotlist.HotlistDto;
import com.evvato.rms.dto.hotlist.HotlistWrapper;

import java.util.Date;
import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;

/**
 * Applies a read-write transaction to every method unless a method-level annotation overrides it.
 */
@Transactional
public interface HotlistManager
{
    /**
     * isFullyAuthenticated() rejects anonymous and remember-me logins, so a full login is
     * required.
     */
    @PreAuthorize("isFullyAuthenticated()")
    @Transactional(readOnly = true)
    HotlistWrapper getAllHotlistItems();

    /**
     * lastSync is the reference time for returning only hotlist changes made after the client's
     * last synchronization.
     */
    @PreAuthorize("isFullyAuthenticated()")
    @Transactional(readOnly = true)
    HotlistWrapper getHotlistChanges(Date lastSync);

    @PreAuthorize("isFullyAuthenticated()")
    List<HotlistDto> hide(List<HotlistDto> hotlistsDto, boolean hidden);

    @PreAuthorize("isFullyAuthenticated()")
    HotlistDetailsDto getHotlistDetails(Long hotlistId);

    @PreAuthorize("isFullyAuthenticated()")
    HotlistDto deleteHotlistItem(HotlistDto hotlistDto);

    @PreAuthorize("isFullyAuthenticated()")
    List<HotlistDto> deleteHotlistItems(List<HotlistDto> hotlistsDto);

    /**
     * This method is guarded by a role check rather than the authentication check, so only holders
     * of ROLE_MANAGE_ASSETS may reset parameters.
     */
    @Secured("ROLE_MANAGE_ASSETS")
    List<HotlistDto> resetAssetParameters(List<HotlistDto> hotlistsDto);

    /**
     * This method is used to fulfill the requests that the service providers are
     * responding to.
     *
     * @param selectedItems The hotlistsDto selected on the UI.
     * @return Remaining unfulfilled ServiceProviderRequests
     */
    @PreAuthorize("isFullyAuthenticated()")
    List<HotlistDto> fulfillServiceProviderRequests(List<HotlistDto> selectedItems);
}
