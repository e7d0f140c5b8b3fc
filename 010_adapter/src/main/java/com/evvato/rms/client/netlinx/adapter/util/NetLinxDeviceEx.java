package com.evvato.rms.client.netlinx.adapter.util;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.structure.RmsDataStructure;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.BooleanUtils;

/**
 * This class contains additional logic for encoding data received from RMS
 * for a NetLinx Control Module. RmsDataStructure objects have an encode and 
 * decode method. These methods allow each RmsDataStructure object to be 
 * responsible for communicating with the NI and parsing the RMS data. 
 */
public class NetLinxDeviceEx extends NetLinxDevice {
	/**
	 * Must be set through setNlpServiceTracker before any send, because every send reads the
	 * client charset through it. Neither constructor sets it.
	 */
	private NlpServiceTracker nlpServiceTracker;
	
	public NetLinxDeviceEx(DPS dps, boolean isVirtual) {
		super(dps, isVirtual);
	}
	
	private Logger logger = Log.getLogger("NetLinxDeviceEx");

	private String duetModel;
	private String duetMake;
	private String duetRevision;

	public NetLinxDeviceEx() {
		super();
	}
	
	/**
	 * A momentary press: the input channel is turned on and then immediately off.
	 */
	public void push(int channel) {
		push(channel, false);
	}
	/**
	 * With hold true the input channel stays on until release is called for it.
	 */
	public void push(int channel, boolean hold) {
		if (logger.isDebugEnabled()) logger.log("Pushing NetLinx device channel - channel: " + channel + " hold: " + hold);
		onInputChannel(channel);
		if (!hold) {
			offInputChannel(channel);
		}
	}

	/**
	 * Turns off the provided channel
	 * 
	 * @param channel Channel ID
	 */
	public void release(int channel) {
		if (logger.isDebugEnabled()) logger.log("Releasing NetLinx device channel - channel: " + channel);
		this.offInputChannel(channel);
	}

	/**
	 * Sends command to the NI - the client charset from the ConfigurationService will be used
	 * 
	 * @param command Command you wish to send to the NI.
	 */
	public void sendCommandWide(final String command) {
		// The string is turned into bytes with the configured client charset, not the platform
		// default, so non-ASCII text reaches the NI as configured.
		sendCmdInternal(command);
	}
	
	private void sendCmdInternal(final String command) {
		if(logger.isDebugEnabled()){
			logger.log("Sending COMMAND to NetLinx device: " + command);
		}
		try {
			this.sendCommand(command.getBytes(nlpServiceTracker.getConfigurationService().getClientCharset()));
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
	}

	/**
	 * Sends string to the NI - the client charset from the ConfigurationService will be used
	 * 
	 * @param data The data being sent to the NI
	 */
	public void sendStringWide(final String data) {
		sendStrInternal(data);
	}
	
	private void sendStrInternal(final String data) {
		if(logger.isDebugEnabled()){
			logger.log("Sending STRING to NetLinx device: " + data);
		}
		try {
			this.sendString(data.getBytes(nlpServiceTracker.getConfigurationService().getClientCharset()));
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
	}

	/**
	 * Sends a custom event to the NI - the client charset from the ConfigurationService will be used
	 * 
	 * @param customEvtAddress The custom event address
	 * @param customEvtId	The custom event integer ID
	 * @param dataStructure The RmsDataStructure to encode and send
	 * @param customEvtValue1 Custom event value
	 */
	public void sendCustomEvent(final int customEvtAddress, final int customEvtId, final RmsDataStructure dataStructure, final int customEvtValue1) {
		// Every overload funnels into sendCustomEvtInternal. Value slots not given are sent as 0,
		// and a missing text is sent as "".
		sendCustomEvtInternal(customEvtAddress, customEvtId, dataStructure, customEvtValue1, 0, 0, "");
	}

	/**
	 * Sends a custom event to the NI - the client charset from the ConfigurationService will be used
	 * 
	 * @param customEvtAddress The custom event address
	 * @param customEvtId	The custom event integer ID
	 * @param dataStructure The RmsDataStructure to encode and send
	 * @param customEvtValue1 Custom event value #1
	 * @param customEvtValue2 Custom event value #2
	 * @param customEvtValue3 Custom event value #3
	 * @param customEvtText The custom event text
	 */
	public void sendCustomEvent(final int customEvtAddress, final int customEvtId, final RmsDataStructure dataStructure, final int customEvtValue1, final int customEvtValue2, final int customEvtValue3, final String customEvtText) {
		sendCustomEvtInternal(customEvtAddress, customEvtId, dataStructure, customEvtValue1, customEvtValue2, customEvtValue3, customEvtText);
	}

	/**
	 * Sends a custom event to the NI - the client charset from the ConfigurationService will be used
	 * 
	 * @param customEvtAddress The custom event address
	 * @param customEvtId	The custom event integer ID
	 * @param dataStructure The RmsDataStructure to encode and send
	 * @param customEvtValue1 Custom event value #1
	 * @param customEvtValue2 Custom event value #2
	 * @param customEvtText The custom event text
	 */
	public void sendCustomEvent(final int customEvtAddress, final int customEvtId, final RmsDataStructure dataStructure, final int customEvtValue1, final int customEvtValue2, final String customEvtText)
	{
		sendCustomEvtInternal(customEvtAddress, customEvtId, dataStructure, customEvtValue1, customEvtValue2, 0, customEvtText);
	}

	/**
	 * Sends a custom event to the NI - the client charset from the ConfigurationService will be used
	 * 
	 * @param customEvtAddress The custom event address
	 * @param customEvtId	The custom event integer ID
	 * @param dataStructure The RmsDataStructure to encode and send
	 * @param customEvtValue1 Custom event value #1
	 * @param customEvtText The custom event text
	 */
	public void sendCustomEvent(final int customEvtAddress, final int customEvtId, final RmsDataStructure dataStructure, final int customEvtValue1, final String customEvtText)
	{
		sendCustomEvtInternal(customEvtAddress, customEvtId, dataStructure, customEvtValue1, 0, 0, customEvtText);
	}

	/**
	 * Sends a custom event to the NI (Using the specified encoding from the ConfigurationService.
	 * 
	 * @param customEvtAddress The custom event address
	 * @param customEvtId	The custom event integer ID
	 * @param dataStructure The RmsDataStructure to encode and send
	 * @param customEvtText The custom event text
	 */
	public void sendCustomEvent(final int customEvtAddress, final int customEvtId, final RmsDataStructure dataStructure, final String customEvtText) {
		sendCustomEvtInternal(customEvtAddress, customEvtId, dataStructure, 0, 0, 0, customEvtText);
	}
	
	/**
	 * Sends a custom event to the NI - the client charset from the ConfigurationService will be used
	 * 
	 * @param customEvtAddress The custom event address
	 * @param customEvtId	The custom event integer ID
	 * @param dataStructure The RmsDataStructure to encode and send
	 */
	public void sendCustomEvent(final int customEvtAddress, final int customEvtId, final RmsDataStructure dataStructure) {
		sendCustomEvtInternal(customEvtAddress, customEvtId, dataStructure, 0, 0, 0, "");
	}

	/**
	 * Sends the custom event. If the encoded RmsDataStructure is larger than 1800
	 * bytes the event will not be sent and an error message will be logged.
	 * 
	 * @param customEvtAddress The custom event address
	 * @param customEvtId The custom event ID
	 * @param dataStructure The RmsDataStructure
	 * @param customEvtValue1 Custom event value #1
	 * @param customEvtValue2 Custom event value #2
	 * @param customEvtValue3 Custom event value #3
	 * @param customEvtText The custom event text 
	 */
	private void sendCustomEvtInternal(final int customEvtAddress, final int customEvtId, final RmsDataStructure dataStructure, final int customEvtValue1, final int customEvtValue2, final int customEvtValue3, final String customEvtText) {
		// The structure is encoded with the client charset. A null structure sends an empty
		// payload.
		byte[] dataStructureBytes = dataStructure != null
				? dataStructure.encode(nlpServiceTracker.getConfigurationService().getClientCharset())
				: new byte[0];
		// The limit is inclusive: 1800 bytes is sent, 1801 is dropped with an error rather than
		// split or truncated.
		if(dataStructureBytes.length <= 1800) { 
			if(logger.isDebugEnabled()) {
				logger.debug("Sending CUSTOM EVENT to NetLinx device: ADDRESS=" + customEvtAddress + "/EVENT=" + customEvtId);
			}
			// The third argument flags whether a structure is attached: BooleanUtils.toInteger
			// gives 1 for true and 0 for false.
			super.sendCustom(customEvtAddress,
					  		 customEvtId,
					  		 BooleanUtils.toInteger(dataStructure != null),
					  		 customEvtValue1,
					  		 customEvtValue2,
					  		 customEvtValue3,
					  		 customEvtText,
					  		 dataStructureBytes);
		} else {
			logger.error("Could not send CUSTOM EVENT to NetLinx device: ADDRESS=" + customEvtAddress + "/EVENT=" + customEvtId + " because the size["+dataStructureBytes.length +"] was too large.");
		}
	}

	/**
	 * Sets the state of a channel on the NetLinx device.
	 * 
	 * @param channel Channel ID
	 * @param state Binary state of channel
	 */
	public void setChannel(int channel, boolean state) {
		if (logger.isDebugEnabled()) logger.log("Setting NetLinx device channel - channel: " + channel + " state: " + state);
		// Unlike push and release, which use the input-channel calls, this drives the channel
		// through on/off.
		if (state) this.on(channel);	
		else this.off(channel);
	}
	
	/**
	 * Keeps the Duet module's model, make and revision that this virtual device stands for.
	 */
	public void setDuetInfo(String model, String make, String revision) {
		this.duetModel = model;
		this.duetMake = make;
		this.duetRevision = revision;
	}

	public NlpServiceTracker getNlpServiceTracker() {
		return nlpServiceTracker;
	}
	
	public void setNlpServiceTracker(NlpServiceTracker nlpServiceTracker) {
		this.nlpServiceTracker = nlpServiceTracker;
	}
}
