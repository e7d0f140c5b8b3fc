/*
 * Data access contract for InternalLog entries keyed by Long. It covers lookups by asset or
 * location, a paged and sortable query by asset, bulk deletion of older entries, and counting by
 * status type.
 */
package com.evvato.rms.dao.logging;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.logging.InternalLog;
import com.evvato.rms.model.misc.StatusType;

import java.util.Date;
import java.util.List;

public interface InternalLogDao extends GenericDao<InternalLog, Long> {

	List<InternalLog> findByAsset(Asset asset);

	List<InternalLog> findByLocation(Location location);

	/**
	 * rowStart is the zero-based first row, numOfRecords is the page size, and sortField chooses
	 * the ordering.
	 */
	PagedResult<InternalLog> findPagedResultByAsset(Asset asset, int rowStart, int numOfRecords, String sortField, boolean reverse);

	int deleteBefore(Date date);

	int countByStatusType(StatusType statusType);
	
}
