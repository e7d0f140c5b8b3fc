/*
 * Attaches listeners to one Duet module for an asset, driven by the asset's parameter templates.
 * The constructor reads each template once: a template naming its own listener class yields a
 * ParameterListener built by reflection, otherwise the template's interfaces, add and remove
 * listener method names and event method name are collected. start() starts the custom instances,
 * then builds one proxy and registers it through every collected add method; stop() undoes this
 * through the remove methods. The proxy's handler calls back hasEventMethod,
 * getParametersSubscribedToEvent and updateParameterValue to turn module callbacks into parameter
 * updates.
 */
package com.evvato.rms.client.netlinx.platform.asset.duet;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.asset.duet.parameter.ParameterListener;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterListenerTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.service.RmsAssetManagementService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.BundleContext;

public class DuetModuleListener {

    /**
     * ParameterListener instances built from templates that supply their own implementation class;
     * they are started and stopped together with this listener.
     */
    private Set implementations = new HashSet();
    /**
     * Interface classes the proxy implements; as a Set, an interface named by several templates is
     * added once.
     */
    private Set interfaces = new HashSet();
    /**
     * Maps an event method name to a list of parameter templates, so one module callback can
     * update several parameters.
     */
    private Map eventMethods = new HashMap();
    /**
     * Maps a listener method name to the argument type used to find that method by reflection; the
     * same name added again keeps the last type.
     */
    private Map addListenerMethods = new HashMap();
    private Map removeListenerMethods = new HashMap();

    private BundleContext bundleContext;
    private Module duetModule;

    private String assetClientKey;
    /**
     * The proxy registered on the module, created in start() and cleared at the end of stop().
     */
    private Object duetModuleProxyInvocationHandler;

    private Logger logger;

    private RmsAssetManagementService assetManagementService;

    public DuetModuleListener(NlpDuet1AssetContainer asset, RmsAssetManagementService assetManagementService, BundleContext bundleContext) {

        this.bundleContext = bundleContext;
        this.duetModule = asset.getNetlinxDuetModule();
        this.assetClientKey = asset.getDuetAsset().getClientKey();
        this.assetManagementService = assetManagementService;
        this.logger = Log.getLogger(getClass().getName());

        // Without a template nothing is collected, so start() later returns false at its first
        // empty-collection check.
        if (asset.hasAssetTemplate()) {
            processAssetParameterTemplate(asset.getParameterTemplates());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void processAssetParameterTemplate(ParameterTemplate[] parameterTemplates) {

        if ((parameterTemplates != null) && (parameterTemplates.length > 0)) {
            for (int parameterIndex = 0; parameterIndex < parameterTemplates.length; parameterIndex++) {
                // A template contributes only when its parameter is not excluded for this asset,
                // it defines a listener, and its module property check passes for this module.
                if ((!this.assetManagementService.isParameterExcluded(getAssetClientKey(), parameterTemplates[parameterIndex].getKey()))
                && parameterTemplates[parameterIndex].hasListener() && (parameterTemplates[parameterIndex].getDuetModuleHasPropertyResult(this.duetModule))) {
                    // Failures are caught per template, so a bad listener class or missing
                    // constructor skips just that parameter and the loop goes on.
                    try {
                        ParameterListenerTemplate listenerTemplate = parameterTemplates[parameterIndex].getListener();
                        if (logger.isDebugEnabled()) { logger.debug("adding listener for asset [" + assetClientKey + "] parameter [" + parameterTemplates[parameterIndex].getKey() + "]"); }
                        if (listenerTemplate.hasImplementationClass()) {
                            // Parameter listener provided.
                            Class[] contructorArgumentClasses = new Class[] { RmsAssetManagementService.class, BundleContext.class, Module.class, String.class, ParameterTemplate.class };
                            Class implClass = listenerTemplate.getImplementationClass();
                            Constructor contructor = implClass.getConstructor(contructorArgumentClasses);
                            contructor.setAccessible(true);
                            ParameterListener implInstance = (ParameterListener)contructor.newInstance( new Object[] { this.assetManagementService, this.bundleContext, this.duetModule, this.assetClientKey, parameterTemplates[parameterIndex] } );
                            addImplementationInstance(implInstance);
                        }
                        else {
                            // No parameter listener provided, build a default one.
                            addInterfaceClasses(listenerTemplate.getInterfaceClasses());
                            addAddListenerMethod(listenerTemplate.getAddListenerMethod(),listenerTemplate.getPrimaryInterfaceClass());
                            addRemoveListenerMethod(listenerTemplate.getRemoveListenerMethod(),listenerTemplate.getPrimaryInterfaceClass());
                            // Templates naming the same event method are appended to one list;
                            // e.g. two templates on one event method both send an update on each
                            // callback.
                            addEventMethod(listenerTemplate.getEventMethod(), parameterTemplates[parameterIndex]);
                        }

                    }
                    catch(Exception e) {
                        logger.error("Exception in 'processAssetParameterTemplate()' while attempting to create Duet module event listener.", e);
                    }
                }
            }
        }

    }

    /**
     * Called by the proxy handler on every call other than equals to decide whether the invoked
     * method name maps to parameters.
     */
    public boolean hasEventMethod(String eventMethod) {

        return eventMethods.containsKey(eventMethod);
    }

    @SuppressWarnings({"unchecked"})
    public void addEventMethod(String eventMethod, ParameterTemplate parameterTemplate) {

        if ((eventMethod == null) || (parameterTemplate == null)) { return; }
        if (eventMethods.containsKey(eventMethod)) {
            List parametersSubscribedToEvent = (List)eventMethods.get(eventMethod);
            parametersSubscribedToEvent.add(parameterTemplate);
        }
        else {
            // The first template for an event creates its list; later templates for that event
            // append to it in the branch above.
            List parametersSubscribedToEvent = Collections.synchronizedList(new ArrayList());
            parametersSubscribedToEvent.add(parameterTemplate);
            eventMethods.put(eventMethod, parametersSubscribedToEvent);
        }
    }

    /**
     * Returns an array copy of the templates for an event, or null for a null or unknown name; the
     * proxy handler calls it only after hasEventMethod returned true, so it gets an array there.
     */
    public ParameterTemplate[] getParametersSubscribedToEvent(String eventMethod) {

        if (eventMethod == null) { return null; }
        if (eventMethods.containsKey(eventMethod)) {
            List parametersSubscribedToEvent = (List)eventMethods.get(eventMethod);
            return (ParameterTemplate[])parametersSubscribedToEvent.toArray(new ParameterTemplate[0]);
        }
        else {
            return null;
        }
    }

    /**
     * Stores the method name with the argument type of the module method it names; a later call
     * with the same name replaces the type.
     */
    @SuppressWarnings("unchecked")
    public void addAddListenerMethod(String method, Class interfaceClass) {

        if ((method == null) || (interfaceClass == null)) { return; }
        addListenerMethods.put(method, interfaceClass);
    }

    @SuppressWarnings("unchecked")
    public void addRemoveListenerMethod(String method, Class interfaceClass) {

        if ((method == null) || (interfaceClass == null)) { return; }
        removeListenerMethods.put(method, interfaceClass);
    }

    public void addInterfaces(String[] interfaceClasses) {

        if (interfaceClasses == null) { return; }
        for (int index = 0; index < interfaceClasses.length;index++) {
            addInterface(interfaceClasses[index]);
        }
    }

    /**
     * Class.forName resolves the name with this class's own loader; a name that cannot be resolved
     * is logged and skipped.
     */
    public void addInterface(String interfaceClass) {

        if (interfaceClass == null) { return; }
        try {
            interfaces.add(Class.forName(interfaceClass));
        }
        catch(ClassNotFoundException e) {
            logger.error(e);
        }
    }

    public void addInterfaceClass(Class interfaceClass) {

        if (interfaceClass == null) { return; }
        interfaces.add(interfaceClass);
    }

    public void addInterfaceClasses(Class[] interfaceClasses) {

        if (interfaceClasses == null) { return; }
        for (int index = 0; index < interfaceClasses.length;index++) {
            addInterfaceClass(interfaceClasses[index]);
        }
    }

    /**
     * Copy of the interface set in no fixed order, used as the interface list of the proxy.
     */
    public Class[] getInterfaceClasses() {

        return (Class[])interfaces.toArray(new Class[0]);
    }

    public void addImplementationInstance(ParameterListener implementationInstance) {

        if (implementationInstance == null) { return; }
        implementations.add(implementationInstance);
    }

    public Module getDuetModule() {
        return duetModule;
    }

    public String getAssetClientKey() {
        return this.assetClientKey;
    }

    public RmsAssetManagementService getAssetManagementService() {
        return this.assetManagementService;
    }

    /**
     * Stops the custom instances first, then calls every remove method with the same proxy object
     * that start() registered.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void stop() {

        if (logger.isDebugEnabled()) {
            logger.debug("stopping proxy listener on asset: " + assetClientKey);
        }

        if (implementations.size() > 0) {
            Iterator iterator = implementations.iterator();
            while (iterator.hasNext()) {
                ParameterListener implementationInstance = (ParameterListener)iterator.next();
                if (implementationInstance != null) {
                   logger.debug("stopping implementation instance [" + implementationInstance.getClass().getName() + "] on asset: " + assetClientKey);
                    implementationInstance.stop();
                }
            }
        }

        // Remove the Duet module listener.
        Iterator iterator = removeListenerMethods.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String removeListenerMethod = (String)entry.getKey();
            Class removeListenerArgumentClass = (Class)entry.getValue();
            if (logger.isDebugEnabled()) { logger.debug(" - removing event listener method call: " + removeListenerMethod + "(" + removeListenerArgumentClass.getName() + ")"); }
            try {
                // The method is looked up on the module's runtime class by name and exact declared
                // argument type, so the stored type must match the method signature; getMethod
                // does not accept a subtype or supertype instead.
                Method reflectedMethod = duetModule.getClass().getMethod(removeListenerMethod, new Class[] { removeListenerArgumentClass });
                reflectedMethod.setAccessible(true);
                // Passes the very proxy the module holds; the proxy's equals answers true for
                // proxies of the same DuetModuleListener, which lets the module match it.
                reflectedMethod.invoke(duetModule, new Object[] { duetModuleProxyInvocationHandler });
            }
            catch(Exception e) {
                logger.error(e);
            }
        }
        // Dropped after removal so this listener no longer refers to the proxy; the next start()
        // builds a new one.
        duetModuleProxyInvocationHandler = null;
    }

    /**
     * Returns false when there are no custom instances and any of the four default collections is
     * empty, or when an exception escapes; a failing single add-method call is only logged and the
     * result stays true.
     */
    @SuppressWarnings("unchecked")
    public boolean start() {

        try {
            if (logger.isDebugEnabled()) {
                logger.debug("starting proxy listener on asset: " + assetClientKey);
            }

            // With custom instances present the empty-collection checks are skipped, and the proxy
            // is still built and registered through any default add methods gathered from other
            // templates.
            if (implementations.size() > 0) {
                Iterator iterator = implementations.iterator();
                while (iterator.hasNext()) {
                    ParameterListener implementationInstance = (ParameterListener)iterator.next();
                    if (implementationInstance != null) {
                        logger.debug("starting implementation instance [" + implementationInstance.getClass().getName() + "] on asset: " + assetClientKey);
                        implementationInstance.start();
                    }
                }
            }
            else {
                if (addListenerMethods.size() == 0) {
                    logger.debug("aborted start of proxy listener on asset [" + assetClientKey + "], no add listener methods defined.");
                    return false;
                }
                if (removeListenerMethods.size() == 0) {
                    logger.debug("aborted start of proxy listener on asset [" + assetClientKey + "], no remove listener methods defined.");
                    return false;
                }
                if (eventMethods.size() == 0) {
                    logger.debug("aborted start of proxy listener on asset [" + assetClientKey + "], no event listener methods defined.");
                    return false;
                }
                if (interfaces.size() == 0) {
                    logger.debug("aborted start of proxy listener on asset [" + assetClientKey + "], no listener interfaces defined.");
                    return false;
                }
            }

            // One proxy implements every collected interface and is passed to every add method, so
            // all events arrive at the same handler.
            duetModuleProxyInvocationHandler = DuetModuleListenerProxyInvocationHandler.newInstance(this, getInterfaceClasses());
            Iterator iterator = addListenerMethods.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                String addListenerMethod = (String)entry.getKey();
                Class addListenerArgumentClass = (Class)entry.getValue();
                if (logger.isDebugEnabled()) { logger.debug(" - adding event listener method call: " + addListenerMethod + "(" + addListenerArgumentClass.getName() + ")"); }
                try {
                    Method reflectedMethod = duetModule.getClass().getMethod(addListenerMethod, new Class[] { addListenerArgumentClass });
                    reflectedMethod.setAccessible(true);
                    reflectedMethod.invoke(duetModule, new Object[] { duetModuleProxyInvocationHandler });
                }
                catch(Exception e) {
                    logger.error("Exception in 'DuetModuleListener::start()::<method>'",e);
                }
            }
            return true;
        }
        catch(Exception e) {
            logger.error("Exception in 'DuetModuleListener::start()'", e);
            return false;
        }
    }

    /**
     * Sends the update under this asset's client key; exceptions from the service reach the
     * caller, and in the proxy handler they are caught and logged.
     */
    public void updateParameterValue(RmsAssetParameterValue parameterUpdate) throws Exception {

        this.assetManagementService.updateParameterValue(this.assetClientKey, parameterUpdate);
    }
}
