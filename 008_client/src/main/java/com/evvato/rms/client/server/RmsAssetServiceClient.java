package com.evvato.rms.client.server;

import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.exception.RmsMetadataKeyException;
import com.evvato.rms.client.exception.RmsServerRequestException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.model.RmsMetadataPropertyValues;
import com.evvato.rms.client.util.HttpUtil;
import com.evvato.rms.client.util.StringUtil;

import java.io.IOException;

import org.apache.commons.httpclient.HttpMethod;

/**
 * Asset requests through RmsServerClient. The write methods always release the HTTP connection in
 * finally and report any failure by throwing RmsServerRequestException.
 */
public class RmsAssetServiceClient
{

	private static final String ASSET_KEY_API_PATH = "assets/key/";
	private Logger logger = Log.getLogger(getClass().getName());
	public RmsServerClient serverClient;

	public RmsAssetServiceClient(RmsServerClient serverClient)
	{
		this.serverClient = serverClient;
		logger.debug("Construction complete.");
	}

	/**
	 * GET request for RmsAsset using specified RmsAsset Global Key
	 * 
	 * @param assetGlobalKey
	 * @return RmsAsset from RMS server
	 */
	public RmsAsset getAsset(String assetGlobalKey)
	{
		// Use service API path to create API URL
		String serverUrl = serverClient.getServerUrl(ASSET_KEY_API_PATH +
				assetGlobalKey);
		// The key is appended as given, so key "abc" requests "assets/key/abc".
		return (RmsAsset) serverClient.getData(serverUrl, RmsAsset.class);
	}

	/**
	 * GET request for RmsLocation using specified RmsAsset ID
	 * 
	 * @param assetId
	 * @return {@link RmsLocation}
	 */
	public RmsLocation getLocation(long assetId)
	{
		String serverUrl = serverClient.getServerUrl("assets/" + assetId +
				"/location");
		return (RmsLocation) serverClient.getData(serverUrl, RmsLocation.class);
	}

	/**
	 * PUT request to register specified new RmsAsset with RMS Server
	 * 
	 * @param asset
	 * @return Newly registered {@link RmsAsset}
	 */
	public RmsAsset registerAsset(RmsAsset asset)
	{
		if (logger.isDebugEnabled())
			logger.debug("sending asset [" + asset.toString() +
					"] registration request to server");

		String url = serverClient.getServerUrl(ASSET_KEY_API_PATH +
				asset.getGlobalKey());
		RmsAsset updatedAsset = null;
		boolean success = false;
		HttpMethod method = null;

		try
		{
			method = serverClient.put(url, asset.toXmlByteArray());

			if (HttpUtil.isSuccessResponse(method))
			{
				if (logger.isInfoEnabled())
					logger.info("asset [" + asset.toString() +
							"] registration was successful");

				// Only a success response is parsed, and the caller gets the server's copy of the
				// asset, not the argument.
				updatedAsset = new RmsAsset();
				updatedAsset.parseXml(method.getResponseBodyAsStream());

				// This is set after parsing, so a parse failure after a success status still
				// counts as a failure and ends in the throw below.
				success = true;
			}
			else
			{
				if (logger.isWarningEnabled())
					logger.warning("asset [" + asset.toString() +
							"] registration failed. " + method.getStatusLine());
			}
		}
		catch (Exception e)
		{
			// Exceptions are logged rather than rethrown, and the caller only sees the
			// RmsServerRequestException below.
			updatedAsset = null;
			logger.error("asset [" + asset.toString() + "] registration failed. ", e);
		}
		finally
		{
			// Ensure method is released to avoid any lingering resources or connections
			if (method != null)
			{
				method.releaseConnection();
			}
		}

		if (!success)
		{
			// method is null when put itself threw, so the exception can be built without any
			// response.
			throw new RmsServerRequestException(method);
		}
		
		return updatedAsset;
	}

	/**
	 * POST request to update asset metadata property values on RMS server
	 * 
	 * @param assetId
	 * @param metadataPropertiesValues
	 */
	public void updateMetadataPropertyValues(Long assetId, RmsMetadataPropertyValues metadataPropertiesValues) throws Exception, RmsAssetKeyException, RmsMetadataKeyException, RmsServerRequestException
	{

		if (logger.isDebugEnabled())
			logger.debug("Sending asset [ID: " + assetId +
					"] metadata value updates to server");

		// For assetId 42 the path is "/assets/42/metadata". A null assetId gives
		// "/assets/null/metadata".
		String url = serverClient.getServerUrl("/assets/" + assetId +
				"/metadata");
		boolean success = false;
		HttpMethod method = null;

		try
		{
			method = serverClient.post(url, metadataPropertiesValues.toXmlByteArray());

			if (HttpUtil.isSuccessResponse(method))
			{
				if (logger.isInfoEnabled())
					logger.info("Asset [ID: " + assetId + "] update metadata property values submission was successful");

				success = true;
			}
			else
			{
				if (logger.isWarningEnabled())
					logger.warning("Asset [ID: " + assetId + "] update metadata property values submission failed. " + method.getStatusLine());
			}
		}
		catch (Exception e)
		{
			// The original cause stays in the log. Only the RmsServerRequestException below
			// reaches the caller.
			logger.error("Asset [ID: " + assetId + "] update metadata property values submission failed.", e);
		}
		finally
		{
			// Ensure method is released to avoid any lingering resources or connections
			if (method != null)
			{
				method.releaseConnection();
			}
		}

		if (!success)
		{
			throw new RmsServerRequestException(method);
		}
	}

	/**
	 * Calls RMS Server's asset update metadata property value method to send a
	 * metadata value update as a PUT request with a content body containing
	 * the xml representation of the metadata value update object.
	 * 
	 * @param assetId
	 * @param metadataProperty
	 */
	public void updateMetadataPropertyValue(long assetId, RmsMetadataPropertyValue metadataProperty) throws RmsMetadataKeyException, RmsConnectionStateException, IOException, RmsServerRequestException
	{
		// The key is checked before any request, because a null or empty key would build a URL
		// ending in "/metadata/key/".
		if (StringUtil.isNullorEmpty(metadataProperty.getKey()))
			throw new RmsMetadataKeyException();

		if (logger.isDebugEnabled())
			logger.debug("sending asset [ID:" + assetId + "] metadata property value update [" + metadataProperty + "] to server");

		String url = serverClient.getServerUrl("/assets/" + assetId + "/metadata/key/" + metadataProperty.getKey());
		boolean success = false;
		HttpMethod method = null;

		try
		{
			method = serverClient.put(url, metadataProperty.toXmlByteArray());

			if (HttpUtil.isSuccessResponse(method))
			{
				if (logger.isInfoEnabled())
					logger.info("asset [ID:" + assetId + "] metadata property value update [" + metadataProperty + "] submission was successful");

				success = true;
			}
			else
			{
				if (logger.isWarningEnabled())
					logger.warning("asset [ID:" + assetId + "] metadata property value update [" + metadataProperty + "] submission failed.");
			}
		}
		catch (Exception e)
		{
			logger.error("asset [ID:" + assetId + "] metadata property value update [" + metadataProperty + "] submission failed.", e);
		}
		finally
		{
			// Ensure method is released to avoid any lingering resources or connections
			if (method != null)
			{
				method.releaseConnection();
			}
		}

		if (!success)
		{
			throw new RmsServerRequestException(method);
		}
	}
}
