/*
 * Carries one page of results and the total count over all pages. Both values are set from
 * outside, and nothing here checks that they agree.
 */
package com.evvato.rms.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of results together with the number of results in all pages.
 */
public class PagedResultDto<T> implements Serializable {

    private static final long serialVersionUID = -6164383470447129350L;

    private int totalCount;

    private List<T> results;

    /**
     * An empty page, with a total of 0 and a new empty list.
     */
    public PagedResultDto() {
        this(0, new ArrayList<T>());
    }

    public PagedResultDto(int totalCount, List<T> results) {
        this.totalCount = totalCount;
        // The list is stored as given, so later changes to it show in this page.
        this.results = results;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
