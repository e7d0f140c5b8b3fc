/*
 * Carries one key, value and operator name for XML binding; with accessor type NONE only the three
 * annotated fields are bound, the operator under the element name operator. The operator is kept
 * as a plain string rather than as a ParameterOperator, so nothing ties it to an enum constant.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.enumeration.asset.ParameterOperator;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="parameterValue")
@XmlAccessorType( XmlAccessType.NONE )
public class ParameterValueDto implements Serializable
{
    private static final long serialVersionUID = 3479617002941019145L;

    @XmlElement
    private String key;

    @XmlElement
    private String value;

    /**
     * Defaults to NO_CHANGE, so the no-argument constructor, and an unmarshalled element with no
     * operator, keep that value; the other constructors overwrite it with whatever they receive,
     * null included.
     */
    @XmlElement(name="operator")
    private String parameterOperatorName = ParameterOperator.NO_CHANGE.name();

    public ParameterValueDto()
    {
    }

    public ParameterValueDto(String key, String value, String parameterOperatorName)
    {
        this.key = key;
        this.value = value;
        this.parameterOperatorName = parameterOperatorName;
    }

    /**
     * Leaves key null, for callers that supply only a value and an operator.
     */
    public ParameterValueDto(String value, String parameterOperatorName)
    {
        this.value = value;
        this.parameterOperatorName = parameterOperatorName;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getParameterOperatorName()
    {
        return parameterOperatorName;
    }

    public void setParameterOperatorName(String parameterOperatorName)
    {
        this.parameterOperatorName = parameterOperatorName;
    }

    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(200)))
        {
            f.format("ParameterValueDto.toString()\n");
            f.format("%20s = %s\n", "Key", getKey());
            f.format("%20s = %s\n", "Value", getValue());
            f.format("%20s = %s\n", "Operator", getParameterOperatorName());
            return f.toString();
        }
    }

}
