package com.evvato.rms.client.model;

import com.evvato.rms.client.util.ArrayUtil;

import org.apache.commons.lang.ArrayUtils;

/**
 * Defines a class that is the container for a set of RmsAssetParameterThreshold
 * objects.
 * @see RmsAssetParameterThreshold
 */
public class RmsAssetParameterThresholds extends XmlSerializedObject
{
    private static final String XML_ROOT_ELEMENT_NAME = "thresholds";
    
    /**
     * Null until set by a constructor or the first add.
     */
    private RmsAssetParameterThreshold[] threshold;
    
    /**
     * Default constructor.
     */
    public RmsAssetParameterThresholds()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    /**
     * Optional constructor.
     * @param thresholds
     */
    public RmsAssetParameterThresholds(RmsAssetParameterThreshold[] thresholds)
    {
        super(XML_ROOT_ELEMENT_NAME);

        // The array is kept by reference, so the caller's later changes show here.
        threshold = thresholds;
    }

    
    /**
     * Returns the underling array of threshold objects.
     * @return Ordered array of thresholds.
     */
    public RmsAssetParameterThreshold[] getThresholds()
    {
        return threshold;
    }

    
    /**
     * Returns if this container has any threshold objects or not.
     * @return True if threshold set is not null or empty.  False otherwise.
     * @see #getThresholds()
     */
    public boolean hasThresholds()
    {
        // True only when the array is non-null and non-empty.
        return ArrayUtils.isNotEmpty(threshold);
    }

    
    /**
     * Adds a new threshold object to the set.  Always added to the end.
     * @param newThreshold Threshold object to append to the set.
     */
    public void add(RmsAssetParameterThreshold newThreshold)
    {
        if ( threshold == null )
        {
            threshold = new RmsAssetParameterThreshold[1];
        }
        else
        {
            // Grows the array by one slot, keeping insertion order, which is the order
            // getThresholds returns.
            threshold = (RmsAssetParameterThreshold[])ArrayUtil.resizeArray(threshold, threshold.length + 1);
        }
        // A null argument is stored as a null element.
        threshold[threshold.length-1] = newThreshold;
    }

}
