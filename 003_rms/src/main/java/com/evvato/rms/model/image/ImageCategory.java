/*
 * Holds the name and the maximum width and height of one image category, plus an id that starts at
 * -1L until setId is called. The class only stores these values and prints them; it does not check
 * a size against the limits. toString lays the four values out as a fixed-width, multi-line
 * report.
 */
package com.evvato.rms.model.image;

import java.io.Serializable;
import java.util.Formatter;

/**
 * Maintains information regarding image categories.
 */
public class ImageCategory implements Serializable {
    
    private static final long serialVersionUID = 4566823907868985548L;
    private long id = -1L;
    private String name;
    private long maximumHeight;
    private long maximumWidth;
    
    /**
     * Leaves id at -1L, name null and both maximums at 0.
     */
    public ImageCategory() {}
    
    /**
     * Creates an image category with the given name and size limits.
     * 
     * @param name
     *            the name
     * @param maximumWidth
     *            the maximum width
     * @param maximumHeight
     *            the maximum height
     */
    public ImageCategory(String name, long maximumWidth, long maximumHeight) {
        // The parameters come as width then height, while the fields and getters list height
        // first, so check the order when calling this constructor.
        this.name = name;
        this.maximumWidth = maximumWidth;
        this.maximumHeight = maximumHeight;
    }
    
    // ==============================================================================================================
    // GETTER/SETTER METHODS
    // ==============================================================================================================
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public long getMaximumHeight() {
        return maximumHeight;
    }
    
    public void setMaximumHeight(long maximumHeight) {
        this.maximumHeight = maximumHeight;
    }
    
    public long getMaximumWidth() {
        return maximumWidth;
    }
    
    public void setMaximumWidth(long maximumWidth) {
        this.maximumWidth = maximumWidth;
    }
    
    // ==============================================================================================================
    // OVERRIDDEN METHODS
    // ==============================================================================================================
    @Override
    public String toString() {
        // Each value goes on its own line with the label right-aligned in 20 characters, so the id
        // line reads "ID = -1" padded on the left to that width.
        final Formatter f = new Formatter(new StringBuilder(500));
        f.format("ImageCategory.toString()\n");
        f.format("%20s = %d\n", "ID", getId());
        f.format("%20s = %s\n", "Name", getName());
        f.format("%20s = %d\n", "Max Height", getMaximumHeight());
        f.format("%20s = %d\n", "Max Width", getMaximumWidth());
        
        return f.toString();
    }
}
