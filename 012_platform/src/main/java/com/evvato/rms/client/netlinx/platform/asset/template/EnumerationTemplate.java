package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;

import java.lang.reflect.Method;

/**
 * One entry of an "enumerations" element. The name is what RMS shows; the Java value handed to or
 * read from the Duet module is the static field of the argument class named by "field", or what
 * the static method named by "instance" returns for "argument".
 */
public class EnumerationTemplate extends XmlSerializedObject {
	public static final String XML_ROOT_ELEMENT_NAME = "enumeration";

	private String name;
	private String value;
	private String field;
	private String argument;
	private int ordinal;
	private String instance;

	/**
	 * Default constructor
	 */
	public EnumerationTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * check to see if this enumeration has a value
	 * @return has a value
	 */
	public boolean hasValue() {
		return value != null && value.length() > 0;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getArgument() {
		return argument;
	}

	public void setArgument(String argument) {
		this.argument = argument;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	/**
	 * get the Java value of this enumeration for the given class
	 * @param typeClass the class holding the static field or the instance method
	 * @return the value, or null when the enumeration names neither a field nor an instance method
	 */
	public Object getInstanceValue(Class typeClass) throws Exception {
		if (field != null && field.length() > 0) {
			return typeClass.getField(field).get(null);
		}
		if (instance != null && instance.length() > 0) {
			if (argument == null) {
				return typeClass.getMethod(instance, new Class[0]).invoke(null, new Object[0]);
			}
			Method method = typeClass.getMethod(instance, new Class[] { String.class });
			return method.invoke(null, new Object[] { argument });
		}
		return null;
	}
}
