package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.StringUtil;

/**
 * One entry of an "enumerations" element. The name is what RMS shows; the value is what the Duet
 * module reports, and the Java object handed to or compared with the module is described by
 * instance, field and argument.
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
	 * get the Java value of this enumeration, as an argument template's fixed value: with instance
	 * "new" a new object of the class built from the argument, with instance "static" the class's
	 * static field named by field
	 * @param typeClass the Java type of the value
	 * @return the value, or null when the enumeration names neither
	 */
	public Object getInstanceValue(Class typeClass) throws Exception {
		if (ControlMethodArgumentTemplate.INSTANCE_NEW.equalsIgnoreCase(instance)) {
			if (StringUtil.isNotNullorEmpty(argument)) {
				return typeClass.getConstructor(new Class[] { String.class }).newInstance(new Object[] { argument });
			}
			return typeClass.getConstructor(new Class[0]).newInstance(new Object[0]);
		}
		if (ControlMethodArgumentTemplate.INSTANCE_STATIC.equalsIgnoreCase(instance) && StringUtil.isNotNullorEmpty(field)) {
			return typeClass.getField(field).get(null);
		}
		return null;
	}
}
