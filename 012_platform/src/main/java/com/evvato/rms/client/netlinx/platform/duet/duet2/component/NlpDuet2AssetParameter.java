package com.evvato.rms.client.netlinx.platform.duet.duet2.component;

import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for an asset parameter identified by a key and an index. The single-argument constructor
 * leaves the index at 0. Subclasses supply the RMS parameter and its current value.
 */
public abstract class NlpDuet2AssetParameter {

    //------------------------------------------------------------------------------
    // Constants
    //------------------------------------------------------------------------------
    public static String UNKNOWN_STATE = "Unknown";

    //------------------------------------------------------------------------------
    // Instance Members
    //------------------------------------------------------------------------------
    private String key;
    private int index;

    //------------------------------------------------------------------------------
    // Events
    //------------------------------------------------------------------------------
    protected List listeners = new ArrayList();

    //------------------------------------------------------------------------------
    // Construction
    //------------------------------------------------------------------------------
    protected NlpDuet2AssetParameter(String key) {
        this.key = key;
    }

    protected NlpDuet2AssetParameter(String key, int index) {
        this.key = key;
        this.index = index;
    }

    //------------------------------------------------------------------------------
    // Data Manipulation
    //------------------------------------------------------------------------------
    /**
     * A method to obtain a RMS Asset Parameter reference.
     *
     * @return RmsAssetParameter
     */
    public abstract RmsAssetParameter getAssetParameter();

    /**
     * A method to obtain a RMS Asset Parameter Value reference.
     *
     * @return RmsAssetParameterValue
     */
    public abstract RmsAssetParameterValue getParameterValue();


    //------------------------------------------------------------------------------
    // Getters & Setters
    //------------------------------------------------------------------------------
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    //------------------------------------------------------------------------------
    // Events
    //------------------------------------------------------------------------------
    /**
     * Adds a parameter listener to the asset parameter.
     *
     * @param listener listener reference
     */
    public void addListener(NlpDuet2AssetParameterListener listener) {
        // Every access to the listener list synchronizes on the list itself, so listeners can be
        // registered from any thread.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a parameter listener to the asset parameter.
     *
     * @param listener listener reference
     */
    public void removeListener(NlpDuet2AssetParameterListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Removes all parameter listeners to the asset parameter.
     */
    public void removeAllListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * A method to dispose of the parameter.
     */
    public void dispose() {
    }

    /**
     * Notifies listeners of an updated parameter value.
     *
     * @param parameterValue value of parameter
     */
    protected void notifyListeners(RmsAssetParameterValue parameterValue) {
    	
    	 // clone the listeners to avoid concurrent modification
        List listenersCopy = null;
        // The snapshot is taken under the lock and callbacks run outside it. A listener may
        // therefore add or remove listeners without a ConcurrentModificationException, and such
        // changes apply from the next notification.
        synchronized (listeners) {
            listenersCopy = new ArrayList(listeners);
        }        
        
        Iterator i = listenersCopy.iterator();
        while (i.hasNext()) {            
        	NlpDuet2AssetParameterListener listener = (NlpDuet2AssetParameterListener) i.next();
            // Listeners run in registration order on the caller's thread. An exception from one
            // propagates and skips the rest.
            listener.parameterUpdated(parameterValue);
        }
    }

    protected String getDisplayValue(NlpDuet2ComponentProperties properties, String key) {
        String displayName = UNKNOWN_STATE;
        // A null, empty or "INVALID"-prefixed key maps to UNKNOWN_STATE without a lookup. Any
        // other key is looked up in the supplied properties.
        if (key != null && !key.equals("") && !key.startsWith("INVALID")) {
            displayName = properties.findComponentByKey(key).getDisplayName();
        }
        return displayName;
    }
}
