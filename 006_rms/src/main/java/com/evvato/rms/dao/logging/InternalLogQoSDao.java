/*
 * Data access contract for InternalLogQoS entries keyed by Long. It fetches the still-open entry
 * for a threshold, lists entries by asset, purges entries restored before a date, and counts
 * entries by status.
 */
package com.evvato.rms.dao.logging;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.logging.InternalLogQoS;
import com.evvato.rms.model.misc.StatusType;

import java.util.Date;
import java.util.List;

public interface InternalLogQoSDao extends GenericDao<InternalLogQoS, Long> {

	InternalLogQoS getLastQoS(AssetParameterThreshold assetParameterThreshold);

	List<InternalLogQoS> getQoSByAsset(Asset asset);

	int deleteBefore(Date date);

	int countByStatusType(StatusType statusType);

}
