package com.evvato.rms.dao;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a query's results, with the number of results of the whole query.
 *
 * @param <T> the type of the results
 */
public class PagedResult<T> implements Serializable {
    private static final long serialVersionUID = -1437806458431934416L;

    private final int totalCount;

    private final List<T> results;

    public PagedResult(int totalCount, List<T> results) {
        this.totalCount = totalCount;
        this.results = results;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getResults() {
        return results;
    }
}
