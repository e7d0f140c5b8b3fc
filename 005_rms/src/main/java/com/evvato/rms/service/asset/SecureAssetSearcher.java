package com.evvato.rms.service.asset;

import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.model.asset.Asset;

public interface SecureAssetSearcher {

    /**
     * Executes a paged asset search.
     */
    public PagedResult<Asset> pagedSearch(int pageNumber, int pageSize, String sortColumn, String searchText, boolean ascending);

    /**
     * Executes a paged asset search over the given fields.
     */
    public PagedResult<Asset> pagedSearch(int pageNumber, int pageSize, String sortColumn, String[] searchFields, String searchText, boolean ascending);

}
