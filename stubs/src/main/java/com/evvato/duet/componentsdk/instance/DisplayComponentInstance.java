package com.evvato.duet.componentsdk.instance;

import com.evvato.duet.componentsdk.base.ComponentInstance;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. A display component with its aspect ratio.
 */
public class DisplayComponentInstance extends ComponentInstance {

    public final Api api = new Api();

    public DisplayComponentInstance() {
        super("Display");
    }

    public class Api {

        private String aspectRatio = "";
        private String[] aspectRatioProperties = new String[0];

        public String getAspectRatio() {
            return aspectRatio;
        }

        public void setAspectRatio(String value) {
            aspectRatio = value;
            changed("AspectRatio", value);
        }

        public String[] getAspectRatioProperties() {
            return aspectRatioProperties;
        }
    }
}
