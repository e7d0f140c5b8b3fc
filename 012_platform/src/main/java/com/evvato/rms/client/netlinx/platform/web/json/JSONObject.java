package com.evvato.rms.client.netlinx.platform.web.json;

/**
 * The JSON object of org.json (Maven Central, org.json:json) under the name that the web
 * controllers use.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    /**
     * Builds the object from the bean's getters.
     */
    public JSONObject(Object bean) {
        super(bean);
    }
}
