package com.evvato.rms.client.service;

import com.evvato.rms.client.exception.RmsAssetControlMethodKeyException;
import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsAssetParameterKeyException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.exception.RmsLocationNotFoundException;
import com.evvato.rms.client.exception.RmsMetadataKeyException;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetLocationChangeMessage;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.model.RmsStatusType;

import java.io.IOException;
import java.util.List;

/*
 * Represents service that provides RMS asset management capabilities. Asset client software can register its asset in the RMS
 * server, record asset metadata property values, register asset control methods, and register asset parameters.
 */

public interface RmsAssetManagementService
{

	/**
	 * Is accepting asset registrations
	 */
	boolean isAssetRegistrationOpen();

	/**
	 * Is licensed for external asset clients
	 */
	boolean isAssetLicensed();

	/**
	 * Get asset client location
	 */
	RmsLocation getLocation(String assetKey) throws RmsLocationNotFoundException, RmsAssetKeyException,
			RmsConnectionStateException, IOException;

	/**
	 * Get asset client location
	 */
	RmsLocation getLocation(RmsAsset asset) throws RmsLocationNotFoundException, RmsConnectionStateException,
			IOException;

	/**
	 * Get asset client location
	 */
	RmsLocation getLocation(long assetId) throws RmsLocationNotFoundException, RmsConnectionStateException, IOException;

	/**
	 * Register asset with specified attributes.
	 */
	boolean registerAsset(RmsAsset asset) throws RmsAssetKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register asset with specified attributes and exclusion flag.
	 */
	boolean registerAsset(RmsAsset asset, boolean excluded) throws RmsAssetKeyException, RmsConnectionStateException,
			IOException;

	/**
	 * Is asset registered with RMS server
	 */
	boolean isAsssetRegistered(String assetKey) throws RmsAssetKeyException, RmsConnectionStateException, IOException;

	/**
	 * Exclude asset from server synchronization
	 */
	void excludeAsset(String assetKey);

	/**
	 * Sets asset exclusion flag for server synchronization
	 */
	void excludeAsset(String assetKey, boolean excluded);

	/**
	 * Is asset excluded from server synchronization
	 */
	boolean isAssetExcluded(String assetKey);

	/**
	 * Determines whether the client asset is registered.
	 */
	boolean isRegistered();

	/**
	 * Update metadata property value for specified asset
	 */
	void updateMetadataPropertyValue(long assetId, RmsMetadataPropertyValue value)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Update metadata property value for specified asset
	 */
	void updateMetadataPropertyValue(String assetKey, RmsMetadataPropertyValue value)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Update metadata property value for specified asset
	 */
	public void updateMetadataPropertyValue(RmsAsset asset, RmsMetadataPropertyValue value)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Update a collection of metadata property values for the specified asset
	 */
	void updateMetadataPropertyValues(String assetKey, List values) throws Exception, RmsAssetKeyException,
			RmsMetadataKeyException;

	/**
	 * Update a collection of metadata property values for the specified asset
	 */
	void updateMetadataPropertyValues(String assetKey, RmsMetadataPropertyValue[] values) throws Exception,
			RmsAssetKeyException, RmsMetadataKeyException;

	/**
	 * Register metadata property for specified asset
	 */
	void registerMetadataProperty(long assetId, RmsMetadataProperty property)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register metadata property for specified asset
	 */
	void registerMetadataProperty(String assetKey, RmsMetadataProperty property)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register metadata property for specified asset
	 */
	void registerMetadataProperty(RmsAsset asset, RmsMetadataProperty property)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register metadata properties for specified asset
	 */
	void registerMetadataProperties(long assetId, RmsMetadataProperty[] properties)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register metadata properties for specified asset
	 */
	@SuppressWarnings("rawtypes")
	void registerMetadataProperties(long assetId, List properties)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register metadata properties for specified asset
	 */
	@SuppressWarnings("rawtypes")
	void registerMetadataProperties(String assetKey, List properties)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register metadata properties for specified asset
	 */
	@SuppressWarnings("rawtypes")
	void registerMetadataProperties(RmsAsset asset, List properties)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Get metadata properties for specified asset
	 */
	public RmsMetadataProperty[] getMetadataProperties(long assetId) throws Exception;

	/**
	 * Register metadata properties for specified asset
	 */
	void registerMetadataProperties(String assetKey, RmsMetadataProperty[] properties)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register metadata properties for specified asset
	 */
	void registerMetadataProperties(RmsAsset asset, RmsMetadataProperty[] properties)
			throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

	/**
	 * Get metadata property for specified asset and property name
	 */
	RmsMetadataProperty getMetadataProperty(long assetId, String propertyName) throws Exception;

	/**
	 * Get metadata property for specified asset and property name
	 */
	RmsMetadataProperty getMetadataProperty(RmsAsset asset, String propertyName) throws Exception;

	/**
	 * Get metadata property for specified asset and property name
	 */
	public RmsMetadataProperty getMetadataProperty(String assetKey, String propertyName) throws Exception;

	/**
	 * Get metadata properties for specified asset
	 */
	public RmsMetadataProperty[] getMetadataProperties(RmsAsset asset) throws Exception;

	/**
	 * Get metadata properties for specified asset
	 */
	public RmsMetadataProperty[] getMetadataProperties(String assetKey) throws Exception;

	/**
	 * Delete metadata property
	 */
	boolean deleteMetadataProperty(long assetId, String propertyName) throws Exception;

	/**
	 * Delete metadata property
	 */
	boolean deleteMetadataProperty(RmsAsset asset, String propertyName) throws Exception;

	/**
	 * Delete metadata property
	 */
	boolean deleteMetadataProperty(String assetKey, String propertyName) throws Exception;

	/**
	 * Exclude metadata property from server synchronization
	 */
	void excludeMetadataProperty(String assetKey, String propertyName);

	/**
	 * Sets metadata property exclusion flag for server synchronization
	 */
	void excludeMetadataProperty(String assetKey, String propertyName, boolean excluded);

	/**
	 * Is metadata property excluded from server synchronization
	 */
	boolean isMetadataPropertyExcluded(String assetKey, String propertyName);

	/**
	 * Register control methods for specified asset
	 */
	void registerControlMethods(long assetId, RmsAssetControlMethod[] controlMethods)
			throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register control methods for specified asset
	 */
	@SuppressWarnings("rawtypes")
	void registerControlMethods(long assetId, List controlMethods)
			throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register control methods for specified asset
	 */
	public void registerControlMethods(String assetId, RmsAssetControlMethod[] controlMethods)
			throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register control methods for specified asset
	 */
	@SuppressWarnings("rawtypes")
	public void registerControlMethods(String assetId, List controlMethods)
			throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register control methods for specified asset
	 */
	void registerControlMethods(RmsAsset asset, RmsAssetControlMethod[] controlMethods)
			throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register control methods for specified asset
	 */
	@SuppressWarnings("rawtypes")
	void registerControlMethods(RmsAsset asset, List controlMethods)
			throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register control method for specified asset
	 */
	void registerControlMethod(long assetId, RmsAssetControlMethod assetControlMethod)
			throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register control method for specified asset
	 */
	void registerControlMethod(String assetKey, RmsAssetControlMethod assetControlMethod)
			throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register control method for specified asset
	 */
	void registerControlMethod(RmsAsset asset, RmsAssetControlMethod assetControlMethod)
			throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

	/**
	 * Get control method for specified asset
	 */
	RmsAssetControlMethod getControlMethod(long assetId, String controlMethodName) throws Exception;

	/**
	 * Get control method for specified asset
	 */
	RmsAssetControlMethod getControlMethod(RmsAsset asset, String controlMethodName) throws Exception;

	/**
	 * Get asset control method for specified asset
	 */
	public RmsAssetControlMethod getControlMethod(String assetKey, String controlMethodName) throws Exception;

	/**
	 * Get control methods for specified asset
	 */
	RmsAssetControlMethod[] getControlMethods(long assetId) throws Exception;

	/**
	 * Get control methods for specified asset
	 */
	RmsAssetControlMethod[] getControlMethods(RmsAsset asset) throws Exception;

	/**
	 * Get asset control methods for specified asset
	 */
	public RmsAssetControlMethod[] getControlMethods(String assetKey) throws Exception;

	/**
	 * Delete asset control method
	 */
	boolean deleteControlMethod(long assetId, String controlMethodName) throws Exception;

	/**
	 * Delete asset control method
	 */
	boolean deleteControlMethod(RmsAsset asset, String controlMethodName) throws Exception;

	/**
	 * Delete control method
	 */
	boolean deleteControlMethod(String assetKey, String controlMethodName) throws Exception;

	/**
	 * Execute control method internally -- invoked by the RMS server
	 */
	void executeControlMethod(String assetKey, String controlMethodName);

	/**
	 * Execute control method internally -- invoked by the RMS server
	 */
	@SuppressWarnings("rawtypes")
	void executeControlMethod(String assetKey, String controlMethodName, List arguments);

	/**
	 * Execute control method internally -- invoked by the RMS server
	 */
	void executeControlMethod(String assetKey, String controlMethodName, String[] arguments);

	/**
	 * Exclude control method from server synchronization
	 */
	void excludeControlMethod(String assetKey, String controlMethodName);

	/**
	 * Sets control method exclusion flag for server synchronization
	 */
	void excludeControlMethod(String assetKey, String controlMethodName, boolean excluded);

	/**
	 * Is control method excluded from server synchronization
	 */
	boolean isControlMethodExcluded(String assetKey, String controlMethodName);

	/**
	 * Register asset parameters
	 */
	void registerParameters(long assetId, RmsAssetParameter[] parameters)
			throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register asset parameters
	 */
	@SuppressWarnings("rawtypes")
	void registerParameters(long assetId, List parameters)
			throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register asset parameters
	 */
	void registerParameters(String assetKey, RmsAssetParameter[] parameters)
			throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register asset parameters
	 */
	@SuppressWarnings("rawtypes")
	void registerParameters(String assetKey, List parameters)
			throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register asset parameters
	 */
	void registerParameters(RmsAsset asset, RmsAssetParameter[] parameters)
			throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register asset parameters
	 */
	@SuppressWarnings("rawtypes")
	void registerParameters(RmsAsset asset, List parameters)
			throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register asset parameter
	 */
	void registerParameter(long assetId, RmsAssetParameter parameter)
			throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register asset parameter
	 */
	void registerParameter(String assetKey, RmsAssetParameter parameter)
			throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

	/**
	 * Register asset parameter
	 */
	void registerParameter(RmsAsset asset, RmsAssetParameter parameter)
			throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

	/**
	 * Get parameter for specified asset
	 */
	RmsAssetParameter getParameter(long assetId, String parameterName) throws Exception;

	/**
	 * Get parameter for specified asset
	 */
	RmsAssetParameter getParameter(RmsAsset asset, String parameterName) throws Exception;

	/**
	 * Get parameter for specified asset
	 */
	RmsAssetParameter getParameter(String assetKey, String parameterName) throws Exception;

	/**
	 * Get asset parameters for specified asset
	 */
	RmsAssetParameter[] getParameters(long assetId) throws Exception;

	/**
	 * Get asset parameters for specified asset
	 */
	RmsAssetParameter[] getParameters(RmsAsset asset) throws Exception;

	/**
	 * Get asset parameters for specified asset
	 */
	RmsAssetParameter[] getParameters(String assetKey) throws Exception;

	/**
	 * Delete asset parameter
	 */
	boolean deleteParameter(long assetId, String parameterName) throws Exception;

	/**
	 * Delete asset parameter
	 */
	boolean deleteParameter(RmsAsset asset, String parameterName) throws Exception;

	/**
	 * Delete asset parameter
	 */
	boolean deleteParameter(String assetKey, String parameterName) throws Exception;

	/**
	 * Update asset parameter value
	 */
	void updateParameterValue(String assetKey, RmsAssetParameterValue parameterValue) throws Exception;

	/**
	 * Update asset parameter values
	 */
	@SuppressWarnings("rawtypes")
	void updateParameterValues(String assetKey, List parameterValues) throws Exception;

	/**
	 * Update asset parameter values
	 */
	void updateParameterValues(String assetKey, RmsAssetParameterValue[] parameterValues) throws Exception;

	/**
	 * Exclude parameter from server synchronization
	 */
	void excludeParameter(String assetKey, String parameterName);

	/**
	 * Sets parameter exclusion flag for server synchronization
	 */
	void excludeParameter(String assetKey, String parameterName, boolean excluded);

	/**
	 * Is parameter excluded from server synchronization
	 */
	boolean isParameterExcluded(String assetKey, String parameterName);

	/**
	 * Get client status types
	 */
	RmsStatusType[] getStatusTypes();

	/**
	 * Get status type definition
	 */
	RmsStatusType getStatusType(String statusType);

	/**
	 * Register client status type
	 */
	void registerStatusType(RmsStatusType statusType);

	/**
	 * Process asset reset parameter notification. Invoked by RMS Server
	 */
	void processResetParameterNotification(String assetKey, String parameterName) throws Exception;

	/**
	 * Process asset location change notification. Invoked by RMS Server
	 */
	void processAssetLocationChangeNotification(RmsAssetLocationChangeMessage message) throws Exception;

	/**
	 * Resets the asset cache
	 */
	void resetAssetCache();

	/**
	 * Get asset property from cache
	 */
	String getCachedAssetProperty(String assetId, String propertyName);
}
