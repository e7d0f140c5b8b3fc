/*
 * Tracks usage for a lamp parameter of a Duet lamp module in one of two modes: it either feeds
 * lamp power changes to the inherited usage timer, or, once the module proves it reports lamp
 * hours itself, sends those hours straight to the asset management service. start registers this
 * object as a lamp listener and picks the initial mode. After that, power events drive
 * updateUsageState and lamp time events drive sendRealLampTime. The moduleIsTrackingLampTime flag
 * is shared by every path: once it is true, power events are ignored and isLampActive reports
 * false.
 */
package com.evvato.rms.client.netlinx.platform.asset.duet.parameter;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.duet.devicesdk.component.ILampComponent;
import com.evvato.duet.devicesdk.component.ILampComponentListener;
import com.evvato.duet.devicesdk.component.LampComponentEvent;
import com.evvato.duet.devicesdk.type.PowerState;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.util.StringUtil;

import org.osgi.framework.BundleContext;

public class LampTimeParameterListener extends GenericUsageParameterListener implements ILampComponentListener {

  private Logger logger;
  /**
   * Set from the module's Has-Lamp-Time property in start and also latched to true by
   * isModuleReportingRealLampTime; while it is true, estimated usage is off and real hours are
   * sent instead.
   */
  private boolean moduleIsTrackingLampTime = false;
  
  public LampTimeParameterListener(RmsAssetManagementService assetManagementService,
                                    BundleContext bundleContext,
                                    Module duetModule, 
                                    String assetClientKey,
                                    ParameterTemplate parameter) {
    
    super(assetManagementService, bundleContext, duetModule, assetClientKey, parameter);
    
    logger = Log.getLogger("LampTimeParameterListener");
    // The same logger is handed to the base class so both layers log under one name.
    super.setLogger(logger);
    
    if (logger.isDebugEnabled()) {
      logger.debug("lamp time monitor [CREATED] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    }
  }
  
  /**
   * Casts the generic module, so the module passed to the constructor must implement
   * ILampComponent or every call through here throws ClassCastException.
   */
  private ILampComponent getLampComponent() {
    return (ILampComponent) duetModule;
  }

  public void start() {
    
    if (logger.isDebugEnabled()) {
      logger.debug("lamp time monitor [STARTED] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    }
    getLampComponent().addLampComponentListener(this);
    
    // The module property "Has-Lamp-Time" tells whether the module reports real lamp hours
    // instead of estimating them from the powered on time.
    String hasLampTime = duetModule.getProperty("Has-Lamp-Time", "false");
    // A missing property defaults to "false", so such modules start in estimated mode unless the
    // check below finds real hours.
    moduleIsTrackingLampTime = StringUtil.getBoolean(hasLampTime);
    if (moduleIsTrackingLampTime && logger.isInfoEnabled()) {
      logger.info("lamp time monitor [Has-Lamp-Time] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    }
    
    // With real hours available the base starts inactive so it accrues nothing; otherwise it
    // starts active only if the lamp is on now. Example: property false, lamp ON, getLampTime
    // returns -1, so this is false, isLampActive is true and super.start(true) runs.
    if (isModuleReportingRealLampTime()) {
      super.start(false);
    } else {
      super.start(isLampActive());
    }
  }

  public void stop() {
    // Removing the listener first stops callbacks into updateUsageState before the base class is
    // stopped.
    getLampComponent().removeLampComponentListener(this);
    super.stop();
  }

  /**
   * Cool-down and warm-up counters play no part in usage or lamp hours, so both callbacks do
   * nothing.
   */
  @Override
  public void processCoolDownCounterEvent(LampComponentEvent arg0) {
  }

  @Override
  public void processWarmUpCounterEvent(LampComponentEvent arg0) {
  }

  @Override
  public void processLampPowerEvent(LampComponentEvent event) {
    
    // Ignore power events if the module is reporting real lamp time
    if (moduleIsTrackingLampTime) { return; }
    
    // The event value is cast directly to PowerState and only logged; the decision below reads the
    // current lamp power again through isLampActive.
    PowerState powerState = (PowerState) event.getObjValue();
    if (logger.isDebugEnabled()) {
      logger.debug("lamp time monitor received [POWER " + powerState.toString() + "] event for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    }
    
    // Usage tracking is aborted once the module is found to report real lamp time.
    if (isModuleReportingRealLampTime()) {
      return;
    }
    
    super.updateUsageState(isLampActive());
  }
  
  /**
   * Latches real-time mode: it returns true at once if the flag is set, and otherwise probes the
   * module only while the lamp is ON, counting any lamp time of zero or more as real. On that
   * first detection it sets the flag and aborts the inherited usage tracking. Example: lamp ON and
   * getLampTime 1500 gives flag true, abort, true; lamp OFF gives no probe and false.
   */
  public boolean isModuleReportingRealLampTime() {
    
    if (moduleIsTrackingLampTime) {
      // Just return true if the flag is already set
      return true;
    }
      
    if (getLampComponent().getLampPower().equals(PowerState.ON)) {
    
      int lampHours = getLampComponent().getLampTime();
      if (lampHours >= 0) {
        
        moduleIsTrackingLampTime = true;
        super.abort();
        
        if (logger.isInfoEnabled()) {
          logger.info("lamp time monitor [REAL TIME TRACKING: (" + lampHours + " hours)] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
        }
      }
    }
    return moduleIsTrackingLampTime;
  }
  
  
  
  @Override
  public void processLampTimeEvent(LampComponentEvent event) {
    
    // Check again that the module really reports real lamp time before sending it.
    if (isModuleReportingRealLampTime()) {
      // The flag may already be set while the lamp is off, so the hours are read again and
      // negative values are skipped, not sent.
      int lampHours = getLampComponent().getLampTime();
      if (lampHours >= 0) {
        sendRealLampTime(lampHours);
      }
    }
  }
  
  
  /**
   * Returns false whenever real tracking is on, so the base timer never accrues hours alongside
   * the module's own count.
   */
  private boolean isLampActive() {
    if (!moduleIsTrackingLampTime && getLampComponent().getLampPower().equals(PowerState.ON)) {
      return true;
    }
    return false;
  }
  
  
  /**
   * Synchronized so concurrent lamp time events send one update at a time. Builds a SET_VALUE
   * update whose value is the hour count in decimal, so 1500 becomes "1500". A failed send is
   * logged as a warning and any other exception as an error, so neither reaches the event caller.
   */
  private synchronized void sendRealLampTime(int hours) {
    
    try {
      if (logger.isInfoEnabled()) {
        logger.info("lamp time actual [SEND PARAM UPDATE=" + hours + " hours] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
      }
      
      RmsAssetParameterValue parameterUpdate = new RmsAssetParameterValue();
      parameterUpdate.setKey(parameter.getKey());
      parameterUpdate.setOperator("SET_VALUE");
      parameterUpdate.setValue(Integer.toString(hours));
  
      try {
        // Send the new parameter value to the RMS Server
        assetManagementService.updateParameterValue(assetClientKey, parameterUpdate);
      } catch (Exception ex) {
        logger.warning("lamp time [SEND PARAM FAILED: " + ex.getMessage() + "]");
      }
    } catch (Exception e) {
      logger.error("Exception in 'LampTimeParameterListener::sendRealLampTime()'", e);
    }
  }

}
