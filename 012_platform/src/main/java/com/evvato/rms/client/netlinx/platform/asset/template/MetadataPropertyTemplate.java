package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.StringUtil;

import java.lang.reflect.Method;

/**
 * Template for one asset metadata property. Its value comes from a fixed value, a module property,
 * or a method on the module, in that order of override.
 */
public class MetadataPropertyTemplate extends XmlSerializedObject {
	public static final String XML_ROOT_ELEMENT_NAME = "property"; 
	
	private String name;
	private String key; // This is a unique identifier used
	// for equivalency testing between templates and components.
	private String value;
	/**
	 * Read-only and STRING unless the XML sets otherwise.
	 */
	private boolean readOnly = true;
	private String dataType = "STRING";
	private String hyperlinkNameValue;
	private String hyperlinkUrlValue;
	private String method; // the method on the module to execute
	private String moduleProperty;	
	
	private MetadataMethodArgumentsTemplate arguments;
	private Integer upperBounds;
	private Integer lowerBounds;
	private String hasModuleProperty;
	
	
	/**
	 * Default constructor
	 */
	public MetadataPropertyTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}

	/**
	 * get the name of the property
	 * @return the name of the property
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Get the unique identifier for the property
	 * @return the unique identifier for the property
	 */
	public String getKey() {
		return this.key;
	}
	
	/**
	 * get the value for the property
	 * NOTE - if the datatype is HYPERLINK, this method will return the URL value of the hyperlink.
	 * @return the value for the property
	 */
	public String getValue() {
		// For HYPERLINK the URL is returned and the value field is ignored. The data type is
		// compared ignoring case and must not be null.
		if(this.getDataType().equalsIgnoreCase("HYPERLINK")) {
			return this.getHyperlinkUrl();
		} else {
			return this.value;
		}
	}
	/**
	 * check to see if the parameter is read only 
	 * @return is read only
	 */
	public boolean isReadOnly() {
		return this.readOnly;
	}
	
	/**
	 * get the data type for the asset metadata parameter
	 * @return the data type
	 */
	public String getDataType() {
		return this.dataType;
	}	
	
	/**
	 * get the hyperlink name value (the user friendly name)
	 * @return the hyperlink name
	 */
	public String getHyperlinkName() {
		return this.hyperlinkNameValue;
	}
	
	/**
	 * get the hyperlink url (the url that should be invoked via a browser)
	 * @return the hyperlink url
	 */
	public String getHyperlinkUrl() {
		return this.hyperlinkUrlValue;
	}
	
	/**
	 * the method on the module to evaluate
	 * @return the method
	 */
	public String getMethod() {
		return this.method;
	}
	
	/**
	 * the module property that contains the value
	 * @return the name of the module property
	 */
	public String getModuleProperty() {
		return this.moduleProperty;
	}	
	
	/**
	 * the maximum value for the metadata property (typically used with numeric values)
	 * @return the maximum value allowed for the value
	 */
	public Integer getUpperBounds() {
		return this.upperBounds;
	}
	
	/**
	 * the minimum value for the metadata property (typically used with numeric values)
	 * @return the minimum value allowed for the value
	 */
	public Integer getLowerBounds() {
		return this.lowerBounds;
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
	 * metadata property arguments
	 * @return the argument template 
	 */
	public MetadataMethodArgumentsTemplate getArgumentsTemplate() {
		return this.arguments;
	}
	
	/**
	 * get the metadata property
	 * @param duetModule the instantiated module 
	 * @return the metada property
	 */
	public RmsMetadataProperty getMetadataProperty(Module duetModule) {
		// Same gate as control methods: if the named module property is not true, null is returned
		// and no property is built.
		if(StringUtil.isNotNullorEmpty(this.getHasModuleProperty())) {
			if(!StringUtil.getBoolean(duetModule.getProperty(this.getHasModuleProperty(), "false"))) {
				return null;
			}			
		}
		
		RmsMetadataProperty returnProperty = new RmsMetadataProperty();		
		returnProperty.setName(this.getName());
		returnProperty.setKey(this.getKey());
		returnProperty.setMetadataDataType(this.getDataType());
		// The static value is set first. A module property or method below may overwrite it.
		returnProperty.setValue(this.getValue());
		returnProperty.setHyperlinkName(this.getHyperlinkName());
		returnProperty.setHyperlinkUrl(this.getHyperlinkUrl());
		
		returnProperty.setReadOnly(this.isReadOnly());	
		
		// A module property takes precedence over a method. The static value is the default when
		// the module lacks the property.
		if(this.getModuleProperty()!=null) {
			// retrieve the value from the module property			
			returnProperty.setValue(duetModule.getProperty(this.getModuleProperty(), this.getValue()));
		} else if(this.getMethod()!=null) {
			try {
				Class moduleClass = duetModule.getClass();
				if(moduleClass!=null) {
					// retrieve the method and invoke it on the module to get the property value
					Class[] methodArgClasses = null;
					Object[] methodArgValues = null;
					
					// With no arguments both arrays stay null, which reflection treats as a
					// parameterless method and call.
					if(this.arguments!=null && this.arguments.hasArguments()) {
						// get the array of classes associated with the method arguments
						methodArgClasses = this.arguments.getArgumentClasses();
						methodArgValues = this.arguments.getArgumentValues();						
					}
					
					Method method = moduleClass.getMethod(this.getMethod(), methodArgClasses);
					// getMethod finds only public methods; this lets invoke succeed when the
					// declaring class is not public.
					method.setAccessible(true);
					Object objValue = method.invoke(duetModule, methodArgValues);
					if(objValue!=null) {
						// check against the upper and lower bounds if the return value is a number.
						if(Number.class.isInstance(objValue)) {
							// Make sure this value is within the upper and lower bounds
							if(this.upperBounds!=null) {
								// Bounds are inclusive. With upperBounds 10, a result of 10 passes
								// and 11 drops the whole property by returning null. Any Number
								// type is compared by its numeric value.
								if(Double.compare(((Number)objValue).doubleValue(), this.upperBounds.doubleValue())>0) {
									return null;
								}
							}
							if(this.lowerBounds!=null) {
								if(Double.compare(((Number)objValue).doubleValue(), this.lowerBounds.doubleValue())<0) {
									return null;
								}
							}
						}
						
						// set the value
						returnProperty.setValue(objValue.toString());
					}
				}
			} catch(Exception ex) {
				// Any reflection failure keeps the static value and still returns the property.
				ex.printStackTrace();
			}
		}
		
		return returnProperty;
	}
	
}
