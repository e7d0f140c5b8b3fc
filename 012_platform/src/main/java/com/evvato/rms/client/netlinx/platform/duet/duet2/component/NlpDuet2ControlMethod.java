package com.evvato.rms.client.netlinx.platform.duet.duet2.component;

import com.evvato.rms.client.model.RmsAssetControlMethod;

/**
 * Base for a control method identified by a key. Subclasses perform the action in execute, using
 * the arguments passed for that invocation, and describe it to RMS through getControlMethod.
 */
public abstract class NlpDuet2ControlMethod {

    //------------------------------------------------------------------------------
    // Instance Members
    //------------------------------------------------------------------------------
    private String key;

    //------------------------------------------------------------------------------
    // Construction
    //------------------------------------------------------------------------------
    protected NlpDuet2ControlMethod(String key) {
        this.key = key;
    }

    //------------------------------------------------------------------------------
    // Data Manipulation
    //------------------------------------------------------------------------------
    /**
     * A method to execute a control method.
     * 
     * @param args             the parameter arguments
     */
    public abstract void execute(String[] args);

    /**
     * A method to obtain a RMS Asset Control Method reference.
     *
     * @return RmsAssetControlMethod
     */
    public abstract RmsAssetControlMethod getControlMethod();

    //------------------------------------------------------------------------------
    // Getters & Setters
    //------------------------------------------------------------------------------
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
