/*
 * Wraps an array of hotlist items under the hotlistItems XML root, built empty or from a given
 * array, and gives it back as an array or a List.
 */
package com.evvato.rms.client.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class RmsHotlistItems extends XmlSerializedObject
{
    private static final String XML_ROOT_ELEMENT_NAME = "hotlistItems";
    
    private RmsHotlistItem[] hotlistItem;
    
    public RmsHotlistItems()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }
    
    public RmsHotlistItems(RmsHotlistItem[] hotlistItems)
    {
        super(XML_ROOT_ELEMENT_NAME);
        this.hotlistItem = hotlistItems;
    }
    
    public RmsHotlistItem[] getHotlistItems()
    {
        return hotlistItem;
    }
    
    /**
     * A non-empty array comes back as a fixed-size Arrays.asList view backed by the array; a null
     * or empty array gives a new, empty, growable ArrayList.
     */
    public List getHotlistItemsAsList()
    {
        if(hasHotlistItems())
        {
            return Arrays.asList(hotlistItem);
        }
        else
        {
            return new ArrayList<RmsHotlistItem>();
        }
    }
    
    public boolean hasHotlistItems()
    {
        return (ArrayUtils.isNotEmpty(hotlistItem));
    }
}
