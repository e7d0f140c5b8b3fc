package com.evvato.rms.client.netlinx.platform.duet.duet2.component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered list of parsed component properties. Every lookup scans it linearly.
 */
public class NlpDuet2ComponentProperties {

    //------------------------------------------------------------------------------
    // Instance Members
    //------------------------------------------------------------------------------
    private List componentProperties = new ArrayList();

    //------------------------------------------------------------------------------
    // Construction
    //------------------------------------------------------------------------------
    public NlpDuet2ComponentProperties(String[] componentProperties, int ordinalIndex, int keyIndex, int displayNameIndex) {

        // initialize object references
        for (int i = 0; i < componentProperties.length; i++) {

            // create the component property parameter
            String property = componentProperties[i];
            // Every entry is parsed with the same ordinal, key and display-name positions. List
            // order follows the input array.
            NlpDuet2ComponentProperty componentProperty = new NlpDuet2ComponentProperty(property, ordinalIndex, keyIndex, displayNameIndex);

            // add the component property parameter to the list
            this.componentProperties.add(componentProperty);
        }
    }

    //------------------------------------------------------------------------------
    // Data Manipulation
    //------------------------------------------------------------------------------
    /**
     * A method to return an enumeration of display names based on the {@link NlpDuet2ComponentProperty} list.
     * 
     * @return String
     */
    public String getDisplayNameEnumeration() {
        StringBuffer enumeration = new StringBuffer();
        for (Iterator i = componentProperties.iterator(); i.hasNext();) {
            NlpDuet2ComponentProperty componentProperty = (NlpDuet2ComponentProperty) i.next();
            enumeration.append(componentProperty.getDisplayName());
            // The separator goes only between entries, so there is no trailing "|". For example,
            // "On" and "Off" give "On|Off", and an empty list gives "".
            if (i.hasNext()) enumeration.append("|");
        }
        return enumeration.toString();
    }

    /**
     * A method to find a {@link NlpDuet2ComponentProperty} by its ordinal.
     * 
     * @param ordinal          the property ordinal position
     * 
     * @return NlpDuet2ComponentProperty
     */
    public NlpDuet2ComponentProperty findComponentByOrdinal(int ordinal) {
        // Returns the first match in input order, so later duplicates are never found. Returns
        // null when nothing matches.
        for (Iterator i = componentProperties.iterator(); i.hasNext();) {
            NlpDuet2ComponentProperty componentProperty = (NlpDuet2ComponentProperty) i.next();
            if (componentProperty.getOrdinal() == ordinal) return componentProperty;
        }
        return null;
    }

    /**
     * A method to find a {@link NlpDuet2ComponentProperty} by its display name.
     * 
     * @param displayName          the property display name 
     * 
     * @return NlpDuet2ComponentProperty
     */
    public NlpDuet2ComponentProperty findComponentByDisplayName(String displayName) {
        for (Iterator i = componentProperties.iterator(); i.hasNext();) {
            NlpDuet2ComponentProperty componentProperty = (NlpDuet2ComponentProperty) i.next();
            // Case-sensitive comparison. The first match wins, and null means none.
            if (componentProperty.getDisplayName().equals(displayName)) return componentProperty;
        }
        return null;
    }

    /**
     * A method to find a {@link NlpDuet2ComponentProperty} by its key.
     * 
     * @param key          the property key (enumerated id) 
     * 
     * @return NlpDuet2ComponentProperty
     */
    public NlpDuet2ComponentProperty findComponentByKey(String key) {
        for (Iterator i = componentProperties.iterator(); i.hasNext();) {
            NlpDuet2ComponentProperty componentProperty = (NlpDuet2ComponentProperty) i.next();
            // Case-sensitive key match. The first entry wins, and null means no match.
            if (componentProperty.getKey().equals(key)) return componentProperty;
        }
        return null;
    }

    //------------------------------------------------------------------------------
    // Getters & Setters
    //------------------------------------------------------------------------------
    public List getComponentProperties() {
        // Returns the internal list itself, so changes made through it alter later lookups and
        // enumerations.
        return componentProperties;
    }

    @Override
    public String toString() {
        return "NlpDuet2ComponentProperties{" +
                "componentProperties=" + componentProperties +
                '}';
    }
}
