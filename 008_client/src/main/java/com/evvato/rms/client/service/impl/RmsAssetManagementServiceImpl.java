/*
 * Exposes asset management, and its listener registry, as a thin facade over the one
 * RmsAssetManager held in a field. Each method passes its arguments unchanged to the manager
 * method of the same name and returns that method's result. Lookups, caches, exclusion flags,
 * server requests and listener lists therefore live in the manager, and this class keeps no state
 * beyond that reference. The manager must be set through setAssetManager before any other call,
 * because no method checks the field for null. Most operations are overloaded to name the asset by
 * numeric id, by client key string or by RmsAsset object, and batches come in array and raw List
 * forms. Checked exceptions from the manager pass straight through, since nothing here catches
 * them.
 */
package com.evvato.rms.client.service.impl;

import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.exception.RmsAssetControlMethodKeyException;
import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsAssetKeyNotFoundInCacheException;
import com.evvato.rms.client.exception.RmsAssetParameterKeyException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.exception.RmsLocationNotFoundException;
import com.evvato.rms.client.exception.RmsMetadataKeyException;
import com.evvato.rms.client.exception.RmsServerRequestException;
import com.evvato.rms.client.management.RmsAssetManager;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetLocationChangeMessage;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.model.RmsStatusType;
import com.evvato.rms.client.service.ObservableService;
import com.evvato.rms.client.service.RmsAssetManagementServiceObservable;

import java.io.IOException;
import java.util.List;

/**
 * The class implements both the typed observable interface and the generic ObservableService.
 * Listeners can therefore arrive either as RmsAssetManagementEventListener or as a plain Object,
 * and both paths end at the manager.
 */
public class RmsAssetManagementServiceImpl implements RmsAssetManagementServiceObservable, ObservableService {
    
    /**
     * This field is the only state in the class, and it stays null until setAssetManager runs.
     * Every method dereferences it, so any call before injection throws NullPointerException.
     * Replacing it later sends all later calls, listener calls included, to the new manager.
     */
    private RmsAssetManager assetManager;
    
    /**
     * The answer comes from the manager on each call. Nothing is cached in this facade, so a later
     * call reflects whatever the manager holds at that time.
     */
    @Override
    public boolean isAssetRegistrationOpen() {
        return assetManager.isAssetRegistrationOpen();
    }

    @Override
    public boolean isAssetLicensed() {
        return assetManager.isAssetLicensed();
    }

    /**
     * Only the manager holds a cache. This facade has none of its own to clear or to keep in step.
     */
    @Override
    public void resetAssetCache() {
        assetManager.resetAssetCache();
    }

    @Override
    public boolean isAsssetRegistered(String assetClientKey) throws RmsAssetKeyException, RmsConnectionStateException, IOException {
        return assetManager.isAsssetRegistered(assetClientKey);
    }

    /**
     * The client-key lookup declares two more checked exceptions, RmsAssetKeyException and
     * RmsAssetKeyNotFoundInCacheException, than the asset and id overloads below. Callers going by
     * key must handle those extra failures.
     */
    @Override
    public RmsLocation getLocation(String assetClientKey)
        throws RmsLocationNotFoundException, RmsAssetKeyException, RmsConnectionStateException, IOException, RmsAssetKeyNotFoundInCacheException {
        return assetManager.getLocation(assetClientKey);
    }

    /**
     * The asset and id forms of getLocation declare only the location, connection-state and I/O
     * failures.
     */
    @Override
    public RmsLocation getLocation(RmsAsset asset) throws RmsLocationNotFoundException, RmsConnectionStateException, IOException {
        return assetManager.getLocation(asset);
    }

    @Override
    public RmsLocation getLocation(long assetId) throws RmsLocationNotFoundException, RmsConnectionStateException, IOException {
        return assetManager.getLocation(assetId);
    }

    /**
     * The boolean comes from the manager as is. This one-argument form does not call the
     * two-argument form here, so any default for force is decided inside the manager.
     */
    @Override
    public boolean registerAsset(RmsAsset asset) throws RmsAssetKeyException, RmsConnectionStateException, IOException {
        return assetManager.registerAsset(asset);
    }

    @Override
    public boolean registerAsset(RmsAsset asset, boolean force) throws RmsAssetKeyException, RmsConnectionStateException, IOException {
        return assetManager.registerAsset(asset, force);
    }

    /**
     * The two-argument exclude and the three-argument form with an explicit flag call separate
     * manager overloads. What the short form implies for the flag is set by the manager.
     */
    @Override
    public void excludeAsset(String assetClientKey) {
        assetManager.excludeAsset(assetClientKey);
    }

    @Override
    public void excludeAsset(String assetClientKey, boolean exclude) {
        assetManager.excludeAsset(assetClientKey, exclude);
    }

    /**
     * Exclusion state is read from the manager on each call. This class keeps no set of excluded
     * keys.
     */
    @Override
    public boolean isAssetExcluded(String assetClientKey) {
        return assetManager.isAssetExcluded(assetClientKey);
    }

    /**
     * This takes no key and is separate from isAsssetRegistered above. Both answers come from the
     * manager.
     */
    @Override
    public boolean isRegistered() {
        return assetManager.isRegistered();
    }

    /**
     * The raw List is handed over as the same reference, with no copy and no element check in this
     * class. Because the throws clause includes Exception, callers must catch Exception; the named
     * subtypes only document the likely failures.
     */
    @Override
    public void updateMetadataPropertyValues(String assetClientKey, List metadataValues) throws Exception, RmsAssetKeyException, RmsMetadataKeyException {
        assetManager.updateMetadataPropertyValues(assetClientKey, metadataValues);
    }

    /**
     * Unlike the List form, the array form also names RmsServerRequestException.
     */
    @Override
    public void updateMetadataPropertyValues(String assetClientKey, RmsMetadataPropertyValue[] metadataValues)
        throws Exception, RmsAssetKeyException, RmsMetadataKeyException, RmsServerRequestException {
        assetManager.updateMetadataPropertyValues(assetClientKey, metadataValues);
    }

    /**
     * Of the three single-value updates, only this id form declares RmsServerRequestException. Any
     * checked exception the manager method throws must fit inside this clause, and the clause must
     * fit inside the interface's, or compilation fails.
     */
    @Override
    public void updateMetadataPropertyValue(long assetId, RmsMetadataPropertyValue metadataProperty)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException, RmsServerRequestException {
        assetManager.updateMetadataPropertyValue(assetId, metadataProperty);
    }

    @Override
    public void updateMetadataPropertyValue(String assetClientKey, RmsMetadataPropertyValue metadataProperty)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.updateMetadataPropertyValue(assetClientKey, metadataProperty);
    }

    @Override
    public void updateMetadataPropertyValue(RmsAsset asset, RmsMetadataPropertyValue metadataProperty)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.updateMetadataPropertyValue(asset, metadataProperty);
    }

    /**
     * Each register overload calls the manager overload with the matching parameter types. The
     * overload is chosen at compile time from the static types here, so a List and an array reach
     * different manager methods.
     */
    @Override
    public void registerMetadataProperty(RmsAsset asset, RmsMetadataProperty metadataProperty)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.registerMetadataProperty(asset, metadataProperty);
    }

    @Override
    public void registerMetadataProperty(String assetClientKey, RmsMetadataProperty metadataProperty)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.registerMetadataProperty(assetClientKey, metadataProperty);
    }

    /**
     * Of the single-property registrations, only the id form declares RmsServerRequestException.
     */
    @Override
    public void registerMetadataProperty(long assetId, RmsMetadataProperty metadataProperty)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException, RmsServerRequestException {
        assetManager.registerMetadataProperty(assetId, metadataProperty);
    }

    /**
     * The six batch forms cover three ways to name the asset combined with List or array input.
     * Each form forwards without converting one input type to the other.
     */
    @Override
    public void registerMetadataProperties(String assetClientKey, List metadataProperties)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.registerMetadataProperties(assetClientKey, metadataProperties);
    }

    @Override
    public void registerMetadataProperties(RmsAsset asset, List metadataProperties)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.registerMetadataProperties(asset, metadataProperties);
    }

    @Override
    public void registerMetadataProperties(long assetId, List metadataProperties) throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.registerMetadataProperties(assetId, metadataProperties);
    }

    @Override
    public void registerMetadataProperties(String assetClientKey, RmsMetadataProperty[] metadataProperties)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.registerMetadataProperties(assetClientKey, metadataProperties);
    }

    @Override
    public void registerMetadataProperties(RmsAsset asset, RmsMetadataProperty[] metadataProperties)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.registerMetadataProperties(asset, metadataProperties);
    }

    @Override
    public void registerMetadataProperties(long assetId, RmsMetadataProperty[] metadataProperties)
        throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
        assetManager.registerMetadataProperties(assetId, metadataProperties);
    }

    /**
     * Whatever array the manager returns reaches the caller as the same reference, because no copy
     * is made here.
     */
    @Override
    public RmsMetadataProperty[] getMetadataProperties(RmsAsset asset) throws Exception {
        return assetManager.getMetadataProperties(asset);
    }

    @Override
    public RmsMetadataProperty[] getMetadataProperties(String assetClientKey) throws Exception {
        return assetManager.getMetadataProperties(assetClientKey);
    }

    @Override
    public RmsMetadataProperty[] getMetadataProperties(long assetId) throws Exception {
        return assetManager.getMetadataProperties(assetId);
    }

    /**
     * The key is passed through unchecked, so null or unknown keys are handled, or rejected, by
     * the manager.
     */
    @Override
    public RmsMetadataProperty getMetadataProperty(RmsAsset asset, String key) throws Exception {
        return assetManager.getMetadataProperty(asset, key);
    }

    @Override
    public RmsMetadataProperty getMetadataProperty(String assetClientKey, String key) throws Exception {
        return assetManager.getMetadataProperty(assetClientKey, key);
    }

    @Override
    public RmsMetadataProperty getMetadataProperty(long assetId, String key) throws Exception {
        return assetManager.getMetadataProperty(assetId, key);
    }

    /**
     * The delete result is the manager's boolean, unchanged. This facade gives it no extra meaning
     * and touches no cache itself.
     */
    @Override
    public boolean deleteMetadataProperty(RmsAsset asset, String key) throws Exception {
        return assetManager.deleteMetadataProperty(asset, key);
    }

    @Override
    public boolean deleteMetadataProperty(String assetClientKey, String key) throws Exception {
        return assetManager.deleteMetadataProperty(assetClientKey, key);
    }

    @Override
    public boolean deleteMetadataProperty(long assetId, String key) throws Exception {
        return assetManager.deleteMetadataProperty(assetId, key);
    }

    /**
     * The exclusion calls declare no checked exceptions. The manager methods they call therefore
     * cannot declare any either, or this class would not compile.
     */
    @Override
    public void excludeMetadataProperty(String assetClientKey, String metadataKey) {
        assetManager.excludeMetadataProperty(assetClientKey, metadataKey);
    }

    @Override
    public void excludeMetadataProperty(String assetClientKey, String metadataKey, boolean exclude) {
        assetManager.excludeMetadataProperty(assetClientKey, metadataKey, exclude);
    }

    @Override
    public boolean isMetadataPropertyExcluded(String assetClientKey, String metadataKey) {
        return assetManager.isMetadataPropertyExcluded(assetClientKey, metadataKey);
    }

    /**
     * The control-method batch registrations come in id, client key and asset forms, each taking
     * an array or a raw List. All six declare the same three exceptions.
     */
    @Override
    public void registerControlMethods(long assetId, RmsAssetControlMethod[] controlMethods)
        throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
        assetManager.registerControlMethods(assetId, controlMethods);
    }

    @Override
    public void registerControlMethods(long assetId, List controlMethods)
        throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
        assetManager.registerControlMethods(assetId, controlMethods);
    }

    @Override
    public void registerControlMethods(String assetClientKey, RmsAssetControlMethod[] controlMethods)
        throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
        assetManager.registerControlMethods(assetClientKey, controlMethods);
    }

    @Override
    public void registerControlMethods(String assetClientKey, List controlMethods)
        throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
        assetManager.registerControlMethods(assetClientKey, controlMethods);
    }

    @Override
    public void registerControlMethods(RmsAsset asset, RmsAssetControlMethod[] controlMethods)
        throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
        assetManager.registerControlMethods(asset, controlMethods);
    }

    @Override
    public void registerControlMethods(RmsAsset asset, List controlMethods)
        throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
        assetManager.registerControlMethods(asset, controlMethods);
    }

    @Override
    public void registerControlMethod(RmsAsset asset, RmsAssetControlMethod controlMethod)
        throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
        assetManager.registerControlMethod(asset, controlMethod);
    }

    @Override
    public void registerControlMethod(String assetClientKey, RmsAssetControlMethod controlMethod)
        throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
        assetManager.registerControlMethod(assetClientKey, controlMethod);
    }

    /**
     * Of the three single control-method registrations, only this id form declares
     * RmsServerRequestException.
     */
    @Override
    public void registerControlMethod(long assetId, RmsAssetControlMethod controlMethod)
        throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException, RmsServerRequestException {
        assetManager.registerControlMethod(assetId, controlMethod);
    }

    /**
     * The control-method lookups declare Exception. Callers must catch it broadly, even where the
     * id form below also names RmsServerRequestException.
     */
    @Override
    public RmsAssetControlMethod getControlMethod(RmsAsset asset, String key) throws Exception {
        return assetManager.getControlMethod(asset, key);
    }

    @Override
    public RmsAssetControlMethod getControlMethod(String assetClientKey, String key) throws Exception {
        return assetManager.getControlMethod(assetClientKey, key);
    }

    @Override
    public RmsAssetControlMethod getControlMethod(long assetId, String key) throws Exception, RmsServerRequestException {
        return assetManager.getControlMethod(assetId, key);
    }

    /**
     * The returned array is the manager's result reference, passed on without a copy.
     */
    @Override
    public RmsAssetControlMethod[] getControlMethods(RmsAsset asset) throws Exception {
        return assetManager.getControlMethods(asset);
    }

    @Override
    public RmsAssetControlMethod[] getControlMethods(String assetClientKey) throws Exception {
        return assetManager.getControlMethods(assetClientKey);
    }

    @Override
    public RmsAssetControlMethod[] getControlMethods(long assetId) throws Exception {
        return assetManager.getControlMethods(assetId);
    }

    /**
     * The boolean comes straight from the manager, the same as the metadata and parameter deletes.
     */
    @Override
    public boolean deleteControlMethod(String assetClientKey, String key) throws Exception {
        return assetManager.deleteControlMethod(assetClientKey, key);
    }

    @Override
    public boolean deleteControlMethod(RmsAsset asset, String key) throws Exception {
        return assetManager.deleteControlMethod(asset, key);
    }

    @Override
    public boolean deleteControlMethod(long assetId, String key) throws Exception {
        return assetManager.deleteControlMethod(assetId, key);
    }

    /**
     * The execute calls return nothing and declare no checked exceptions. A failure inside the
     * manager can reach the caller only as an unchecked exception, and no result of the run comes
     * back through this class.
     */
    @Override
    public void executeControlMethod(String assetClientKey, String methodKey) {
        assetManager.executeControlMethod(assetClientKey, methodKey);
    }

    /**
     * The argument values go over as the same List or array reference, in the caller's order. This
     * class does not check their count against the method definition.
     */
    @Override
    public void executeControlMethod(String assetClientKey, String methodKey, List argumentValues) {
        assetManager.executeControlMethod(assetClientKey, methodKey, argumentValues);
    }

    @Override
    public void executeControlMethod(String assetClientKey, String methodKey, String[] argumentValues) {
        assetManager.executeControlMethod(assetClientKey, methodKey, argumentValues);
    }

    @Override
    public void excludeControlMethod(String assetClientKey, String methodKey) {
        assetManager.excludeControlMethod(assetClientKey, methodKey);
    }

    /**
     * The explicit-flag form lets callers clear an exclusion as well as set one, depending on how
     * the manager reads the flag.
     */
    @Override
    public void excludeControlMethod(String assetClientKey, String methodKey, boolean exclude) {
        assetManager.excludeControlMethod(assetClientKey, methodKey, exclude);
    }

    @Override
    public boolean isControlMethodExcluded(String assetClientKey, String methodKey) {
        return assetManager.isControlMethodExcluded(assetClientKey, methodKey);
    }

    /**
     * The parameter registrations mirror the control-method ones: three ways to name the asset,
     * array or List input, and the same three exceptions.
     */
    @Override
    public void registerParameters(long assetId, RmsAssetParameter[] parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
        assetManager.registerParameters(assetId, parameters);
    }

    @Override
    public void registerParameters(long assetId, List parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
        assetManager.registerParameters(assetId, parameters);
    }

    @Override
    public void registerParameters(String assetClientKey, RmsAssetParameter[] parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
        assetManager.registerParameters(assetClientKey, parameters);
    }

    @Override
    public void registerParameters(String assetClientKey, List parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
        assetManager.registerParameters(assetClientKey, parameters);
    }

    @Override
    public void registerParameters(RmsAsset asset, RmsAssetParameter[] parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
        assetManager.registerParameters(asset, parameters);
    }

    @Override
    public void registerParameters(RmsAsset asset, List parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
        assetManager.registerParameters(asset, parameters);
    }

    /**
     * Single parameter registration has no overload that declares RmsServerRequestException,
     * unlike registerMetadataProperty and registerControlMethod.
     */
    @Override
    public void registerParameter(long assetId, RmsAssetParameter parameter) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
        assetManager.registerParameter(assetId, parameter);
    }

    @Override
    public void registerParameter(String assetClientKey, RmsAssetParameter parameter) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
        assetManager.registerParameter(assetClientKey, parameter);
    }

    @Override
    public void registerParameter(RmsAsset asset, RmsAssetParameter parameter) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
        assetManager.registerParameter(asset, parameter);
    }

    /**
     * Parameter lookups, listings and deletes all declare Exception, so callers need a catch-all
     * or a throws clause of their own.
     */
    @Override
    public RmsAssetParameter getParameter(long assetId, String key) throws Exception {
        return assetManager.getParameter(assetId, key);
    }

    @Override
    public RmsAssetParameter getParameter(RmsAsset asset, String key) throws Exception {
        return assetManager.getParameter(asset, key);
    }

    @Override
    public RmsAssetParameter getParameter(String assetClientKey, String key) throws Exception {
        return assetManager.getParameter(assetClientKey, key);
    }

    @Override
    public RmsAssetParameter[] getParameters(long assetId) throws Exception {
        return assetManager.getParameters(assetId);
    }

    @Override
    public RmsAssetParameter[] getParameters(RmsAsset asset) throws Exception {
        return assetManager.getParameters(asset);
    }

    @Override
    public RmsAssetParameter[] getParameters(String assetClientKey) throws Exception {
        return assetManager.getParameters(assetClientKey);
    }

    @Override
    public boolean deleteParameter(long assetId, String key) throws Exception {
        return assetManager.deleteParameter(assetId, key);
    }

    @Override
    public boolean deleteParameter(RmsAsset asset, String key) throws Exception {
        return assetManager.deleteParameter(asset, key);
    }

    @Override
    public boolean deleteParameter(String assetClientKey, String key) throws Exception {
        return assetManager.deleteParameter(assetClientKey, key);
    }

    /**
     * Value updates exist only by client key. Callers holding an id or an RmsAsset must get the
     * client key first to update values through this class.
     */
    @Override
    public void updateParameterValue(String assetClientKey, RmsAssetParameterValue parameterValue) throws Exception {
        assetManager.updateParameterValue(assetClientKey, parameterValue);
    }

    /**
     * The List form names only key and connection failures. The array form also names
     * RmsAssetParameterKeyException, but both include Exception.
     */
    @Override
    public void updateParameterValues(String assetClientKey, List parameterValues) throws RmsAssetKeyException, RmsConnectionStateException, Exception {
        assetManager.updateParameterValues(assetClientKey, parameterValues);
    }

    @Override
    public void updateParameterValues(String assetClientKey, RmsAssetParameterValue[] parameterValues)
        throws RmsAssetKeyException, RmsAssetParameterKeyException, RmsConnectionStateException, Exception {
        assetManager.updateParameterValues(assetClientKey, parameterValues);
    }

    /**
     * As with the other exclude calls, nothing checked can be thrown, and the flag is stored by
     * the manager.
     */
    @Override
    public void excludeParameter(String assetClientKey, String parameterKey) {
        assetManager.excludeParameter(assetClientKey, parameterKey);
    }

    @Override
    public void excludeParameter(String assetClientKey, String parameterKey, boolean exclude) {
        assetManager.excludeParameter(assetClientKey, parameterKey, exclude);
    }

    @Override
    public boolean isParameterExcluded(String assetClientKey, String parameterKey) {
        return assetManager.isParameterExcluded(assetClientKey, parameterKey);
    }

    /**
     * Status types take no asset identifier, so they apply to the manager as a whole. None of
     * these three calls declares a checked exception.
     */
    @Override
    public RmsStatusType[] getStatusTypes() {
        return assetManager.getStatusTypes();
    }

    @Override
    public RmsStatusType getStatusType(String key) {
        return assetManager.getStatusType(key);
    }

    @Override
    public void registerStatusType(RmsStatusType statusType) {
        assetManager.registerStatusType(statusType);
    }

    /**
     * The notification handlers pass the incoming key pair or message to the manager. Any listener
     * events that follow must come from the manager, because this class holds no listener list.
     */
    @Override
    public void processResetParameterNotification(String assetClientKey, String parameterKey) throws Exception {
        assetManager.processResetParameterNotification(assetClientKey, parameterKey);
    }

    @Override
    public void processAssetLocationChangeNotification(RmsAssetLocationChangeMessage assetLocationChangeMessage)
        throws Exception {
        assetManager.processAssetLocationChangeNotification(assetLocationChangeMessage);
    }

    /**
     * No checked exceptions are declared. What comes back for an unknown key or property name is
     * decided by the manager.
     */
    @Override
    public String getCachedAssetProperty(String assetClientKey, String propertyName) {
        return assetManager.getCachedAssetProperty(assetClientKey, propertyName);
    }

    /**
     * The returned reference is the same live object that every method here forwards to. Calls
     * made on it act on the same state as calls made through this facade.
     */
    public RmsAssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * This is the delegate's injection point, and it accepts null without a check. Listeners
     * already added stay in the previous manager and do not follow a replacement.
     */
    public void setAssetManager(RmsAssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * The typed add and remove forward the listener as given. Registration and duplicate handling
     * are done by the manager's list.
     */
    @Override
    public void addListener(RmsAssetManagementEventListener listener) {
        assetManager.addListener(listener);
    }

    @Override
    public void removeListener(RmsAssetManagementEventListener listener) {
        assetManager.removeListener(listener);
    }

    /**
     * The raw List is the manager's result reference, with no copy made here.
     */
    @Override
    public List getListenerTypes() {
        return assetManager.getListenerTypes();
    }

    /**
     * This is the generic ObservableService entry point. The Object is forwarded unchecked, so
     * whether a listener of the wrong type is rejected is up to the manager.
     */
    @Override
    public void addListener(Object listener) {
        assetManager.addListener(listener);
    }

    @Override
    public void removeListener(Object listener) {
        assetManager.removeListener(listener);
    }

    /**
     * This acts on the manager's listeners, not on a list kept here. Listeners added directly on
     * the manager, or through another facade sharing it, fall under whatever the manager does.
     */
    @Override
    public void removeAllListeners() {
        assetManager.removeAllListeners();
    }

}
