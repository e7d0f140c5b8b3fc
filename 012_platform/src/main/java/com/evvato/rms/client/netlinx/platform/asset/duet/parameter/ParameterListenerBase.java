/*
 * Abstract base for parameter monitors that holds the service, Duet module, asset client key and
 * parameter template. Subclasses read these protected fields directly and supply their own start
 * and stop; the constructor only stores the references and checks none of them.
 */
package com.evvato.rms.client.netlinx.platform.asset.duet.parameter;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.service.RmsAssetManagementService;

public abstract class ParameterListenerBase implements ParameterListener {
  
  protected RmsAssetManagementService assetManagementService;
  protected Module duetModule;
  protected String assetClientKey;
  protected ParameterTemplate parameter;

  public ParameterListenerBase(
      RmsAssetManagementService assetManagementService,
      Module duetModule, 
      String assetClientKey,
      ParameterTemplate parameter) {
    
    this.assetManagementService = assetManagementService;
    this.duetModule = duetModule;
    this.assetClientKey = assetClientKey;
    this.parameter = parameter;
  }
  
  public abstract void start();
  public abstract void stop();
}
