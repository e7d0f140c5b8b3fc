package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.StringUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * Enumerations for one argument, either listed in XML or built at runtime from a lookup method on
 * the module.
 */
public class EnumerationsTemplate extends XmlSerializedObject {
	private Logger logger = Log.getLogger(this.getClass().getName());
	private static final String XML_ROOT_ELEMENT_NAME = "enumerations";

	private EnumerationTemplate[] enumeration;
	private String method;
	/**
	 * Zero-based positions into each comma-delimited field returned by the lookup method. Null
	 * means that part is not taken from the field.
	 */
	private Integer nameIndex;
	private Integer valueIndex;
	private Integer fieldIndex;
	private Integer argumentIndex;
	private String instance;

	/**
	 * Default constructor
	 */
	public EnumerationsTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}
	
	/**
	 * get the parameter value lookup method
	 * @return the parameter value lookup method
	 */
	public String getLookupMethod() {
		return this.method;
	}
	
	/**
	 * check to see if this element has a lookup method
	 * @return has a lookup method
	 */
	public boolean hasLookupMethod() {
		return this.method!=null && this.method.length()>0;
	}
	

	public Integer getNameIndex() {
		return nameIndex;
	}

	public Integer getValueIndex() {
		return valueIndex;
	}
	public Integer getFieldIndex() {
		return fieldIndex;
	}
	public Integer getArgumentIndex() {
		return argumentIndex;
	}
	public String getInstance() {
		return instance;
	}
	
	/**
	 * set the enumerations
	 * @param enums the enumerations array to set
	 */
	public void setEnumerations(EnumerationTemplate[] enums) {
		this.enumeration = enums;
	}

	/**
	 * get the enumerations associated with the parameter
	 * @return the enumerations array for the parameter
	 */
	public EnumerationTemplate[] getEnumerations() {
		return this.enumeration;
	}
	

	/**
	 * get an enumeration instance by value
	 * @param value the value associated with the enumeration
	 * @return the enumeration
	 */
	public EnumerationTemplate getEnumerationByValue(String value) {
		EnumerationTemplate returnEnum = null;
		if(this.hasEnumerations()) {
			for(int i=0; i<enumeration.length; i++) {
				// Matching ignores case and the first match wins. Every entry must already have a
				// value.
				if(enumeration[i].getValue().equalsIgnoreCase(value)) {
					returnEnum = enumeration[i];
					break;
				}
			}			
		}
		return returnEnum;
	}
	
	/**
	 * get an enumeration instance by value
	 * @param moduleClass the class for the module 
	 * @param value the value associated with the enumeration
	 * @return the enumeration
	 */
	public EnumerationTemplate getEnumerationByValue(Class moduleClass, String value) {
		EnumerationTemplate returnEnum = null;
		if(this.hasEnumerations()) {
			for(int i=0; i<enumeration.length; i++) {
				// A missing value is resolved from the module class and stored on the entry, so
				// later calls reuse it. Failures are logged and the scan goes on.
				if(!enumeration[i].hasValue()) {
					// Attempt to call the class to retrieve the value
					try {
						enumeration[i].setValue(enumeration[i].getInstanceValue(moduleClass).toString());
					} catch (Exception e) {
						this.logger.error(e);
					}
				}
				
				if(enumeration[i].getValue()!=null && enumeration[i].getValue().equalsIgnoreCase(value)) {
					returnEnum = enumeration[i];
					break;
				}
			}			
		}
		return returnEnum;
	}
	

	/**
	 * get an enumeration by ordinal
	 * @param ordinal the ordinal
	 * @return the enumeration
	 */
	public EnumerationTemplate getEnumerationByOrdinal(int ordinal) {
		EnumerationTemplate returnEnum = null;
		if(this.hasEnumerations()) {
			for(int i=0; i<enumeration.length; i++) {
				if(enumeration[i].getOrdinal()==ordinal) {
					returnEnum = enumeration[i];
					break;
				}
			}			
		}
		return returnEnum;
	}
	

	/**
	 * get an enumeration instance
	 * @param name the name of the enumeration
	 * @return the enumeration
	 */
	public EnumerationTemplate getEnumerationByName(String name) {
		EnumerationTemplate returnEnum = null;
		if(this.hasEnumerations()) {
			for(int i=0; i<enumeration.length; i++) {
				if(enumeration[i].getName().equalsIgnoreCase(name)) {
					returnEnum = enumeration[i];
					break;
				}
			}			
		}
		return returnEnum;
	}
	
	/**
	 * check to see if this parameter has enumerations
	 * @return has enumerations
	 */
	public boolean hasEnumerations() {
		return ArrayUtils.isNotEmpty(enumeration);
	}

	
	public void populateEnumerationsFromLookupMethod(Module duetModule) {
		// Keyed by name, so a duplicate name keeps its first entry. Because this is a HashMap, the
		// resulting array order need not follow the returned order.
		Map enumMap = new HashMap();
		try {			
			Class moduleClass = duetModule.getClass();
			if(moduleClass!=null) {
				if(this.hasLookupMethod()) {
					Method method = moduleClass.getMethod(this.getLookupMethod(), new Class[]{});
					String[] returnFields = (String[]) method.invoke(duetModule, new Object[] {});
					if(returnFields!=null) {
						// Loop through the return fields to build an enumeration for each
						for(int i=0; i<returnFields.length; i++) {
							// Example: for a field split into [Input 1, HDMI1], nameIndex 0 and
							// valueIndex 1 give name "Input 1" and value "HDMI1". An index past
							// the end throws, and the existing enumerations are left unchanged.
							List returnFrag = StringUtil.commaDelimitedList(returnFields[i]);
							EnumerationTemplate enumeration = new EnumerationTemplate();
							Integer nameIndex = this.getNameIndex();
							String name = null;
							if(nameIndex!=null) {
								name = (String)returnFrag.get(nameIndex);
							} else {
								name = returnFields[i]; // if no name index was provided, use the field itself
							}
							enumeration.setName(name);

							
							Integer valueIndex = this.getValueIndex();
							String value = null;
							if(valueIndex!=null) {
								value = (String)returnFrag.get(valueIndex);
								enumeration.setValue(value);
							}
							
							Integer fieldIndex = this.getFieldIndex();
							String field = null;
							if(fieldIndex!=null) {
								field = (String)returnFrag.get(fieldIndex);
								enumeration.setField(field);
							}
							
							Integer argIndex = this.getArgumentIndex();
							String arg = null;
							if(argIndex!=null) {
								arg = (String)returnFrag.get(argIndex);
								enumeration.setArgument(arg);
							}
							
							// The ordinal is the position in the returned array. Fields "A,1",
							// "B,2", "A,3" give A (ordinal 0) and B (ordinal 1), and ordinal 2 is
							// dropped.
							enumeration.setOrdinal(i);
							
							enumeration.setInstance(this.getInstance());
							
							if ( enumMap.get( enumeration.getName( ) ) == null )
							{
         						enumMap.put( enumeration.getName( ), enumeration );
							}
						}
					}
					// Replaces the array even when the lookup returned null, which leaves it empty
					// so hasEnumerations is false.
					this.enumeration = (EnumerationTemplate[])enumMap.values( ).toArray(new EnumerationTemplate[0]);
				} else if(this.hasEnumerations()){
					// if we have enumerations, check to make sure they include values
					for(int i=0; i<this.enumeration.length; i++) {
						// With no lookup method, listed entries that lack a value get it from the
						// module class. The first failure stops the remaining entries.
						if(!this.enumeration[i].hasValue()) {
							// Attempt to call the class to retrieve the value
							this.enumeration[i].setValue(this.enumeration[i].getInstanceValue(moduleClass).toString());
						}
					}
				}
			}
		} catch(Exception ex) {
			// All failures are swallowed, and the enumerations keep whatever state they reached.
			ex.printStackTrace();
		}
	}
	

	/**
	 * The enumeration array must be non-null here, since there is no hasEnumerations guard. Names
	 * come back in array order.
	 */
	public String[] getEnumerationNames() {
		String[] names = new String[this.enumeration.length];
		if(this.enumeration.length>0) {
			for(int i=0; i<this.enumeration.length; i++) {
				names[i] = this.enumeration[i].getName();				
			}
		}
		
		return names;
	}

}
