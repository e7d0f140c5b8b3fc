/*
 * Builds and refreshes a cache that maps each client UID to the HotlistCount rows the DAO returns
 * for it. Both methods read countForClientGateway and split the result into runs of consecutive
 * rows linked by compareKey, so rows are grouped only when they sit next to each other.
 * createCache returns a new map, while updateCache rewrites a caller's map in place and drops keys
 * missing from the latest query.
 */
package com.evvato.rms.service.hotlist.impl;

import com.evvato.rms.dao.hotlist.HotlistCountDao;
import com.evvato.rms.model.hotlist.HotlistCount;
import com.evvato.rms.service.hotlist.HotlistCountService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HotlistCountServiceImpl.
 *
 */
public class HotlistCountServiceImpl implements HotlistCountService {
    private static final Logger log = LoggerFactory.getLogger(HotlistCountService.class);
    private HotlistCountDao hotlistCountDao;
    private int initialCapacity;
    private int concurrencyLevel;

    /**
     * Empty constructor.
     */
    public HotlistCountServiceImpl() {
        log.trace("HotlistCountServiceImpl() constructed");
    }

    /**
     * createCache.
     *
     * @see com.evvato.rms.service.hotlist.HotlistCountService#createCache()
     * @return cache map
     */
    @Override
    public ConcurrentMap<String, List<HotlistCount>> createCache() {
        log.trace(" createCache() ");
        // Grouping relies on the DAO's row order: if one client's rows are not adjacent, each run
        // becomes its own list, and the later put overwrites the earlier one under the same UID.
        List<HotlistCount> hotlistCounts = this.hotlistCountDao.countForClientGateway();

        int size = hotlistCounts.size();
        //initial capacity = size
        ConcurrentMap<String, List<HotlistCount>> hotlistCountMap =
                new ConcurrentHashMap<>(size, new Float(0.75), this.concurrencyLevel);


        int i = 0;
        boolean isNextKey = true;
        List<HotlistCount> value = null;
        HotlistCount nextValue = null;
        // i always points at the row after hc. For rows A,A,B, the first A starts [A0] and
        // continues; the second A appends, giving [A0,A1], which is stored because B does not
        // match; then B starts [B] with nextValue null and is stored.
        for (HotlistCount hc : hotlistCounts) {
            if (i < hotlistCounts.size() - 1) {
                nextValue = hotlistCounts.get(++i);
            } else {
                nextValue = null;
            }
            if (isNextKey) {
                value = new ArrayList<>(0);
                value.add(hc);
            } else {
                value.add(hc);
            }
            if (nextValue != null && hc.compareKey(nextValue)) {
                isNextKey = false;
                continue;
            } else {
                isNextKey = true;
                // A run is stored only at its last row, so no partly built list is put.
                hotlistCountMap.put(hc.getClientUid(), value);
            }
        }
        return hotlistCountMap;
    }

    /**
     * updateCache.
     *
     * @see com.evvato.rms.service.hotlist.HotlistCountService#updateCache(java.util.concurrent.ConcurrentMap)
     * @param cache cache
     */
    @Override
    public void updateCache(ConcurrentMap<String, List<HotlistCount>> cache) {
        log.trace("updateCache() cache size: {} entered", cache.size());
        // Grouping follows the same rules as createCache. Keys that the new query no longer
        // returns are removed from the cache.
        List<HotlistCount> hotlistCounts = this.hotlistCountDao.countForClientGateway();
        // Collects every UID written in this pass so that stale entries can be pruned afterwards.
        Set<String> seenKeys = new HashSet<>();
        int index = 0;
        boolean isNextKey = true;
        List<HotlistCount> value = null;
        HotlistCount nextValue = null;
        for (HotlistCount hc : hotlistCounts) {
            if (index < hotlistCounts.size() - 1) {
                nextValue = hotlistCounts.get(++index);
            } else {
                nextValue = null;
            }

            if (isNextKey) {
                value = new ArrayList<>(0);
                value.add(hc);
            } else {
                value.add(hc);
            }
            if (nextValue != null && hc.compareKey(nextValue)) {
                isNextKey = false;
                continue;
            } else {
                isNextKey = true;
                String cacheKey = hc.getClientUid();
                seenKeys.add(cacheKey);
                // replace succeeds only when the key already exists; a null return means it was
                // absent, so the run is added with put.
                if (!(cache.replace(cacheKey, value) == null)) {
                    continue;
                } else {
                    cache.put(cacheKey, value);
                }
            }
        }
        // retainAll on the key-set view removes the entries from the map itself, so clients no
        // longer returned disappear; an empty query result empties the cache.
        cache.keySet().retainAll(seenKeys);
        log.trace("updateCache() cache size: {} exited", cache.size());
    }

    /**
     * @return int
     */
    public int getInitialCapactity() {
        return this.initialCapacity;
    }

    /**
     * @param initialCapacity initialCapacity
     */
    public void setInitialCapacity(int initialCapacity) {
        this.initialCapacity = initialCapacity;
    }

    /**
     * setConcurrencyLevel.
     *
     * @param concurrencyLevel concurrencyLevel
     */
    public void setConcurrencyLevel(int concurrencyLevel) {
        this.concurrencyLevel = concurrencyLevel;
    }

    /**
     * setHotlistCountDao.
     *
     * @param hotlistCountDao hotlistCountDao
     */
    public void setHotlistCountDao(HotlistCountDao hotlistCountDao) {
        this.hotlistCountDao = hotlistCountDao;
    }
}
