package com.evvato.duet.componentsdk.instance;

import com.evvato.duet.componentsdk.base.ComponentInstance;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. A source select component with its input source.
 */
public class SourceSelectComponentInstance extends ComponentInstance {

    public final Api api = new Api();

    public SourceSelectComponentInstance() {
        super("SourceSelect");
    }

    public static class InputSource {

        private final String inputSource;

        public InputSource(String inputSource) {
            this.inputSource = inputSource;
        }

        public String getInputSource() {
            return inputSource;
        }
    }

    public class Api {

        private InputSource inputSource = new InputSource("");
        private String[] inputProperties = new String[0];

        public InputSource getInputSource() {
            return inputSource;
        }

        public void setInputSource(String value) {
            inputSource = new InputSource(value);
            changed("InputSource", value);
        }

        public String[] getInputProperties() {
            return inputProperties;
        }

        public int getInputCount() {
            return inputProperties.length;
        }
    }
}
