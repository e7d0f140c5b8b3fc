package com.evvato.rms.client.netlinx.platform.web;

/**
 * 
 * A simplified version of a java REST controller
 * 
 * Each controller handles a particular base URL mapping (eg. locations/deviceClients)
 *
 */
public abstract class RestController {

  /**
   * The mapped URL for this controller
   */
  private String baseUrlMapping;

  /**
   * Basic constructor
   * @param baseUrlMapping - the urlMapping supported by this controller
   */
  public RestController(String baseUrlMapping) {
    this.baseUrlMapping = baseUrlMapping;
  }

  public String getBaseUrlMapping() {
    return this.baseUrlMapping;
  }

  public abstract String get(String params);

}
