package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterBargraph;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.client.ClientGateway;

import java.util.List;

/**
 * AssetParameter entities keyed by Long. The single-result finders narrow an asset's parameters by
 * name, key or type, and the list finders cover whole assets, bargraphs or flags.
 */
public interface AssetParameterDao extends GenericDao<AssetParameter, Long> {

    /**
     * Finds one AssetParameter for asset given the parameter name.
     *
     * @param asset         The asset to fetch the parameter for.
     * @param parameterName The parameter's name.
     * @return An AssetParameter
     */
    AssetParameter findByAssetAndParameterName(Asset asset, String parameterName);

    /**
     * Returns all parameters of one asset. The single-result finders below narrow the same set
     * further by name, key or type.
     */
    List<AssetParameter> findByAsset(Asset asset);

    /**
     * finds one AssetParameter by the rms asset and key.
     */
    AssetParameter findByAssetAndKey(Asset asset, String key);

    /**
     * Has no gateway argument, so it applies the flag with no per-gateway filter, unlike the
     * ClientGateway variant below. Returns an int.
     */
    int updateSystemOnlineParameterForAll(boolean flag);

    /**
     * Gateway-scoped counterpart of the method above. It takes the same boolean flag and returns
     * an int.
     */
    int updateSystemOnlineParameterForClientGateway(ClientGateway clientGateway, boolean flag);

    /**
     * Returns a single parameter for the gateway rather than a list.
     */
    AssetParameter findSystemOnlineParameterForClientGateway(ClientGateway clientGateway);

    /**
     * @param count     the number of records to fetch
     * @param startDate the value to start looking at for asset parameters
     * @return Given a count, return Asset Parameters from the start value
     */
    List<AssetParameter> findConsecutiveAssetParameters(int count, Long startDate);

    /**
     * Boxed Integer, unlike the int returned by the bulk updates, so callers unboxing it must
     * allow for null.
     */
    Integer numberOfAssetParameters();

    /**
     * Find the power consumption assetParameter of an asset
     *
     * @return An AssetParameter representing power consumption.
     */
    AssetParameter findPowerConsumptionByAsset(Asset asset);

    /**
     * Find an assetParameter by asset and Parameter Type
     *
     * @param asset         The asset to fetch the asset parameter for.
     * @param parameterType The type of AssetParameter to find
     * @return An AssetParameter representing the asset and Parameter Type combination
     */
    AssetParameter findByAssetAndParameterType(Asset asset, AssetParameterType parameterType);

    /**
     * Finds all AssetParameters whose trackChanges setting matches the argument passed in
     *
     * @param trackChanges Whether or not the user wants to search for parameters with trackChanges enabled or disabled
     * @return A List of AssetParameters
     */
    List<AssetParameter> findByTrackChanges(boolean trackChanges);

    /**
     * Finds all AssetParameters who are monitored by bargraph
     *
     * @param bargraph The bargraph reporting data for the parameter
     * @return A List of AssetParameters
     */
    List<AssetParameter> findByBargraph(AssetParameterBargraph bargraph);

    /**
     * Finds the power consumption AssetParameters that are not monitored.
     *
     * @param assetType The Asset Type parameters are associated to.
     * @param model     The Model parameters are associated to.
     */
    List<AssetParameter> findNonMonitoredPowerConsumptionForModel(Model model, AssetType assetType);

    /**
     * Like the method above but with no Model argument, so it spans every model of the asset type.
     * Note that the method above takes Model first and AssetType second, the reverse of its
     * javadoc order.
     */
    List<AssetParameter> findNonMonitoredPowerConsumptionForAssetType(AssetType assetType);

}
