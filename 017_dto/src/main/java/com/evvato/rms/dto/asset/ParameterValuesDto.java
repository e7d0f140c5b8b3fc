/*
 * Holds a list of parameter values for XML, bound through the getter as repeated parameterValue
 * elements, because the accessor type is NONE and only the getter carries @XmlElement.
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

@XmlRootElement(name="parameterValues")
@XmlAccessorType( XmlAccessType.NONE )
public class ParameterValuesDto implements Serializable
{
    private static final long serialVersionUID = -861776208698241216L;

    private List<ParameterValueDto> parameters;

    public ParameterValuesDto()
    {
    }

    @XmlElement(name="parameterValue")
    public List<ParameterValueDto> getParameterList()
    {
        // Creates the list lazily, so the getter never returns null, even after
        // setParameterList(null); callers may add to the returned list directly.
        if(parameters == null)
        {
            parameters = new ArrayList<>();
        }
        return parameters;
    }

    public void setParameterList(List<ParameterValueDto> parameters)
    {
        this.parameters = parameters;
    }

    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(2000)))
        {
            f.format("ParameterValuesDto.toString()\n");

            for(ParameterValueDto pv : getParameterList())
            {
                // Each entry's dump is passed as an argument to %s, so percent signs in keys or
                // values print as they are; an empty list yields just the header line.
                f.format("%s", pv.toString());
            }
            return f.toString();
        }

    }

}
