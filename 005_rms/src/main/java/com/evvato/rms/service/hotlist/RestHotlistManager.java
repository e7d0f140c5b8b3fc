/*
 * Declares hotlist retrieval for the whole hotlist or for one location.
 */
package com.evvato.rms.service.hotlist;

import com.evvato.rms.dto.hotlist.HotlistItemsDto;

import org.springframework.transaction.annotation.Transactional;

public interface RestHotlistManager
{
    /**
     * Only the location lookup is marked as a read-only transaction.
     */
    @Transactional(readOnly = true)
    HotlistItemsDto getHotlistItemsByLocation(Long locationId);

    HotlistItemsDto getHotlist();
}
