package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.enumeration.asset.ParameterDataType;

import java.io.Serializable;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "argument")
@XmlAccessorType(XmlAccessType.NONE)
public class ControlMethodArgumentDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = 2051478148267086108L;

	/** Control Method Id */
	private Long controlMethod;

	/** Parameter Data Type */
	private int parameterDataType = -1;

	/** Parameter Data Type Name. Used for jaxb marshalling */
	@XmlElement(name = "dataType")
	private String parameterDataTypeName;

	/** Name */
	@XmlElement
	private String name;

	/** Description */
	@XmlElement
	private String description;

	/** Min */
	@XmlElement
	private Integer min;

	/** Max */
	@XmlElement
	private Integer max;

	/** Step */
	@XmlElement
	private Integer step;

	/** Default Value */
	@XmlElement
	private String defaultValue;

	/** ConnectLinx Argument Id */
	private Long connectLinxArgumentId;

	/** Order of the argument */
	@XmlElement
	private int ordinal;

	/**
	 * The enumerations sit inside an enumerations wrapper element. A null list writes no wrapper
	 * at all.
	 */
	@XmlElementWrapper(name = "enumerations", required = false, nillable = false)
	@XmlElement(name = "enumeration")
	private List<ControlMethodArgumentEnumerationDto> controlMethodArgumentEnumerations;

	/** the value for the argument */
	private String argumentValue;

	/**
	 * @param controlMethod the controlMethod to set
	 */
	public void setControlMethod(Long controlMethod) {
		this.controlMethod = controlMethod;
	}

	/**
	 * @return the controlMethod
	 */
	public Long getControlMethod() {
		return controlMethod;
	}

	/**
	 * @param parameterDataType the parameterDataType to set
	 */
	public void setParameterDataType(Integer parameterDataType) {
		// The argument is unboxed into an int, so passing null throws NullPointerException.
		this.parameterDataType = parameterDataType;
	}

	/**
	 * @return the parameter data type
	 */
	public Integer getParameterDataType() {
		// This resolves the type lazily and stores it, so later calls skip the lookup. The name
		// must match a ParameterDataType constant exactly, or valueOf throws
		// IllegalArgumentException. For example, the third constant gives 2. Reordering the enum
		// changes every derived value.
		if (parameterDataType == -1 && parameterDataTypeName != null) {
			parameterDataType = ParameterDataType.valueOf(parameterDataTypeName).ordinal();
		}
		return parameterDataType;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param min the min to set
	 */
	public void setMin(Integer min) {
		this.min = min;
	}

	/**
	 * @return the min
	 */
	public Integer getMin() {
		return min;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(Integer max) {
		this.max = max;
	}

	/**
	 * @return the max
	 */
	public Integer getMax() {
		return max;
	}

	/**
	 * @param step the step to set
	 */
	public void setStep(Integer step) {
		this.step = step;
	}

	/**
	 * @return the step
	 */
	public Integer getStep() {
		return step;
	}

	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param connectLinxArgumentId the connectLinxArgument to set
	 */
	public void setConnectLinxArgumentId(Long connectLinxArgumentId) {
		this.connectLinxArgumentId = connectLinxArgumentId;
	}

	/**
	 * @return the connectLinxArgument
	 */
	public Long getConnectLinxArgumentId() {
		return connectLinxArgumentId;
	}

	/**
	 * @param ordinal the ordinal
	 */
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	/**
	 * @return the order
	 */
	public int getOrdinal() {
		return ordinal;
	}

	public void setArgumentValue(String argumentValue) {
		this.argumentValue = argumentValue;
	}

	public String getArgumentValue() {
		return argumentValue;
	}

	public void setControlMethodArgumentEnumerations(
			List<ControlMethodArgumentEnumerationDto> controlMethodArgumentEnumerations) {
		this.controlMethodArgumentEnumerations = controlMethodArgumentEnumerations;
	}

	public List<ControlMethodArgumentEnumerationDto> getControlMethodArgumentEnumerations() {
		return controlMethodArgumentEnumerations;
	}

	public String getParameterDataTypeName() {
		return parameterDataTypeName;
	}

	public void setParameterDataTypeName(String parameterDataTypeName) {
		this.parameterDataTypeName = parameterDataTypeName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("ControlMethodDto.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Name", getName());
			// This reads through getParameterDataType(), so a type known only by name is resolved
			// here.
			f.format("%20s = %s\n", "DataType", ParameterDataType.nameOf(getParameterDataType()));
			f.format("%20s = %d\n", "Ordinal", getOrdinal());
			f.format("%20s = %s\n", "Default", getDefaultValue());
			f.format("%20s = %s\n", "Value", getArgumentValue());

			return f.toString();
		}
	}
}
