/*
 * Wraps a Duet module as an RMS asset. The constructor fills missing RMS-Asset-* module
 * properties, first from an asset template and then from the module's Device-* properties. It
 * copies the results into the asset fields and writes the asset values back into any module
 * properties still empty. When a template was loaded, the metadata, control method and parameter
 * getters build RMS objects from its entries against the module; without one they return null.
 */
package com.evvato.rms.client.netlinx.platform.model.duet;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.netlinx.platform.asset.template.AssetTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.ControlMethodTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.MetadataPropertyTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.netlinx.platform.model.NLPlatformAsset;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RmsAssetDuetDevice extends NLPlatformAsset {
	/**
	 * Keys under which getProperties adds the module's Duet-Device, Device-SDKClass and
	 * Duet-Module values.
	 */
	public static final transient String DUET_DPS_PROPERTY = "duet.dps";
	public static final transient String DUET_SDK_CLASS_PROPERTY = "duet.sdk.class";
	public static final transient String DUET_MODULE_PROPERTY = "duet.module";
	
	/**
	 * The constructor stores defaults and write-backs in this module, and the template entries
	 * read from it when building RMS objects.
	 */
	private transient Module duetModule;
	/**
	 * Null when no template exists for the type or loading it threw; every template-based getter
	 * checks this first.
	 */
	private transient AssetTemplate assetTemplate;

	public RmsAssetDuetDevice(Module duetModule) {
		this.duetModule = duetModule;
		String sdkClass = duetModule.getProperty("Device-SDKClass");
		// Keeps only the simple class name, so "x.y.Switcher" gives "Switcher"; without a dot,
		// lastIndexOf returns -1 and the whole string is kept.
		sdkClass = sdkClass.substring(sdkClass.lastIndexOf(".") + 1);
		String assetType = duetModule.getProperty("RMS-Asset-Type", sdkClass);
		// An empty template name takes the RMS-Asset-Type property, and the asset type computed
		// above is used when that is empty too.
		setDefaultProperty("RMS-Asset-Template", "RMS-Asset-Type");
		String assetTemplateType = duetModule.getProperty("RMS-Asset-Template", assetType);
		try {
			// Template defaults are applied before the Device-* fallbacks below. Each setter fills
			// only empty properties, so the precedence is an existing module value, then the
			// template, then the Device-* property.
			if (AssetTemplate.AssetTemplateExists(assetTemplateType)) {
				assetTemplate = AssetTemplate.LoadAssetTemplate(assetTemplateType);
				// pre-set defaults from Asset Template
				setDefaultPropertyValue("RMS-Asset-Type", assetTemplate.getAssetTypeKey());
				setDefaultPropertyValue("RMS-Asset-Description", assetTemplate.getDescription());
				setDefaultPropertyValue("RMS-Asset-Firmware-Version", assetTemplate.getFirmwareVersion());
				setDefaultPropertyValue("RMS-Asset-Make", assetTemplate.getManufacturerName());
				setDefaultPropertyValue("RMS-Asset-Make-Url", assetTemplate.getManufacturerUrl());
				setDefaultPropertyValue("RMS-Asset-Model", assetTemplate.getModelName());
				setDefaultPropertyValue("RMS-Asset-Model-Url", assetTemplate.getModelUrl());
				setDefaultPropertyValue("RMS-Asset-Name", assetTemplate.getName());
				setDefaultPropertyValue("RMS-Asset-Serial", assetTemplate.getSerialNumber());
			}
		} catch (Exception ex) {
			// A failure here is printed and construction goes on; the Device-* fallbacks below
			// still run.
			ex.printStackTrace();
		}
		// Device-Name is preferred as the name source; otherwise the name comes from Device-Model,
		// which also feeds RMS-Asset-Model.
		if (StringUtil.isNotNullorEmpty(duetModule.getProperty("Device-Name"))) {
			setDefaultProperty("RMS-Asset-Name", "Device-Name");
		} else {
			setDefaultProperty("RMS-Asset-Name", "Device-Model");
		}
		setDefaultPropertyValue("RMS-Asset-Type", assetType);
		setDefaultProperty("RMS-Asset-Description", "Device-Description");
		setDefaultProperty("RMS-Asset-Make", "Device-Make");
		setDefaultProperty("RMS-Asset-Make-Url", "Device-Make-Url");
		// With the first-in-list flag, a model list such as "A100,A200" yields only "A100".
		setDefaultProperty("RMS-Asset-Model", "Device-Model", true);
		setDefaultProperty("RMS-Asset-Model-Url", "Device-Model-Url");
		setDefaultPropertyValue("RMS-Asset-Firmware-Version", duetModule.getFWVersion());
		setDefaultProperty("RMS-Asset-Serial", "Device-Serial");
		// From here the now-defaulted module properties are the only source for the asset fields;
		// "Unknown" is used when no type was found.
		setAssetTypeKey(duetModule.getProperty("RMS-Asset-Type", "Unknown"));
		setDPS(new DPS(duetModule.getProperty("Physical-Device")));
		setName(duetModule.getProperty("RMS-Asset-Name", null));
		// The physical DPS must be set first because the default client key is its local string.
		setClientKey(duetModule.getProperty("RMS-Asset-Client-Key", NetLinxUtil.getDpsLocalString(this.getDPS())));
		setGlobalKey(duetModule.getProperty("RMS-Asset-Global-Key", null));
		setDescription(duetModule.getProperty("RMS-Asset-Description", null));
		setFirmwareVersion(duetModule.getProperty("RMS-Asset-Firmware-Version", null));
		setManufacturerName(duetModule.getProperty("RMS-Asset-Make", null));
		setManufacturerUrl(duetModule.getProperty("RMS-Asset-Make-Url", null));
		setModelName(duetModule.getProperty("RMS-Asset-Model", null));
		setModelUrl(duetModule.getProperty("RMS-Asset-Model-Url", null));
		setModuleName("RMS Client");
		setModuleVersion(RmsClientConstants.getClientVersion());
		setSerialNumber(duetModule.getProperty("RMS-Asset-Serial", null));
		// write values back to duet module
		setPropertyValue("RMS-Asset-Name", getName());
		setPropertyValue("RMS-Asset-Type", getAssetTypeKey());
		setPropertyValue("RMS-Asset-Client-Key", getClientKey());
		setPropertyValue("RMS-Asset-Global-Key", getGlobalKey());
		setPropertyValue("RMS-Asset-Description", getDescription());
		setPropertyValue("RMS-Asset-Firmware-Version", getFirmwareVersion());
		setPropertyValue("RMS-Asset-Make", getManufacturerName());
		setPropertyValue("RMS-Asset-Make-Url", getManufacturerUrl());
		setPropertyValue("RMS-Asset-Model", getModelName());
		setPropertyValue("RMS-Asset-Model-Url", getModelUrl());
		setPropertyValue("RMS-Asset-Serial", getSerialNumber());
		// setPropertyValue never overwrites, so these write-backs only fill gaps, such as the
		// client key derived from the DPS and the module name and version.
		setPropertyValue("RMS-Asset-Module-Name", getModuleName());
		setPropertyValue("RMS-Asset-Module-Version", getModuleVersion());
	}

	public Module getDuetModule() {
		return duetModule;
	}
	
	private void setDefaultProperty(String rmsPropertyName, String rmsDefaultPropertyName) {
		setDefaultProperty(rmsPropertyName, rmsDefaultPropertyName, false);
	}
	
	/**
	 * Acts only when the property is null or empty. The default's value is copied even if blank;
	 * only the list trimming needs a non-blank value.
	 */
	private void setDefaultProperty(String rmsPropertyName, String rmsDefaultPropertyName, boolean useFirstInList) {
		if (StringUtil.isNullorEmpty(duetModule.getProperty(rmsPropertyName))) {
			if (rmsDefaultPropertyName != null) {
				String defaultValue = duetModule.getProperty(rmsDefaultPropertyName);
				if (StringUtils.isNotBlank(defaultValue)) {
					if (useFirstInList) {
						List valueList = StringUtil.commaDelimitedList(defaultValue);
						if (valueList.size() > 0) {
							defaultValue = valueList.get(0).toString();
						}
					}
				}
				duetModule.setProperty(rmsPropertyName, defaultValue);
			}
		}		
	}
	
	/**
	 * Unlike setDefaultProperty, a null default leaves the property untouched, but an empty string
	 * is still written.
	 */
	private void setDefaultPropertyValue(String rmsPropertyName, String defaultValue) {
		if (StringUtil.isNullorEmpty(duetModule.getProperty(rmsPropertyName))) {
			if (defaultValue != null) {
				duetModule.setProperty(rmsPropertyName, defaultValue);
			}
		}
	}
	
	/**
	 * Writes only when the module property is empty and the value is non-empty, so it never
	 * replaces a value and never stores an empty one.
	 */
	private void setPropertyValue(String rmsPropertyName, String value) {
		if (StringUtil.isNullorEmpty(duetModule.getProperty(rmsPropertyName))) {
			if (StringUtil.isNotNullorEmpty(value)) {
				duetModule.setProperty(rmsPropertyName, value);
			}
		}
		
	}
	
	/**
	 * True only for a Module whose RMS-Type equals "asset", ignoring case; any exception while
	 * reading it gives false.
	 */
	public static boolean isRmsAssetDuetModule(Object object) {
		if (Module.class.isInstance(object)) {
			try {
				Module duetModule = (Module) object;
				return duetModule.getProperty("RMS-Type").equalsIgnoreCase("asset");
			} catch (Exception ex) {
				return false;
			}
		}
		
		return false;
	}
	
	public AssetTemplate getAssetTemplate() {
		return assetTemplate;
	}
	
	public boolean hasAssetTemplate() {
		return assetTemplate != null;
	}
	
	/**
	 * Null means no template or no metadata section. Otherwise the list holds one entry per
	 * template property that resolves against the module, so it may be empty.
	 */
	public List getMetadataProperties() {
		if (hasAssetTemplate() && assetTemplate.hasMetadata()) {
			List metadataProperties = new ArrayList();
			MetadataPropertyTemplate[] metadataPropertyTemplates = assetTemplate.getMetadata().getProperties();
			
			for (int i = 0; i < metadataPropertyTemplates.length; i++) {
				RmsMetadataProperty metadataProperty = metadataPropertyTemplates[i].getMetadataProperty(duetModule);
				if (metadataProperty != null)
					metadataProperties.add(metadataProperty);
			}
			
			return metadataProperties;
		}
		else
			return null;
	}
	
	/**
	 * Follows the same pattern for control methods: entries the template cannot build for this
	 * module are skipped.
	 */
	public List getControlMethods() {
		if (hasAssetTemplate() && assetTemplate.hasMethods()) {
			List controlMethodsList = new ArrayList();
			ControlMethodTemplate[] controlMethodTemplates = assetTemplate.getMethods().getMethods();
			
			for (int i = 0; i < controlMethodTemplates.length; i++) {
				RmsAssetControlMethod controlMethod = controlMethodTemplates[i].getControlMethod(duetModule);
				if (controlMethod != null)
					controlMethodsList.add(controlMethod);
			}
			
			return controlMethodsList;
		}
		else
			return null;
	}
	
	/**
	 * Follows the same pattern for parameters, with the same null and skip rules.
	 */
	public List getParameters() {
		if (hasAssetTemplate() && assetTemplate.hasParameters()) {
			List parameterList = new ArrayList();
			ParameterTemplate[] parameterTemplates = assetTemplate.getParameters().getParameters();
			
			for (int i = 0; i < parameterTemplates.length; i++) {
				RmsAssetParameter parameter = parameterTemplates[i].getParameter(duetModule);
				if (parameter != null)
					parameterList.add(parameter);
			}
			
			return parameterList;
		}
		else
			return null;
	}
	
	/**
	 * Returns the template's raw parameter array, for callers that need the definitions rather
	 * than the built parameters.
	 */
	public ParameterTemplate[] getParameterTemplates() {
		if (hasAssetTemplate() && assetTemplate.hasParameters()) {
			return assetTemplate.getParameters().getParameters();
		}
		else
			return null;
	}
	
	/**
	 * Defers to the template's parameter section to report whether it holds any entries.
	 */
	public boolean hasParameterTemplates() {
		if (hasAssetTemplate() && assetTemplate.hasParameters()) {
			return assetTemplate.getParameters().hasParameters();
		}
		else
			return false;
	}
	
	/**
	 * Adds three duet.* entries to the map from the superclass; the values are whatever the module
	 * reports, null included.
	 */
	public Map getProperties() {
		Map map = super.getProperties();
		map.put(DUET_DPS_PROPERTY, getDuetModule().getProperty("Duet-Device"));
		map.put(DUET_SDK_CLASS_PROPERTY, getDuetModule().getProperty("Device-SDKClass"));
		map.put(DUET_MODULE_PROPERTY, getDuetModule().getProperty("Duet-Module"));
		return map;
	}
}
