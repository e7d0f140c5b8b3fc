/*
 * Holds a list of bargraph DTOs and renders it as text by writing one header line followed by each
 * element's own toString output.
 */
package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.Formatter;
import java.util.List;

/**
 * AssetParameterBargraphsDto Object.
 */

public class AssetParameterBargraphsDto implements Serializable {

    private static final long serialVersionUID = 8026038762094469125L;

    private List<AssetParameterBargraphDto> bargraphsList;

    /**
     * Get AssetParameterBargraphDto list.
     * 
     * @return the bargraph list.
     */
    public List<AssetParameterBargraphDto> getBargraphsList() {
        return bargraphsList;
    }

    /**
     * Set AssetParameterBargraphDto list.
     * 
     * @param bargraphsList
     *            the bargraph list.
     */
    public void setBargraphsList(List<AssetParameterBargraphDto> bargraphsList) {
        this.bargraphsList = bargraphsList;
    }

    /**
     * Override default toString to display Attributes.
     * 
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(2000);
        try (Formatter f = new Formatter(builder);) {
            f.format("AssetParameterBargraphDto.toString()\n");
            // A null or empty list yields only the header line.
            if (getBargraphsList() != null) {
                for (AssetParameterBargraphDto ap : getBargraphsList()) {
                    // Passing the element through %s keeps any percent sign in its text from being
                    // read as a format specifier.
                    f.format("%s", ap);
                }
            }
            // The text is read before try-with-resources closes the Formatter.
            return f.toString();
        }
    }
}
