/*
 * Keeps one container per Duet-backed asset, keyed by the asset's client key, and links the Duet
 * module registry to the RMS asset management service. registerAsset finds the module by virtual
 * device DPS, wraps it in a Duet 1 or Duet 2 container and registers the asset.
 * completeDuetAssetRegistration then sends metadata, control methods and parameters, attaches
 * parameter listeners and pushes a batch of current values. executeControlMethod routes a server
 * request to the module, by reflection for Duet 1 and through the device's control method objects
 * for Duet 2. The removal methods detach listeners and drop containers from the shared map.
 */
package com.evvato.rms.client.netlinx.platform.manager.impl;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.asset.duet.DuetModuleListener;
import com.evvato.rms.client.netlinx.platform.asset.duet.NlpDuet1AssetContainer;
import com.evvato.rms.client.netlinx.platform.asset.duet.NlpDuet2AssetContainer;
import com.evvato.rms.client.netlinx.platform.asset.duet.NlpDuetAssetContainer;
import com.evvato.rms.client.netlinx.platform.asset.template.AssetTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.ControlMethodTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameterListener;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ControlMethod;
import com.evvato.rms.client.netlinx.platform.manager.NlpAssetManager;
import com.evvato.rms.client.netlinx.platform.manager.NlpDuetModuleManager;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;

public class NlpAssetManagerImpl implements NlpAssetManager {

	private Logger logger = Log.getLogger(getClass().getName());
	private NlpDuetModuleManager duetModuleManager;
	private RmsAssetManagementService assetManagementService;
	private NlpConfigurationService configurationService;
	/**
	 * Keyed by asset client key. The synchronized wrapper locks on itself, so the synchronized
	 * blocks on this map below also exclude every single get, put and remove made on it elsewhere
	 * in this class.
	 */
	private Map<String, NlpDuetAssetContainer> duetAssets = Collections
			.synchronizedMap(new HashMap<String, NlpDuetAssetContainer>());
	/**
	 * Handed to each Duet 1 module listener created in completeDuetAssetRegistration.
	 */
	private BundleContext bundleContext;

	@Override
	public void registerAsset(NlpDuetAsset duetAsset)
			throws RmsAssetKeyException, RmsConnectionStateException,
			IOException {
		logger.info("Registering Duet based asset...");
		// A previous container for the same client key is dropped first, which also stops its Duet
		// 1 listener or removes its Duet 2 parameter listeners, so registering the same asset
		// again leaves no old listeners attached.
		NlpDuetAssetContainer duetAssetContainer = duetAssets.get(duetAsset
				.getClientKey());

		if (duetAssetContainer != null) {
			logger.debug("Removing existing NlpDuetAssetContainer");
			removeDuetModuleListeners(duetAsset.getClientKey());
			duetAssets.remove(duetAsset.getClientKey());
			duetAssetContainer = null;
		}

		// Both kinds are looked up with the same DPS string, and a Duet 1 module is preferred when
		// both exist. The module has to be in the module manager already; with
		// NlpDuetModuleManagerImpl an unknown DPS gives null here.
		Module duet1Module = duetModuleManager.getDuet1Module(duetAsset
				.getDuetVirtualDeviceDps().toOriginalString());
		com.evvato.duet.componentsdk.base.Module duet2Module = duetModuleManager
				.getDuet2Module(duetAsset.getDuetVirtualDeviceDps()
						.toOriginalString());

		if (duet1Module != null) {
			logger.debug("Found a Duet 1 module for the Duet based asset");
			duetAssetContainer = new NlpDuet1AssetContainer(duetAsset,
					duet1Module);
			logger.debug("Created new NlpDuet1AssetContainer");
		} else if (duet2Module != null) {
			logger.debug("Found a Duet 2 module for the Duet based asset");
			duetAssetContainer = new NlpDuet2AssetContainer(duetAsset,
					duet2Module);
			logger.debug("Created new NlpDuet2AssetContainer");
		} else {
			// With no module only an error is logged: nothing is thrown, the service is not
			// called, and any earlier container for this key is already gone.
			logger.error("Unable to locate Duet module with "
					+ "Physical-Device[" + duetAsset.getDeviceDps()
					+ "] and Duet-Device["
					+ duetAsset.getDuetVirtualDeviceDps() + "]");
		}

		if (duetAssetContainer != null) {
			// The container is stored before the service call, so it stays in the map even if
			// registerAsset throws.
			duetAssets.put(duetAsset.getClientKey(), duetAssetContainer);
			assetManagementService.registerAsset(duetAsset);
		}

	}

	@Override
	public void completeDuetAssetRegistration(NlpDuetAsset duetAsset,
			boolean newServerRegistration) {
		if (logger.isDebugEnabled()) {
			logger.debug("Called: completeDuetAssetRegistration(RmsAsset asset)");
		}

		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Registering duet asset metadata, control methods and parameters.");
			}
			// Current values gathered in either branch are sent together in one batch at the end.
			List<RmsAssetParameterValue> parameterValueUpdates = new ArrayList<RmsAssetParameterValue>();
			NlpDuetAssetContainer duetAssetContainer = duetAssets
					.get(duetAsset.getClientKey());

			// A client key with no container matches neither branch, so the batch stays empty and
			// nothing is sent.
			if (duetAssetContainer instanceof NlpDuet2AssetContainer) {
				NlpDuet2AssetContainer asset = (NlpDuet2AssetContainer) duetAssetContainer;
				List mdProps = asset.getDuet2Device().getMetadataProperties();

				// Metadata, control methods and parameters go to the server only on a new server
				// registration; listeners and current values are handled on every call.
				if (mdProps != null && mdProps.size() > 0
						&& newServerRegistration) {
					assetManagementService.registerMetadataProperties(
							duetAsset, mdProps);
				}

				List deviceControlMethods = asset.getDuet2Device()
						.getControlMethods();
				// Each NlpDuet2ControlMethod is unwrapped to the model object that the service
				// registers.
				List cm = new ArrayList();
				Iterator i = deviceControlMethods.iterator();

				while (i.hasNext()) {
					NlpDuet2ControlMethod controlMethod = (NlpDuet2ControlMethod) i
							.next();
					cm.add(controlMethod.getControlMethod());
				}

				if (cm.size() > 0 && newServerRegistration) {
					assetManagementService.registerControlMethods(duetAsset, cm);
				}

				// register a ParameterUpdateListener with each
				// NlpDuet2AssetParameter
				ParameterUpdateListener parameterUpdateListener = new ParameterUpdateListener(
						duetAsset.getClientKey());
				// One listener is shared by all parameters of this asset and forwards each change
				// under this asset's client key.
				List parameters = asset.getDuet2Device().getAssetParameters();
				List ap = new ArrayList();
				Iterator i1 = parameters.iterator();

				while (i1.hasNext()) {
					NlpDuet2AssetParameter assetParameter = (NlpDuet2AssetParameter) i1
							.next();
					// The listener is attached whether or not this is a new server registration.
					assetParameter.addListener(parameterUpdateListener);
					ap.add(assetParameter.getAssetParameter());

					// continue on to update the parameter value
					RmsAssetParameterValue parameterValue = assetParameter
							.getParameterValue();

					// A parameter with no current value is left out of the batch.
					if (parameterValue != null)
						parameterValueUpdates.add(parameterValue);
				}

				if (ap.size() > 0 && newServerRegistration) {
					assetManagementService.registerParameters(duetAsset, ap);
				}
			} else if (duetAssetContainer instanceof NlpDuet1AssetContainer) {
				NlpDuet1AssetContainer asset = (NlpDuet1AssetContainer) duetAssetContainer;

				// For Duet 1 the lists come straight from the container, and each is sent only
				// when it is non-null and non-empty.
				if (newServerRegistration) {
					List mdProps = asset.getMetadataProperties();

					if (mdProps != null && mdProps.size() > 0) {
						assetManagementService.registerMetadataProperties(
								duetAsset, mdProps);
					}

					List cm = asset.getControlMethods();

					if (cm != null && cm.size() > 0) {
						assetManagementService.registerControlMethods(
								duetAsset, cm);
					}

					List parameters = asset.getParameters();

					if (parameters != null && parameters.size() > 0) {
						assetManagementService.registerParameters(duetAsset,
								parameters);
					}
				}

				// update the current values, and listen for parameter value
				// updates
				if (asset.hasParameterTemplates()) {

					// At most one listener is kept per container: one is created only when none is
					// set, and it is stored only if start() returns true, so a failed start is
					// tried again on the next call.
					if (asset.getDuetModuleListener() == null) {
						DuetModuleListener listenerManager = new DuetModuleListener(
								asset, assetManagementService, bundleContext);

						if (listenerManager != null
								&& listenerManager.start()) {
							asset.setDuetModuleListener(listenerManager);
						}
					}

					ParameterTemplate[] parameterTemplates = asset
							.getParameterTemplates();

					// A template adds a value only when its key is not excluded for this asset, it
					// has a current-value lookup, and the module reports the property; an excluded
					// key is skipped even if the module has it.
					for (int index = 0; index < parameterTemplates.length; index++) {
						if (!assetManagementService.isParameterExcluded(
								duetAsset.getClientKey(),
								parameterTemplates[index].getKey())) {
							if (parameterTemplates[index].hasCurrentValueLookup()
									&& parameterTemplates[index]
											.getDuetModuleHasPropertyResult(asset
													.getNetlinxDuetModule())) {
								RmsAssetParameterValue parameterValue = parameterTemplates[index]
										.getCurrentParameterValue(asset
												.getNetlinxDuetModule());

								if (parameterValue != null)
									parameterValueUpdates.add(parameterValue);
							}
						}
					}
				}
			}

			// The inner try gives a failed batch update its own log message; the outer catch logs
			// and swallows everything else, so this method never throws to its caller.
			try {
				if (!parameterValueUpdates.isEmpty()) {
					assetManagementService.updateParameterValues(
							duetAsset.getClientKey(), parameterValueUpdates);
				}
			} catch (Exception ex) {
				logger.error(
						"Error in completeDuetAssetRegistration() while updating batch of parameter current values.",
						ex);
			}

		} catch (Exception ex) {
			logger.error(
					"exception in 'completeDuetAssetRegistration()'",
					ex);
		}
	}

	@Override
	public void executeControlMethod(String assetClientKey, String methodKey,
			String[] argumentValues) {
		// An unknown client key returns silently, and so does any asset whose container was
		// removed by removeDuetModuleListeners.
		NlpDuetAssetContainer assetContainer = duetAssets.get(assetClientKey);

		if (assetContainer == null) {
			return;
		}

		if (assetContainer instanceof NlpDuet1AssetContainer) {
			Module duetModule = ((NlpDuet1AssetContainer) assetContainer)
					.getNetlinxDuetModule();

			if (duetModule != null) {
				String sdkClass = duetModule
						.getProperty("Device-SDKClass");

				// Keeps the simple class name after the last dot, so "a.b.Switcher" gives
				// "Switcher"; a name with no dot gives lastIndexOf -1, start index 0, and stays
				// whole.
				sdkClass = sdkClass.substring(sdkClass.lastIndexOf(".") + 1);

				// The simple name is passed as the second argument when reading RMS-Asset-Type,
				// and that result likewise when reading RMS-Asset-Template, whose value names the
				// template to load.
				String assetType = duetModule
						.getProperty("RMS-Asset-Type", sdkClass);
				String assetTemplateType = duetModule.getProperty(
						"RMS-Asset-Template", assetType);

				if (logger.isDebugEnabled())
					logger.debug("this asset was detected as a Duet module; attempting to dynamically execute method ["
							+ methodKey
							+ "] based on asset template ["
							+ assetTemplateType + "]");

				try {
					// If the template is missing, has no methods, lacks this key or names no
					// invoke method, nothing runs and nothing is logged.
					if (AssetTemplate.AssetTemplateExists(assetTemplateType)) {
						AssetTemplate assetTemplate = AssetTemplate
								.LoadAssetTemplate(assetTemplateType);

						if (assetTemplate != null
								&& assetTemplate.hasMethods()) {
							ControlMethodTemplate methodTemplate = assetTemplate
									.getMethodByKey(methodKey);

							if (methodTemplate != null
									&& StringUtil.isNotNullorEmpty(methodTemplate
											.getInvokeMethod())) {
								Class moduleClass = duetModule.getClass();

								if (moduleClass != null) {
									// Both stay null for a method without arguments; getMethod
									// treats null parameter types as none and invoke accepts null
									// for no arguments.
									Class[] methodArgumentClasses = null;
									Object[] methodArgumentValues = null;

									if (methodTemplate.hasArguments()) {
										methodArgumentClasses = methodTemplate
												.getArgumentsTemplate()
												.getArgumentClasses();
										// The template turns the raw string arguments into typed
										// values, with the module passed in as well.
										methodArgumentValues = methodTemplate
												.getArgumentsTemplate()
												.getArgumentValues(duetModule,
														argumentValues);
									}

									if (logger.isInfoEnabled())
										logger.info("executing asset ["
												+ assetClientKey
												+ "] control method ["
												+ methodKey
												+ "] dynamically on Duet module using method ["
												+ methodTemplate
														.getInvokeMethod()
												+ "] arguments ["
												+ StringUtil
														.commaDelimitedString(methodArgumentValues)
												+ "]");

									// getMethod finds only public methods, inherited ones
									// included, with exactly these parameter types; a missing
									// method throws NoSuchMethodException and an exception from
									// the call arrives wrapped in InvocationTargetException, both
									// logged by the catch below.
									Method reflectedMethod = moduleClass
											.getMethod(
													methodTemplate
															.getInvokeMethod(),
													methodArgumentClasses);

									// Needed when the class declaring the public method is not
									// itself public, where invoke would otherwise throw
									// IllegalAccessException.
									reflectedMethod.setAccessible(true);
									reflectedMethod.invoke(duetModule,
											methodArgumentValues);
								}
							}
						}
					}
				} catch (Exception ex) {
					logger.error("Exception in 'executeControlMethod'", ex);
				}
			}
		} else if (assetContainer instanceof NlpDuet2AssetContainer) {
			// Keys compare ignoring case and the loop does not stop at a match, so every control
			// method whose key matches runs, each with the same raw string arguments.
			List controlMethods = ((NlpDuet2AssetContainer) assetContainer)
					.getDuet2Device().getControlMethods();
			Iterator i = controlMethods.iterator();

			while (i.hasNext()) {
				NlpDuet2ControlMethod controlMethod = (NlpDuet2ControlMethod) i
						.next();

				if (methodKey.equalsIgnoreCase(controlMethod.getControlMethod()
						.getKey())) {
					if (logger.isInfoEnabled())
						logger.info("executing asset ["
								+ assetClientKey
								+ "] control method ["
								+ methodKey
								+ "] dynamically on Duet2 module with arguments ["
								+ StringUtil
										.commaDelimitedString(argumentValues)
								+ "]");

					controlMethod.execute(argumentValues);
				}
			}
		}
	}

	@Override
	public void removeAllDuetModuleListeners() {
		synchronized (duetAssets) {
			// The keys are copied first because removeDuetModuleListeners removes entries, and
			// iterating the live key set while it shrinks would throw
			// ConcurrentModificationException. The nested lock on the same map is reentrant.
			Iterator<String> keyIterator = new HashSet<String>(
					duetAssets.keySet()).iterator();

			while (keyIterator.hasNext()) {
				removeDuetModuleListeners(keyIterator.next());
			}
		}
	}

	@Override
	public void removeDuetModuleListeners(String clientKey) {
		synchronized (duetAssets) {

			// The container is removed along with its listeners, so until registerAsset runs again
			// this client key is unknown to executeControlMethod and
			// completeDuetAssetRegistration.
			NlpDuetAssetContainer duetAssetContainer = duetAssets
					.remove(clientKey);

			if (duetAssetContainer != null) {
				if (duetAssetContainer instanceof NlpDuet1AssetContainer) {
					DuetModuleListener duetModuleListener = ((NlpDuet1AssetContainer) duetAssetContainer)
							.getDuetModuleListener();

					if (duetModuleListener != null) {
						if (logger.isInfoEnabled())
							logger.info("Removing Duet 1 Module Listener with asset client key["
									+ duetModuleListener.getAssetClientKey()
									+ "]");

						// The listener is stopped, then cleared from the container.
						duetModuleListener.stop();
						((NlpDuet1AssetContainer) duetAssetContainer)
								.setDuetModuleListener(null);
					}
				} else if (duetAssetContainer instanceof NlpDuet2AssetContainer) {
					// Duet 2 parameter listeners are held by the device object, so they are
					// removed there.
					if (logger.isInfoEnabled())
						logger.info("Removing Duet 2 Module Listener with asset client key["
								+ duetAssetContainer.getDuetAsset()
										.getClientKey() + "]");

					((NlpDuet2AssetContainer) duetAssetContainer)
							.getDuet2Device().removeAssetParameterListeners();
				}
			}
		}
	}

	/**
	 * Setter injection points; no method here checks these services for null, so each must be set
	 * before the manager is used.
	 */
	public void setAssetManagementService(
			RmsAssetManagementService assetManagementService) {
		this.assetManagementService = assetManagementService;
	}

	public void setConfigurationService(
			NlpConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	/**
	 * Passed on to each DuetModuleListener that this manager creates.
	 */
	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	public NlpDuetModuleManager getDuetModuleManager() {
		return duetModuleManager;
	}

	public void setDuetModuleManager(NlpDuetModuleManager duetModuleManager) {
		this.duetModuleManager = duetModuleManager;
	}

	// forwards Duet 2 parameter value changes to the asset management service
	private class ParameterUpdateListener implements
			NlpDuet2AssetParameterListener {

		private Logger logger = Log.getLogger(getClass().getName());
		private String assetClientKey = null;

		public ParameterUpdateListener(String assetClientKey) {
			this.assetClientKey = assetClientKey;
		}

		/**
		 * Reads the outer manager's assetManagementService on each call; a failed update is logged
		 * and never thrown back to the parameter that reported it.
		 */
		@Override
		public void parameterUpdated(RmsAssetParameterValue parameterValue) {
			try {
				logger.debug("Updating parameter[" + parameterValue
						+ "] for asset[" + assetClientKey + "]");
				assetManagementService.updateParameterValue(assetClientKey,
						parameterValue);
			} catch (Exception e) {
				logger.error("Could not update parameter: " + parameterValue, e);
			}
		}
	}
}
