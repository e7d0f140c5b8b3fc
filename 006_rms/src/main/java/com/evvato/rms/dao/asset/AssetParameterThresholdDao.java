package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.misc.StatusType;

import java.util.List;

/**
 * Thresholds keyed by Long. Besides per-parameter lookup, it pages through rows by count and start
 * value and counts them.
 */
public interface AssetParameterThresholdDao extends GenericDao<AssetParameterThreshold, Long> {

    /**
     * Finds all thresholds belonging to an asset parameter.
     *
     * @param assetParameter The assetParameter to get the thresholds for.
     * @return List of AssetParameterThresholds
     */
    List<AssetParameterThreshold> findByAssetParameter(AssetParameter assetParameter);

    /**
     * @param count     How many records to fetch
     * @param startDate Start value to determine which records to fetch
     * @return A list of asset parameter thresholds according to the provided paramaters
     */
    List<AssetParameterThreshold> findConsecutiveAssetParameterThresholds(int count, Long startDate);

    /**
     * Boxed Integer, so callers unboxing it must allow for null. The status count below is a
     * primitive int.
     */
    Integer numberOfAssetParameterThresholds();

    /**
     * Primitive int, so a status type with no thresholds yields a number rather than null.
     */
    int countByStatusType(StatusType statusType);

}
