/*
 * Represents one device driven by a Duet module as a list of RMS component wrappers, and gathers
 * metadata properties, asset parameters and control methods from those wrappers in list order.
 * getDuet2Components builds the wrappers from the module's component instances, appends a display
 * usage wrapper for TV and monitor devices, and ends with one shared device component. Asset
 * parameters and control methods are collected once and cached, while metadata properties are
 * rebuilt on every call from newly created wrappers.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.device;

import com.evvato.duet.componentsdk.base.ComponentInstance;
import com.evvato.duet.componentsdk.instance.DisplayComponentInstance;
import com.evvato.duet.componentsdk.instance.PowerComponentInstance;
import com.evvato.duet.componentsdk.instance.SourceSelectComponentInstance;
import com.evvato.duet.componentsdk.instance.TunerComponentInstance;
import com.evvato.duet.componentsdk.instance.VolumeComponentInstance;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2Component;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.device.NlpDuet2DeviceComponent;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.display.NlpDuet2DisplayComponent;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.displayusage.NlpDisplayUsageComponent;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.power.NlpDuet2PowerComponent;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.sourceselect.NlpDuet2SourceSelectComponent;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.NlpDuet2TunerComponent;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.NlpDuet2VolumeComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NlpDuet2Device {

	
	/**
	 * Device type strings passed in by the subclasses; only TV and MONITOR change behaviour, by
	 * allowing the display usage component.
	 */
	public static final String VIDEO_PROJECTOR = "VideoProjector";
	
	public static final String MONITOR = "Monitor";
	
	public static final String TV = "TV";
	
	private Logger logger;

	
	private NlpDuet2Module duet2Module;
	
	/**
	 * Built on the first getControlMethods call and kept afterwards, so later calls return the
	 * same list without querying the module again.
	 */
	private List controlMethods;

	private List assetParameters;

	private String deviceType;
	
	/**
	 * Created on the first getDuet2Components call and reused, so every component list holds the
	 * same device component instance.
	 */
	private NlpDuet2DeviceComponent deviceComponent;
	
	public NlpDuet2Device(NlpDuet2Module duet2Module, String deviceType) {
		this.logger = Log.getLogger(this.getClass().getName());
		this.duet2Module = duet2Module;
		this.deviceType = deviceType;
	}

	/**
	 * Rebuilt on each call, so the wrappers it queries are new objects every time, apart from the
	 * shared device component.
	 */
	public List getMetadataProperties() {
		List metadataProperties = new ArrayList();
		List duet2Components = getDuet2Components();
		Iterator i = duet2Components.iterator();
		while (i.hasNext()) {
			NlpDuet2Component component = (NlpDuet2Component) i.next();
			metadataProperties.addAll(component.getMetadataProperties());
		}
		return metadataProperties;
	}

	public List getAssetParameters() {
		if (assetParameters == null) {
			assetParameters = new ArrayList();
			List duet2Components = getDuet2Components();
			Iterator i = duet2Components.iterator();
			while (i.hasNext()) {
				NlpDuet2Component component = (NlpDuet2Component) i.next();
				assetParameters.addAll(component.getAssetParameters());
			}
		}
		return assetParameters;
	}
	
	public List getControlMethods() {
		if (controlMethods == null) {
			controlMethods = new ArrayList();
			List duet2Components = getDuet2Components();
			Iterator i = duet2Components.iterator();
			while (i.hasNext()) {
				NlpDuet2Component component = (NlpDuet2Component) i.next();
				controlMethods.addAll(component.getControlMethods());
			}
		}
		return controlMethods;
	}
	
	/**
	 * Goes through getAssetParameters, so calling it before any parameters were requested first
	 * builds the list; each element must be an NlpDuet2AssetParameter and is disposed before its
	 * listeners are removed, and the cached list itself is kept.
	 */
	public void removeAssetParameterListeners() {
		List assetParameters = getAssetParameters();
		Iterator i = assetParameters.iterator();
		while (i.hasNext()) {
			NlpDuet2AssetParameter parameter = (NlpDuet2AssetParameter) i.next();
			parameter.dispose();
			parameter.removeAllListeners();
		}
	}
	
	/**
	 * Matches each component instance by its exact type string and numbers wrappers per type in
	 * encounter order; for components Volume, Power, Volume the volume indexes are 0 and 1 and the
	 * power index is 0. Instances of any other type are skipped.
	 */
	private List getDuet2Components() {
		List duet2Components = new ArrayList();

		
		List components = duet2Module.getDuet2Module().api.getComponents();
		
		int sourceSelectCount = 0, displayCount = 0, powerCount = 0, tunerCount = 0, volumeCount = 0;
		PowerComponentInstance powerComponent = null;
		Iterator i = components.iterator();
		while (i.hasNext()) {
			ComponentInstance componentInstance = (ComponentInstance) i.next();
			
			if (componentInstance.getType().equals("SourceSelect")) {
				duet2Components.add(new NlpDuet2SourceSelectComponent(duet2Module, (SourceSelectComponentInstance) componentInstance, sourceSelectCount++));
			} else if (componentInstance.getType().equals("Display")) {
				duet2Components.add(new NlpDuet2DisplayComponent(duet2Module, (DisplayComponentInstance) componentInstance, displayCount++));
			} else if (componentInstance.getType().equals("Power")) {
				// Overwritten at each Power component, so with several of them the last one seen
				// feeds the display usage component.
				powerComponent = (PowerComponentInstance) componentInstance;
				duet2Components.add(new NlpDuet2PowerComponent(duet2Module, (PowerComponentInstance) componentInstance, powerCount++));
			} else if (componentInstance.getType().equals("Tuner")) {
				duet2Components.add(new NlpDuet2TunerComponent(duet2Module, (TunerComponentInstance) componentInstance, tunerCount++));
			} else if (componentInstance.getType().equals("Volume")) {
				duet2Components.add(new NlpDuet2VolumeComponent(duet2Module, (VolumeComponentInstance) componentInstance, volumeCount++));
			}			
		}
		
		// Add a display usage component
		if (TV.equals(deviceType) || MONITOR.equals(deviceType)) {
			// Reached only for TV or Monitor types; without a Power component no display usage
			// entry is added, and the entry built always has index 0.
			if (powerComponent != null) {
				duet2Components.add(new NlpDisplayUsageComponent(duet2Module, powerComponent, 0));
			} 
		}
		
		if (deviceComponent == null) {
			deviceComponent = new NlpDuet2DeviceComponent(duet2Module);
		}
		duet2Components.add(deviceComponent);
		
		return duet2Components;
	}
	
}
