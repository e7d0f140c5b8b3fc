/*
 * Lifecycle contract for parameter monitors: start begins watching, stop ends it.
 */
package com.evvato.rms.client.netlinx.platform.asset.duet.parameter;

public interface ParameterListener {
  void start();
  void stop();
}
