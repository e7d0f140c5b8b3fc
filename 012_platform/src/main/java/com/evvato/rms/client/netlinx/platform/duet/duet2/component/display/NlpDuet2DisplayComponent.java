/*
 * Builds the RMS asset parameters and control methods for one display component of a Duet module.
 * Both lists are gated the same way: the aspect-ratio entry appears only if the caller's blacklist
 * lacks display.aspect.ratio and the component's Has-Aspect-Ratio property is enabled. The
 * aspect-ratio parameter and the control method receive the same indexed key and the same
 * NlpDuet2ComponentProperties instance, which the constructor builds once from the component's
 * aspect-ratio properties. No metadata properties are produced.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.display;

import com.evvato.duet.componentsdk.instance.DisplayComponentInstance;
import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentBase;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperties;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.display.assetparameter.DisplayAspectRatioParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.display.controlmethod.DisplaySetAspectRatioControlMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NlpDuet2DisplayComponent extends NlpDuet2ComponentBase {
	public static final String DISPLAY_ASPECT_RATIO = "display.aspect.ratio";
	private static final String HAS_ASPECT_RATIO = "Has-Aspect-Ratio";
	
	private NlpDuet2Module duet2Module;
	private DisplayComponentInstance displayComponent; 
	private NlpDuet2ComponentProperties aspectRatioProperties;
	
	public NlpDuet2DisplayComponent(NlpDuet2Module duet2Module, DisplayComponentInstance component, int index) {
		super(component, index);
		this.duet2Module = duet2Module;
		this.displayComponent = component;
		// Created once and shared by every parameter and control method built below, so both
		// describe the aspect ratio through the same properties object.
		this.aspectRatioProperties = new NlpDuet2ComponentProperties(displayComponent.api.getAspectRatioProperties(), 0,2,1); 
	}

	@Override
	public List getMetadataProperties() {
		List metadataProperties = new ArrayList();
			
		return metadataProperties;
	}

	@Override
	public List getAssetParameters() {
		// An empty set blacklists nothing, so the result depends only on the Has-Aspect-Ratio
		// check.
		return getAssetParameters(new HashSet());
	}

	public List getAssetParameters(Set componentBlacklist) {
		List assetParameters = new ArrayList();

		if (!componentBlacklist.contains(DISPLAY_ASPECT_RATIO)) {
			if (isHasPropertyEnabled(HAS_ASPECT_RATIO)) {
				// Each call builds a new parameter, and that constructor registers another
				// Display.AspectRatioEvent handler on the component.
				DisplayAspectRatioParameter assetParameter = new DisplayAspectRatioParameter(appendIndexToKey(DISPLAY_ASPECT_RATIO), displayComponent, aspectRatioProperties);				
				assetParameters.add(assetParameter);
			}
		}

		return assetParameters;
	}
	
	@Override
	public List getControlMethods() {
		return getControlMethods(new HashSet());
	}

	public List getControlMethods(Set componentBlacklist) {
		List controlMethods = new ArrayList();

		if (!componentBlacklist.contains(DISPLAY_ASPECT_RATIO)) {
			if (isHasPropertyEnabled(HAS_ASPECT_RATIO)) {
				DisplaySetAspectRatioControlMethod displayControlMethod = new DisplaySetAspectRatioControlMethod(appendIndexToKey(DISPLAY_ASPECT_RATIO), displayComponent, aspectRatioProperties);
				controlMethods.add(displayControlMethod);
			}
		}
				
		return controlMethods;
	}
	
}
