/*
 * Relays asset-management events from the RMS client to a NetLinx virtual device. Each handler
 * builds a text command with SendStringBuilder and sends it through sendResponse from
 * RmsEventListenerBase. Location changes and control-method executions also send a custom event
 * carrying a binary structure, and the start of registration switches 249 on. The constructor
 * opens OSGi service trackers for the asset-management and location services; assetLocationChange
 * later queries them for the asset's current location and the client default location. A parameter
 * update produces two commands in sequence, and an asset removal sends nothing.
 */
package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.event.AssetEvent;
import com.evvato.rms.client.event.AssetLocationChangeEvent;
import com.evvato.rms.client.event.AssetParameterUpdateEvent;
import com.evvato.rms.client.event.AssetRegistrationEvent;
import com.evvato.rms.client.event.AssetRemovalEvent;
import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetLocationChangeMessage;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsAssetLocationChangeMessageSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsAssetParameterValueSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.structure.RmsAssetControlMethodStructure;
import com.evvato.rms.client.netlinx.adapter.structure.RmsLocationStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsLocationService;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class AssetManagementEventListener extends RmsEventListenerBase implements RmsAssetManagementEventListener
{
	private Logger logger = Log.getLogger(this.getClass().getName());

	private ServiceTracker assetManagementServiceTracker = null;
	private ServiceTracker locationServiceTracker = null;

	public AssetManagementEventListener(BundleContext context, NetLinxDeviceEx virtualDevice)
	{
		super(context, virtualDevice);

		// ServiceTracker.getService returns null until a matching service is registered, so the
		// two private getters can return null.
		this.assetManagementServiceTracker = new ServiceTracker(context, RmsAssetManagementService.class.getName(), null);
		this.assetManagementServiceTracker.open();

		this.locationServiceTracker = new ServiceTracker(context, RmsLocationService.class.getName(), null);
		this.locationServiceTracker.open();
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsAssetManagementEventListener#registerAssets(com.evvato.rms.client.event.AssetEvent)
	 */
	public void registerAssets(AssetEvent event)
	{
		if(logger.isInfoEnabled()) logger.info("Begin asset management registrations");

		// 249 is switched on before ASSETS.REGISTER is sent. ConnectionEventListener switches it
		// off again when the server goes offline or reinitializes.
		this.rmsVirtualDevice.on(249);

		this.sendResponse("ASSETS.REGISTER");
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsAssetManagementEventListener#assetRegistered(com.evvato.rms.client.event.AssetRegistrationEvent)
	 */
	public void assetRegistered(AssetRegistrationEvent event)
	{
		SendStringBuilder ssb = new SendStringBuilder("ASSET.REGISTERED");
		// Parameters are added in this order: client key, server ID, whether the server
		// registration is new, then the DPS when a device is present.
		ssb.addParameter(event.getAsset().getClientKey());
		ssb.addParameter(Long.toString(event.getAsset().getId().longValue()));
		ssb.addParameter(Boolean.toString(event.isNewServerRegistration()));
		// an asset registered without a NetLinx device (ASSET.REGISTER) has no DPS to report
		if (event.getAsset().getNetlinxDevice() != null) {
			ssb.addParameter(event.getAsset().getNetlinxDevice().getDPS());
		}

		this.sendResponse(ssb.toString());
	}

	@SuppressWarnings("null")
    @Override
	public void assetLocationChange(AssetLocationChangeEvent event)
	{
		RmsLocation location = null, defaultlocation = null;
		RmsLocationStructure locStruct = null;
		String assetClientKey = null;
		boolean isClientDefaultLocation = false;
		int assetId = 0;

		// If the asset-management service is absent, service is null and the call below fails
		// inside the try, so location stays null and the handler continues.
		RmsAssetManagementService service = this.getAssetManagementService();
		try
		{
			location = service.getLocation(event.getAssetId());
		}
		catch (Exception except)
		{
			except.printStackTrace();
		}
		defaultlocation = this.getLocationService().getDefaultClientLocation();

		// Both locations must be non-null for the IDs to be compared; otherwise the asset is
		// reported as not being at the client default location.
		if(defaultlocation != null && location != null && location.getId() == defaultlocation.getId())
			isClientDefaultLocation = true;

		// The structure is built even when location is null, for example after the lookup failed.
		locStruct = new RmsLocationStructure(location);
		assetClientKey = event.getAssetClientKey();
		// The asset ID is narrowed with an int cast to fit the custom event argument.
		assetId = (int) event.getAssetId();

		RmsAssetLocationChangeMessage locationChangeMessage = event.getAssetLocationChangeMessage();
		// The text form is sent before the binary custom event.
		this.sendResponse(RmsAssetLocationChangeMessageSendStringUtil.getNetLinxSendString(locationChangeMessage));

		// Custom event arguments, in order: 3 and 3, the location structure, 1 or 0 for the
		// default-location flag, the asset ID, and the client key.
		this.rmsVirtualDevice.sendCustomEvent(3, 3, locStruct, isClientDefaultLocation ? 1 : 0 , assetId, assetClientKey);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsAssetManagementEventListener#assetRemoval(com.evvato.rms.client.event.AssetRemovalEvent)
	 */
	public void assetRemoval(AssetRemovalEvent event)
	{

	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsAssetManagementEventListener#executeControlMethod(com.evvato.rms.client.event.ExecuteAssetControlMethodEvent)
	 */
	public void executeControlMethod(ExecuteAssetControlMethodEvent event)
	{
		SendStringBuilder ssb = new SendStringBuilder("ASSET.METHOD.EXECUTE");
		ssb.addParameter(event.getAssetClientKey());
		ssb.addParameter(event.getMethodKey());

		// The loop runs only when hasArgumentValues is true, while argumentCount below checks for
		// null separately. An empty array adds no parameters and gives a count of 0.
		if(event.hasArgumentValues())
		{
			String[] argumentValues = event.getArgumentValues();

			for(int index = 0; index < argumentValues.length; index++)
			{
				ssb.addParameter(argumentValues[index]);
			}
		}

		this.sendResponse(ssb.toString());

		int argumentCount = 0;
		if(event.getArgumentValues() != null) argumentCount = event.getArgumentValues().length;

		// Custom event 3/301 carries the method call as a structure, followed by the argument
		// count computed above.
		this.rmsVirtualDevice.sendCustomEvent(3,
											  301,
											  new RmsAssetControlMethodStructure(event),
											  argumentCount);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsAssetManagementEventListener#parameterUpdate(com.evvato.rms.client.event.AssetParameterUpdateEvent)
	 */
	public void parameterUpdate(AssetParameterUpdateEvent event)
	{
		SendStringBuilder ssb = new SendStringBuilder("ASSET.PARAM.UPDATE");
		ssb.addParameter(event.getAssetClientKey());
		RmsAssetParameterValue parameterValue = event.getParameterUpdate();
		// The update command carries the client key, then every parameter string produced for the
		// new value.
		ssb.addParameters(RmsAssetParameterValueSendStringUtil.getNetLinxParameters(parameterValue));

		this.sendResponse(ssb.toString());

		// A fresh builder sends ASSET.PARAM.VALUE after the update command, using the key, name
		// and value from getParameter().
		ssb = new SendStringBuilder("ASSET.PARAM.VALUE");
		ssb.addParameter(event.getAssetClientKey());
		ssb.addParameter(event.getParameter().getKey());
		ssb.addParameter(event.getParameter().getName());
		ssb.addParameter(event.getParameter().getValue());

		this.sendResponse(ssb.toString());
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsAssetManagementEventListener#parameterReset(com.evvato.rms.client.event.AssetParameterUpdateEvent)
	 */
	public void parameterReset(AssetParameterUpdateEvent event)
	{
		// Uses the same four parameters as ASSET.PARAM.VALUE but under ASSET.PARAM.RESET, and only
		// this one command is sent.
		SendStringBuilder ssb = new SendStringBuilder("ASSET.PARAM.RESET");
		ssb.addParameter(event.getAssetClientKey());
		ssb.addParameter(event.getParameter().getKey());
		ssb.addParameter(event.getParameter().getName());
		ssb.addParameter(event.getParameter().getValue());

		this.sendResponse(ssb.toString());
	}

	private RmsAssetManagementService getAssetManagementService()
	{
		// Returns null while no service is tracked. In assetLocationChange, only the getLocation
		// call is wrapped to catch the resulting failure.
		return (RmsAssetManagementService) this.assetManagementServiceTracker.getService();
	}

	private RmsLocationService getLocationService()
	{
		return (RmsLocationService) this.locationServiceTracker.getService();
	}
}
