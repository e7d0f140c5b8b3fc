/*
 * Describes how changes to a parameter's value are listened for. It holds the names of the add,
 * remove and event methods, which event argument carries the value and its Java type, an optional
 * implementation class and optional proxy interfaces. The proxy-interface accessors pass through
 * to the nested ParameterListenerProxyInterfacesTemplate, and each returns null when that template
 * is absent or holds no interfaces.
 */
package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.StringUtil;

public class ParameterListenerTemplate extends XmlSerializedObject {

    public final static String XML_ROOT_ELEMENT_NAME = "listener";

    private String addListenerMethod;
    private String removeListenerMethod;
    private String eventMethod;
    private Integer eventArgumentIndex;
    private String eventArgumentJavaType;
    private String implementationClass;
    /**
     * This default update operation applies whenever nothing else assigns one.
     */
    private String updateOperation = "SET_VALUE";
    private ParameterListenerProxyInterfacesTemplate proxyInterfaces;

    public ParameterListenerTemplate() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    /**
     * True only when a nested proxy-interface template exists and itself reports interfaces; the
     * three accessors below check this first, so callers get null instead of a
     * NullPointerException.
     */
    public boolean hasProxyInterfaces() {
        return proxyInterfaces != null && proxyInterfaces.hasProxyInterfaces();
    }

    public String getPrimaryInterface() {
        if (hasProxyInterfaces()) {
            return proxyInterfaces.getPrimaryInterface();
        }
        return null;
    }

    public Class getPrimaryInterfaceClass() {
        if (hasProxyInterfaces()) {
            return proxyInterfaces.getPrimaryInterfaceClass();
        }
        return null;
    }

    public Class[] getInterfaceClasses() {
        if (hasProxyInterfaces()) {
            return proxyInterfaces.getProxyInterfaceClasses();
        }
        return null;
    }

    public String getAddListenerMethod() {
        return addListenerMethod;
    }

    public String getRemoveListenerMethod() {
        return removeListenerMethod;
    }

    public String getEventMethod() {
        return eventMethod;
    }

    public String getEventArgumentJavaType() {
        return eventArgumentJavaType;
    }

    public Integer getEventArgumentIndex() {
        return eventArgumentIndex;
    }

    public String getUpdateOperation() {
        return updateOperation;
    }

    /**
     * A null or empty name counts as no implementation class.
     */
    public boolean hasImplementationClass() {
        return (StringUtil.isNotNullorEmpty(implementationClass));
    }

    /**
     * Loads the class by name through Class.forName; a name that cannot be resolved gives null
     * instead of an exception.
     */
    public Class getImplementationClass() {
        try {
            return Class.forName(implementationClass);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

}
