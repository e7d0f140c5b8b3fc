package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterHistorySummary;

import java.util.Date;
import java.util.List;

/**
 * findByDate and findByAssetParameterAndDate are each overloaded. Two Dates mean an inclusive
 * range, and one Date means the whole month containing it. For example, a single date in the
 * middle of a month returns summaries for that entire month, while passing that same date as both
 * start and end covers only the range between them.
 */
public interface AssetParameterHistorySummaryDao extends GenericDao<AssetParameterHistorySummary, Long> {

    /**
     * Deletes all records that were created before the provided date
     *
     * @param date the date to delete records before/on
     * @return the number of records deleted
     */
    int deleteBefore(Date date);

    /**
     * Finds summaries based on a date range. Note: this query is not a month-based query but a range instead.
     *
     * @param startMonth start month (inclusive)
     * @param endMonth   end month (inclusive)
     * @return A list of summaries.
     */
    List<AssetParameterHistorySummary> findByDate(Date startMonth, Date endMonth);

    /**
     * Find all AssetParameterHistorySummary for the month that date belongs to.
     *
     * @param monthToLookFor a date within the month to look for
     * @return A list of summaries that exist.
     */
    List<AssetParameterHistorySummary> findByDate(Date monthToLookFor);

    /**
     * Finds summaries for an assetParameter
     *
     * @param assetParameter the asset parameter to find the summary for.
     * @return A list of summaries that exist.
     */
    List<AssetParameterHistorySummary> findByAssetParameter(AssetParameter assetParameter);

    /**
     * Finds summaries for an assetParameter based on a month range. Note: this query is not a month-based query but a range instead.
     *
     * @param assetParameter the asset parameter to find the summary for.
     * @param startMonth     start month (inclusive)
     * @param endMonth       end month (inclusive)
     * @return A list of summaries that exist.
     */
    List<AssetParameterHistorySummary> findByAssetParameterAndDate(AssetParameter assetParameter, Date startMonth, Date endMonth);

    /**
     * Find all summaries for the month that date belongs to.
     *
     * @param assetParameter for which you want to find the summaries.
     * @param monthToLookFor Date to obtain the summary for.
     * @return A list of summaries that exist.
     */
    List<AssetParameterHistorySummary> findByAssetParameterAndDate(AssetParameter assetParameter, Date monthToLookFor);

    /**
     * Finds the last created summary entry for an asset parameter.
     *
     * @param assetParameter for which you want to find the most recent summary.
     */
    AssetParameterHistorySummary findLastCreatedSummary(AssetParameter assetParameter);

    /**
     * Inserts summaries.
     *
     * @param summaries The list of summaries that need to be inserted.
     */
    void saveSummaries(List<AssetParameterHistorySummary> summaries);

}
