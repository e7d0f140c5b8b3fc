package com.evvato.rms.client.netlinx.platform.duet.duet2.component;

import com.evvato.duet.componentsdk.base.ComponentInstanceIf;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Duet component instance with its index. A positive index separates repeated components
 * by suffixing their keys.
 */
public abstract class NlpDuet2ComponentBase implements NlpDuet2Component {

    //------------------------------------------------------------------------------
    // Instance Members
    //------------------------------------------------------------------------------
    private ComponentInstanceIf component;
    private int index;

    //------------------------------------------------------------------------------
    // Construction
    //------------------------------------------------------------------------------
    /**
     * Constructor.
     * 
     * @param component      the duet component reference
     * @param index          the component index
     */
    public NlpDuet2ComponentBase(ComponentInstanceIf component, int index) {
        this.component = component;
        this.index = index;
    }

    //------------------------------------------------------------------------------
    // Data Manipulation
    //------------------------------------------------------------------------------
    /**
     * A method to determine whether HAS property has been enabled.
     * 
     * @param hasPropertyKey     the has property key
     * 
     * @return boolean
     */
    public boolean isHasPropertyEnabled(String hasPropertyKey) {
        boolean hasPropertyEnabled = false;
        String hasPropertyValue = component.getProperty(hasPropertyKey);
        // Only "true", ignoring case, enables the property. Null, empty or any other value yields
        // false.
        if (StringUtil.isNotNullorEmpty(hasPropertyValue) && hasPropertyValue.equalsIgnoreCase("true")) {
            hasPropertyEnabled = true;
        }
        return hasPropertyEnabled;
    }

    /**
     * A method to obtain the component index.
     * 
     * @return int
     */
    public int getIndex() {
        return index;
    }

    /**
     * A method to append the component index to an existing key.
     * 
     * @param key      the base key
     * 
     * @return String
     */
    public String appendIndexToKey(String key) {
        String appendedKey = key;
        // An index of 0 or below leaves the key unchanged. For example, "power" with index 2
        // becomes "power.2".
        if (getIndex() > 0) {
            appendedKey += "." + getIndex();
        }
        return appendedKey;
    }

    /**
     * A method to obtain the display names from the specified property parameters.
     * 
     * @param properties      the properties array
     * 
     * @return List
     */
    public List getDisplayNames(String[] properties) {

        // initialize object references
        List displayNames = new ArrayList();
        for (int i = 0; i < properties.length; i++) {
            // parse the property
            String property = properties[i];
            // Each property is comma-separated, and its second field is the display name; for
            // example, "1,Power On" gives "Power On". A property without a comma throws
            // ArrayIndexOutOfBoundsException.
            String displayName = property.split(",")[1];
            displayNames.add(displayName);
        }
        return displayNames;
    }

    /**
     * A method to obtain a delimited enumeration of the display names from the specified property parameters.
     * 
     * @param properties      the properties array
     * 
     * @return String
     */
    public String getDisplayNameEnumeration(String[] properties) {

        // deliminate the display names
        List displayNames = getDisplayNames(properties);
        // Joins the display names with "|" in array order.
        return StringUtil.delimitedString(displayNames, "|");
    }    
}
