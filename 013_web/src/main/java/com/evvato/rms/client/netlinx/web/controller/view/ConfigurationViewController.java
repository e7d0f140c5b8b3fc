/*
 * A view controller whose base URL mapping is fixed to the string "configuration".
 */
package com.evvato.rms.client.netlinx.web.controller.view;

public class ConfigurationViewController extends ViewController {
   private static final String BASE_URL_MAPPING = "configuration";

   public ConfigurationViewController() {
      super(BASE_URL_MAPPING);
   }
}
