/*
 * Base for view controllers: it keeps the base URL mapping passed to its constructor and returns
 * that value unchanged.
 */
package com.evvato.rms.client.netlinx.web.controller.view;

public abstract class ViewController {
   private String baseUrlMapping;

   public ViewController(String baseUrlMapping) {
      this.baseUrlMapping = baseUrlMapping;
   }

   public String getBaseUrlMapping() {
      return this.baseUrlMapping;
   }
}
