package com.evvato.rms.client.netlinx.platform.duet.duet2.component;

import java.util.List;

/**
 * Describes what an asset exposes to RMS: metadata properties, asset parameters and control
 * methods, as raw lists.
 */
public interface NlpDuet2Component {

    /**
     * A method to obtain a list of metadata properties.
     * 
     * @return List
     */
    public List getMetadataProperties();

    /**
     * A method to obtain a list of asset parameters.
     * 
     * @return List
     */
    public List getAssetParameters();

    /**
     * A method to obtain a list of control methods.
     * 
     * @return List
     */
    public List getControlMethods();
}
