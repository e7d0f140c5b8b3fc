package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterHistory;

import java.util.Date;
import java.util.List;

/**
 * History rows for asset parameters keyed by Long. The finders filter by parameter, by summarized
 * state and by date.
 */
public interface AssetParameterHistoryDao extends GenericDao<AssetParameterHistory, Long> {

    /**
     * Deletes all records that were created before the provided date
     *
     * @param date the date to delete records before
     * @return the number of records deleted
     */
    int deleteBefore(Date date);

    /**
     * Applies no date or summarized filter, unlike the findBy overloads below, so it returns the
     * parameter's whole history.
     */
    List<AssetParameterHistory> findByAssetParameter(AssetParameter assetParameter);

    /**
     * Finds histories for an AssetParameter that have a date between the two provided.
     *
     * @param assetParameter The asset's parameter to look for the histories of.
     * @param summaried      True if you only want records that have been summarized. False otherwise.
     * @param startDate      The earlist date any history should exist on
     * @param endDate        The latest date any history should exist on
     * @return A list of histories for the parameter that has a date between two points.
     */
    List<AssetParameterHistory> findBy(AssetParameter assetParameter, boolean summaried, Date startDate, Date endDate);

    /**
     * Finds histories for an AssetParameter that has a date on or before one provided.
     *
     * @param assetParameter The asset's parameter to look for the histories of.
     * @param summaried      True if you only want records that have been summarized. False otherwise.
     * @param date           The latest date any history should exist on
     * @return A list of histories for the parameter that has a date on or before a point.
     */
    List<AssetParameterHistory> findBy(AssetParameter assetParameter, boolean summaried, Date date);

    /**
     * Finds the oldest history for an AssetParameter.
     *
     * @param assetParameter The asset's parameter to look for the histories of.
     * @param summarized     True if you only want records that have been summarized. False otherwise.
     * @return An AssetParameterHistory that is the oldest for the provided parameter.
     */
    AssetParameterHistory findOldestHistory(AssetParameter assetParameter, boolean summarized);

    /**
     * A method to mark a lsit of histories as summarized.
     *
     * @param histories The records to mark as summarized.
     * @return The number of records updated.
     */
    int setHistoriesSummarized(List<AssetParameterHistory> histories);

}
