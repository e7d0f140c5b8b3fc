/*
 * Holds a list of asset parameter DTOs and maps it to and from XML as a "parameters" root element
 * with one "parameter" element per entry. Because the list is created lazily, getParameterList and
 * toString never return or walk a null list.
 */
package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="parameters")
@XmlAccessorType(XmlAccessType.NONE)
public class AssetParametersDto implements Serializable {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -3415802281795626509L;

    private List<AssetParameterDto> parameters;
    
    /**
     * With access type NONE, JAXB maps only annotated members, so it reaches the list through this
     * getter.
     */
    @XmlElement(name="parameter")
    public List<AssetParameterDto> getParameterList() {
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        return this.parameters;
    }
    
    /**
     * A null argument is accepted, and the next getParameterList call replaces it with an empty
     * list.
     */
    public void setParameterList(final List<AssetParameterDto> parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        try (final Formatter f = new Formatter(new StringBuilder(2000))) {
            f.format("AssetParametersDto.toString()\n");
            // Using the getter here means a null list prints only the header line.
            for (final AssetParameterDto ap : this.getParameterList()) {
                // The "%s" pattern keeps any percent signs in an entry's text from being read as
                // format codes.
                f.format("%s", ap);
            }
            return f.toString();
        }
    }
    
}
