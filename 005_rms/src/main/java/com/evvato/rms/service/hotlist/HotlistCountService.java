package com.evvato.rms.service.hotlist;

import com.evvato.rms.model.hotlist.HotlistCount;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

/**
 * The cache maps string keys to lists of hotlist counts. updateCache returns nothing, so any
 * refresh has to happen on the map passed in.
 */
public interface HotlistCountService
{
    /**
     * This method is used to create the hotlist cache
     *
     * @return the cache object
     */
    public ConcurrentMap<String, List<HotlistCount>> createCache();
    
    /**
     * This method is used to update the hotlist cache
     *
     * @param cache the cache object
     */
    public void updateCache(ConcurrentMap<String, List<HotlistCount>> cache);

}
