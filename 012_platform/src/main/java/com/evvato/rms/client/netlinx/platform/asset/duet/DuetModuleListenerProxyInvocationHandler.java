/*
 * Turns calls on a dynamic proxy into parameter updates for the asset held by a
 * DuetModuleListener. newInstance builds the proxy from the listener's interfaces, and the
 * listener then registers it on its module. On each call the handler asks the listener whether the
 * method name is an event method, and for every subscribed template either reads the current value
 * from the module or takes it from a ComponentEvent argument, then sends it through the listener's
 * updateParameterValue.
 */
package com.evvato.rms.client.netlinx.platform.asset.duet;

import com.evvato.duet.devicesdk.base.ComponentEvent;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Handles calls on the proxy registered with a Duet module. Monitored event methods become RMS
 * parameter updates, equals() identifies proxies of the same listener, hashCode() follows the
 * listener, and every other call returns null.
 */
public class DuetModuleListenerProxyInvocationHandler implements InvocationHandler{

    private DuetModuleListener duetModuleListener;
    private Logger logger;

    public static Object newInstance(DuetModuleListener duetModuleListener, Class[] interfaces) {

        // Proxy requires each interface to be visible from the given loader, here the module's
        // class loader; otherwise newProxyInstance throws IllegalArgumentException, which start()
        // catches.
        return Proxy.newProxyInstance(duetModuleListener.getDuetModule().getClass().getClassLoader(), interfaces, new DuetModuleListenerProxyInvocationHandler(duetModuleListener));
    }

    private DuetModuleListenerProxyInvocationHandler(DuetModuleListener duetModuleListener) {

        this.duetModuleListener = duetModuleListener;
        this.logger = Log.getLogger(getClass().getName());
    }

    private DuetModuleListenerProxyInvocationHandler() { }

    public String getAssetClientKey() {
        return this.duetModuleListener.getAssetClientKey();
    }

    public DuetModuleListener getDuetModuleListener() {
        return this.duetModuleListener;
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        // Exceptions raised while building or sending updates are logged and null is returned, so
        // they do not reach the module that made the callback.
        try {
            // Any call other than equals() may be a monitored event
            if (!m.getName().equals("equals")) {
                // The event method is monitored, process it.
                if (duetModuleListener.hasEventMethod(m.getName())) {

                    // Event methods are matched by name only, so same-named methods on different
                    // interfaces all trigger these templates.
                    ParameterTemplate[] parameterTemplates = duetModuleListener.getParametersSubscribedToEvent(m.getName());
                    for (int index = 0;index < parameterTemplates.length;index++) {
                        if (logger.isInfoEnabled()) {
                            logger.info("***********************************************");
                            logger.info(" DUET MONITORED PARAMETER CHANGE DETECTED");
                            logger.info("  - ASSET     : " + duetModuleListener.getAssetClientKey());
                            logger.info("  - PARAMETER : " + parameterTemplates[index].getKey());
                            logger.info("  - METHOD    : " + m.getName());
                            logger.info("***********************************************");
                        }
                        // No argument index means the value is fetched from the module through the
                        // template instead of from the callback arguments.
                        if (parameterTemplates[index].getListener().getEventArgumentIndex() == null) {
                            // Get the current value of the parameter using the template and pass update to the server.
                            RmsAssetParameterValue assetParameterValue = parameterTemplates[index].getCurrentParameterValue(duetModuleListener.getDuetModule());
                            if (assetParameterValue != null) {
                                // Only update the parameter on the server if we successfully could get a value using the template.
                                duetModuleListener.updateParameterValue(assetParameterValue);
                            }
                        }
                        else {
                            // Data value provided in callback parameters.
                            String javaType = parameterTemplates[index].getListener().getEventArgumentJavaType();
                            String value = null;
                            // The index picks which callback argument holds the ComponentEvent;
                            // e.g. index 0 for an event method with one argument.
                            int argumentIndex = parameterTemplates[index].getListener().getEventArgumentIndex();
                            // The type name is compared ignoring case, and any type other than
                            // int, boolean, double or float uses getObjValue().toString(); e.g.
                            // type "INT" with getIntValue() 42 sends "42".
                            if (javaType.equalsIgnoreCase("int")) {
                                value = Integer.toString( ((ComponentEvent)args[argumentIndex]).getIntValue());
                            }
                            else if (javaType.equalsIgnoreCase("boolean")) {
                                value = Boolean.toString( ((ComponentEvent)args[argumentIndex]).getBoolValue());
                            }
                            else if (javaType.equalsIgnoreCase("double")) {
                                value = Double.toString( ((ComponentEvent)args[argumentIndex]).getDoubleValue());
                            }
                            else if (javaType.equalsIgnoreCase("float")) {
                                value = Float.toString( ((ComponentEvent)args[argumentIndex]).getFloatValue());
                            }
                            else {
                                // Get the value from the configured argument and send it up to the server with the key and the operator.
                                value = ((ComponentEvent)args[argumentIndex]).getObjValue().toString();
                            }
                            // Unlike the read-back path, this path builds the update itself from
                            // the template's key and update operator.
                            RmsAssetParameterValue parameterUpdate = new RmsAssetParameterValue();
                            parameterUpdate.setKey(parameterTemplates[index].getKey());
                            parameterUpdate.setOperator(parameterTemplates[index].getListener().getUpdateOperation());
                            parameterUpdate.setValue(value);
                            duetModuleListener.updateParameterValue(parameterUpdate);
                        }
                    }
                    // Event methods get null back, so the proxy returns no value to the module.
                    return null;
                }
            }
            else {
                // Determine if this is still an active listener
                if (Proxy.isProxyClass(args[0].getClass())) {
                    InvocationHandler invocationHandler = Proxy.getInvocationHandler(args[0]);
                    if (DuetModuleListenerProxyInvocationHandler.class.isInstance(invocationHandler)) {
                        if (this.duetModuleListener.equals(((DuetModuleListenerProxyInvocationHandler)invocationHandler).getDuetModuleListener())) {
                            return Boolean.TRUE;
                        }
                    }
                }
                return Boolean.FALSE;
            }
            // Reached for any call that is neither equals nor an event method; hashCode is taken
            // from the listener so it agrees with equals.
            if (m.getName().equals("hashCode")) {
                return Integer.valueOf(this.duetModuleListener.hashCode());
            }
            return null;
        }
        catch(Exception e) {
            logger.error("Exception in 'invoke()'",e);
            return null;
        }
    }
}
