package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.model.RmsAssetControlMethodArgumentEnumeration;
import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.StringUtil;

import java.lang.reflect.Method;

/**
 * Template for one control method read from the "method" XML element; getControlMethod turns it
 * into an RmsAssetControlMethod for a given module.
 */
public class ControlMethodTemplate extends XmlSerializedObject {	
	private Logger logger = Log.getLogger(this.getClass().getName());

	public static final String XML_ROOT_ELEMENT_NAME = "method";
	
	private String name;
	private String key; // This is a unique identifier used
	// for equivalency testing between templates and components.
	private String description;
	private String invokeMethod;
	// Template element(s)
	private ControlMethodArgumentsTemplate arguments;
	private String hasModuleProperty;
	
	/**
	 * default constructor
	 */
	public ControlMethodTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}
	
	/**
	 * get the name of the java method to invoke
	 * @return the name of the java method to invoke
	 */
	public String getInvokeMethod() {
		return this.invokeMethod;
	}
	
	/**
	 * get the name of the control method
	 * @return the name of the control method
	 */
	public String getName() {
		return this.name;
	}
	/**
	 * get the key as a unique identifier of the control method for generating control method templates
	 * and comparing control methods templates to control methods on an asset.
	 * @return the unique identifier of the control method
	 */
	public String getKey() {
		return this.key;
	}
	
	/**
	 * get the description of the control method
	 * @return the description of the control method
	 */
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * get the control method argument(s)
	 * @return the control method argument(s)
	 */
	public ControlMethodArgumentsTemplate getArgumentsTemplate() {
		return this.arguments;
	}
	
	/**
	 * check to see if this methods has arguments
	 * @return has arguments
	 */
	public boolean hasArguments() {
		return (this.arguments!=null && this.arguments.hasArguments());
	}
	
	/**
	 * check to see if this methods has fixed arguments
	 * @return has fixed arguments
	 */
	public boolean hasFixedArguments() {
		return (this.arguments!=null && this.arguments.hasFixedArguments());
	}
	
	/**
	 * check to see if this methods has variable arguments
	 * @return has variable arguments
	 */
	public boolean hasVariableArguments() {
		// True only for a non-fixed argument list that has entries; fixed arguments are never
		// copied into the built method.
		return (this.arguments!=null && !this.arguments.isFixed() && this.arguments.hasArguments());		
	}
	
	/**
	 * get the 'has module property'
	 * A string (with the name of the module property) that determines if the method supports the property
	 * @return the name of the property 
	 */
	public String getHasModuleProperty() {
		return this.hasModuleProperty;
	}
	

	/**
	 * get a new control method
	 * @param duetModule the module associated with the method
	 * @return the instantiation of the control method
	 */
	public RmsAssetControlMethod getControlMethod(Module duetModule) {
		// When a has-module-property name is set, the method is built only if the module reports
		// that property as true. A missing property defaults to "false", so null is returned and
		// callers must handle it.
		if(StringUtil.isNotNullorEmpty(this.getHasModuleProperty())) {
			if(!StringUtil.getBoolean(duetModule.getProperty(this.getHasModuleProperty(), "false"))) {
				return null;
			}			
		}
		
		RmsAssetControlMethod returnMethod = new RmsAssetControlMethod();
		returnMethod.setName(this.getName());
		returnMethod.setDescription(this.getDescription());
		returnMethod.setKey(this.getKey());
		
		// Only variable arguments are copied, so a method with fixed or no arguments comes out
		// with an empty argument list.
		if(this.hasVariableArguments()) {
			// create the arguments based on the templates
			ControlMethodArgumentTemplate[] methodArguments = this.getArgumentsTemplate().getArguments();
			
			for(int j=0; j<methodArguments.length; j++) {				
				ControlMethodArgumentTemplate argumentTemplate = methodArguments[j];
				RmsAssetControlMethodArgument methodArgument = new RmsAssetControlMethodArgument();
				methodArgument.setOrdinal(argumentTemplate.getOrdinal());
				methodArgument.setName(argumentTemplate.getName());									
				methodArgument.setDescription(argumentTemplate.getDescription());
				methodArgument.setDataType(argumentTemplate.getDataType());
				methodArgument.setMin(argumentTemplate.getMin());
				methodArgument.setMax(argumentTemplate.getMax());
				methodArgument.setStep(argumentTemplate.getStep());
				methodArgument.setDefaultValue(argumentTemplate.getDefaultValue());
				
				// A lookup result replaces the static max set above. On any failure, such as a
				// missing method or a non-Integer return, the error is logged and the template max
				// stays.
				if(argumentTemplate.getMaxLookupMethod()!=null) {
					// if we have a 'get max' method, do a lookup of the 'get max' method to retrieve the max for the argument
					try {
						// The lookup must be a public, parameterless method on the module's class
						// returning an Integer or int.
						Method getMaxMethod = duetModule.getClass().getMethod(argumentTemplate.getMaxLookupMethod(), new Class[0]);
						Integer max = (Integer)getMaxMethod.invoke(duetModule, new Object[0]);
						methodArgument.setMax(max);
					} catch (Exception e) {						
						this.logger.error(e);
					}
				}
				
				// Same rule as the max lookup: the result overrides the template min, and a
				// failure keeps the template min.
				if(argumentTemplate.getMinLookupMethod()!=null) {
					// if we have a 'get min' method, do a lookup of the 'get min' method to retrieve the min for the argument
					try {
						Method getMinMethod = duetModule.getClass().getMethod(argumentTemplate.getMinLookupMethod(), new Class[0]);
						Integer min = (Integer)getMinMethod.invoke(duetModule, new Object[0]);
						methodArgument.setMin(min);
					} catch (Exception e) {						
						this.logger.error(e);
					}
				}
				
				// Lookup enumerations replace the template's own array, so they are rebuilt every
				// time a control method is built.
				if(argumentTemplate.getEnumerationsTemplate()!=null) {
					// Check to see if we have to call a method on the module to populate the enumerations.
					if(argumentTemplate.getEnumerationsTemplate().hasLookupMethod()) {
						// attempt to call the method to populate enumeration
						argumentTemplate.getEnumerationsTemplate().populateEnumerationsFromLookupMethod(duetModule);
					}
					
					if(argumentTemplate.getEnumerationsTemplate().hasEnumerations()) {
						EnumerationTemplate[] enumerationTemplates = argumentTemplate.getEnumerationsTemplate().getEnumerations();
						for(int k=0; k<enumerationTemplates.length; k++) {
							RmsAssetControlMethodArgumentEnumeration enumeration = new RmsAssetControlMethodArgumentEnumeration();
							enumeration.setOrdinal(enumerationTemplates[k].getOrdinal());
							enumeration.setValue(enumerationTemplates[k].getName()); // the enumeration name is used as the value
							methodArgument.addEnumeration(enumeration);							
						}
					}
				}
				
				// The argument is added even when a min, max or enumeration lookup failed.
				returnMethod.addArgument(methodArgument);
			}			
		}
		
		return returnMethod;
	}
}
