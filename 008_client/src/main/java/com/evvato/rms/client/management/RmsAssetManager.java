package com.evvato.rms.client.management;

import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.exception.RmsAssetControlMethodKeyException;
import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsAssetParameterKeyException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.exception.RmsLicenseException;
import com.evvato.rms.client.exception.RmsLocationNotFoundException;
import com.evvato.rms.client.exception.RmsMetadataKeyException;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetLocationChangeMessage;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.model.RmsAssetRemovalMessage;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.model.RmsStatusType;

import java.io.IOException;
import java.util.List;

/**
 * Manages this client's assets and their metadata properties, control methods, parameters and
 * status types. Most operations have three overloads, keyed by asset ID, asset key or the RmsAsset
 * itself. Methods that can reach the server declare RmsConnectionStateException and IOException,
 * and many get and delete methods declare plain Exception, so callers must catch Exception.
 */
public interface RmsAssetManager extends ObservableManager {

    //--------------------------------------------------------------------------
    //    LIFECYCLE METHODS
    //--------------------------------------------------------------------------

    void initialize() throws RmsConnectionStateException, RmsLicenseException;

    /**
     * Resets the local asset cache. The getLocation comments say they fall back to the server when
     * the cache lacks the asset.
     */
    void resetAssetCache();


    /**
     * Reports whether asset registration is currently open. It declares no checked exceptions, so
     * it does not signal connection failures.
     */
    boolean isAssetRegistrationOpen();

    /**
     * Reports the license state. initialize throws RmsLicenseException for the licensing case.
     */
    boolean isAssetLicensed();

    //--------------------------------------------------------------------------
    //    GENERAL METHODS
    //--------------------------------------------------------------------------

    /**
     * Gets RmsLocation for given asset key. Retrieves location from server if
     * asset key exists on server, but not in local cache yet.
     */
    RmsLocation getLocation(String assetKey)
    	throws RmsLocationNotFoundException, RmsAssetKeyException, RmsConnectionStateException, IOException;

    /**
     * Gets RmsLocation for given asset.
     * Retrieves location from server if asset key exists on server, but not in 
     * local cache yet.
     */
    RmsLocation getLocation(RmsAsset asset)
    	throws RmsLocationNotFoundException, RmsConnectionStateException, IOException;

    /**
     * Gets RmsLocation for given asset ID.
     */
    RmsLocation getLocation(long assetId)
    	throws RmsLocationNotFoundException, RmsConnectionStateException, IOException;

    /**
     * Registers an asset. 
     * If asset has already been registered, updates asset attributes.
     * Updates location based on asset location ID, if exists.
     * Adds asset to cache.
     */
    boolean registerAsset(RmsAsset asset)
    	throws RmsAssetKeyException, RmsConnectionStateException, IOException;

    /**
     * Unlike the single-argument overload, which documents updating an existing asset, this
     * overload lets the caller choose whether an existing registration is updated.
     */
    boolean registerAsset(RmsAsset asset, boolean updateIfExists)
    	throws RmsAssetKeyException, RmsConnectionStateException, IOException;

    /**
     * Declares the same connection and IO exceptions as registerAsset, so the check may go to the
     * server rather than only the local cache.
     */
    boolean isAsssetRegistered(String assetKey)
    	throws RmsAssetKeyException, RmsConnectionStateException, IOException;


    /** Sets asset excluded for this client. */
    void excludeAsset(String assetKey);

    /** 
     * Sets asset excluded or included for this client. 
     * 
     * @param excluded  True excludes asset, false includes.
     */
    void excludeAsset(String assetKey, boolean excluded);

    /** Checks whether asset is excluded for this client. */
    boolean isAssetExcluded(String assetKey);

    /**
     * Checks whether the asset manager has successfully registered assets with
     * the the RMS server.
     */
    boolean isRegistered();


    //--------------------------------------------------------------------------
    //    METADATA PROPERTY VALUE METHODS
    //--------------------------------------------------------------------------

    void updateMetadataPropertyValue(long assetId, RmsMetadataPropertyValue parameterValue)
    	throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * This overload takes an asset key. RmsMetadataKeyException is the declared failure for key
     * problems.
     */
    void updateMetadataPropertyValue(String assetKey, RmsMetadataPropertyValue parameterValue)
    	throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * This overload takes the RmsAsset itself. The argument named parameterValue is a metadata
     * property value, not an asset parameter value.
     */
    void updateMetadataPropertyValue(RmsAsset asset, RmsMetadataPropertyValue parameterValue)
    	throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * The list is a raw List. The array overload below takes RmsMetadataPropertyValue elements.
     * The throws clause includes plain Exception, so the narrower exceptions listed after it add
     * nothing to what callers must handle.
     */
    void updateMetadataPropertyValues(String assetKey, List parameterValues)
    	throws Exception, RmsAssetKeyException, RmsMetadataKeyException;

    /**
     * This is the array form of the list overload above, with the same exception contract.
     */
    void updateMetadataPropertyValues(String assetKey, RmsMetadataPropertyValue[] parameterValues)
    	throws Exception, RmsAssetKeyException, RmsMetadataKeyException;


    //--------------------------------------------------------------------------
    //    METADATA PROPERTY METHODS
    //--------------------------------------------------------------------------

    /**
     * Registers metadata property for asset with ID.
     */
    void registerMetadataProperty(long assetId, RmsMetadataProperty property) throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers metadata property for asset with key.
     */
    void registerMetadataProperty(String assetKey, RmsMetadataProperty property) throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers metadata property for asset.
     */
    void registerMetadataProperty(RmsAsset asset, RmsMetadataProperty property) throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers an array of metadata properties for asset with ID.
     * If a property already exists, updates attributes of property instead of
     * overwriting existing property with same attributes but different values
     * and history.
     */
    void registerMetadataProperties(long assetId, RmsMetadataProperty[] properties) throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers a list of metadata properties for asset with ID.
     * If a property already exists, updates attributes of property instead of
     * overwriting existing property with same attributes but different values
     * and history.
     */
    void registerMetadataProperties(long assetId, List properties) throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers a list of metadata properties for asset with key.
     * If a property already exists, updates attributes of property instead of
     * overwriting existing property with same attributes but different values
     * and history.
     */
    void registerMetadataProperties(String assetKey, List properties) throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers metadata properties for asset.
     * If a property already exists, updates attributes of property instead of
     * overwriting existing property with same attributes but different values
     * and history.
     */
    void registerMetadataProperties(RmsAsset asset, List properties) throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * Gets list of all metadata properties registered to asset ID.
     */
    RmsMetadataProperty[] getMetadataProperties(long assetId) throws Exception;

    /**
     * Registers an array of metadata properties for asset with key.
     * If a property already exists, updates attributes of property instead of
     * overwriting existing property with same attributes but different values
     * and history.
     */
    void registerMetadataProperties(String assetKey, RmsMetadataProperty[] properties) throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers an array of metadata properties for asset.
     * If a property already exists, updates attributes of property instead of
     * overwriting existing property with same attributes but different values
     * and history.
     */
    void registerMetadataProperties(RmsAsset asset, RmsMetadataProperty[] properties) throws RmsMetadataKeyException, RmsConnectionStateException, IOException;

    /**
     * Gets metadata property with property name belonging to asset ID.
     */
    RmsMetadataProperty getMetadataProperty(long assetId, String propertyName) throws Exception;

    /**
     * Gets metadata property with property name belonging to asset.
     */
    RmsMetadataProperty getMetadataProperty(RmsAsset asset, String propertyName) throws Exception;

    /**
     * Gets metadata property with property name belonging to asset key.
     */
    RmsMetadataProperty getMetadataProperty(String assetKey, String propertyName) throws Exception;

    /**
     * Gets metadata properties for asset.
     */
    RmsMetadataProperty[] getMetadataProperties(RmsAsset asset) throws Exception;

    /**
     * Gets metadata properties for asset key.
     */
    RmsMetadataProperty[] getMetadataProperties(String assetKey) throws Exception;

    /**
     * Deletes metadata property by property name for asset ID.
     */
    boolean deleteMetadataProperty(long assetId, String propertyName) throws Exception;

    /**
     * Deletes metadata property with property name for asset.
     */
    boolean deleteMetadataProperty(RmsAsset asset, String propertyName) throws Exception;

    /**
     * Deletes metadata property with property name for asset key.
     */
    boolean deleteMetadataProperty(String assetKey, String propertyName) throws Exception;



    /** Sets metadata property excluded for asset key for this client. */
    void excludeMetadataProperty(String assetKey, String propertyName);

    /** 
     * Sets metadata property excluded or included for asset key for this client. 
     * 
     * @param excluded  True excludes metadata property, false includes.
     */
    void excludeMetadataProperty(String assetKey, String propertyName, boolean excluded);

    /** Checks whether metadata property is excluded for asset key for this client. */
    boolean isMetadataPropertyExcluded(String assetKey, String propertyName);


    //--------------------------------------------------------------------------
    //    CONTROL METHOD METHODS
    //--------------------------------------------------------------------------

    /**
     * Registers an array of control methods for asset with ID.
     * If a control method already exists, updates attributes of control method 
     * instead of overwriting existing control method with same attributes but 
     * different values and history.
     */
    void registerControlMethods(long assetId, RmsAssetControlMethod[] controlMethods) throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers a list of control methods for asset with ID.
     * If a control method already exists, updates attributes of control method 
     * instead of overwriting existing control method with same attributes but 
     * different values and history.
     */
    void registerControlMethods(long assetId, List controlMethods) throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers an array of control methods for asset with key.
     * If a control method already exists, updates attributes of control method 
     * instead of overwriting existing control method with same attributes but 
     * different values and history.
     */
    void registerControlMethods(String assetKey, RmsAssetControlMethod[] controlMethods) throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers a list of control methods for asset with key.
     * If a control method already exists, updates attributes of control method 
     * instead of overwriting existing control method with same attributes but 
     * different values and history.
     */
    void registerControlMethods(String assetKey, List controlMethods) throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers an array of control methods for asset.
     * If a control method already exists, updates attributes of control method 
     * instead of overwriting existing control method with same attributes but 
     * different values and history.
     */
    void registerControlMethods(RmsAsset asset, RmsAssetControlMethod[] controlMethods) throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers a list of control methods for asset.
     * If a control method already exists, updates attributes of control method 
     * instead of overwriting existing control method with same attributes but 
     * different values and history.
     */
    void registerControlMethods(RmsAsset asset, List controlMethods) throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers control method for asset with ID.
     * If a control method already exists, updates attributes of control method 
     * instead of overwriting existing control method with same attributes 
     * but different values and history.
     */
    void registerControlMethod(long assetId, RmsAssetControlMethod controlMethod) throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers control method for asset with key.
     * If a control method already exists, updates attributes of control method 
     * instead of overwriting existing control method with same attributes 
     * but different values and history.
     */
    void registerControlMethod(String assetKey, RmsAssetControlMethod controlMethod) throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers control method for asset.
     * If a control method already exists, updates attributes of control method 
     * instead of overwriting existing control method with same attributes 
     * but different values and history.
     */
    void registerControlMethod(RmsAsset asset, RmsAssetControlMethod controlMethod) throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException;

    /**
     * Gets control method for asset ID.
     */
    RmsAssetControlMethod getControlMethod(long assetId, String methodName) throws Exception;

    /**
     * Gets control method for asset.
     */
    RmsAssetControlMethod getControlMethod(RmsAsset asset, String methodName) throws Exception;

    /**
     * Gets control method for asset key.
     */
    RmsAssetControlMethod getControlMethod(String assetKey, String methodName) throws Exception;

    /**
     * Gets control methods for asset ID.
     */
    RmsAssetControlMethod[] getControlMethods(long assetId) throws Exception;

    /**
     * Gets control methods for asset.
     */
    RmsAssetControlMethod[] getControlMethods(RmsAsset asset) throws Exception;

    /**
     * Gets control methods for asset key.
     */
    RmsAssetControlMethod[] getControlMethods(String assetKey) throws Exception;

    /**
     * Deletes control method belonging to asset ID.
     */
    boolean deleteControlMethod(long assetId, String methodName) throws Exception;

    /**
     * Deletes control method belonging to asset.
     */
    boolean deleteControlMethod(RmsAsset asset, String methodName) throws Exception;

    /**
     * Deletes control method belonging to asset key.
     */
    boolean deleteControlMethod(String assetKey, String methodName) throws Exception;

    /**
     * Executes control method on asset key.
     */
    void executeControlMethod(String assetKey, String methodName);
    /**
     * The arguments are given as a raw List. Like the other executeControlMethod overloads, it
     * declares no checked exceptions.
     */
    void executeControlMethod(String assetKey, String methodName, List arguments);
    /**
     * The arguments are given as a String array. Otherwise it is the same as the List overload.
     */
    void executeControlMethod(String assetKey, String methodName, String[] arguments);


    /** Sets control method excluded for asset key for this client. */
    void excludeControlMethod(String assetKey, String methodName);

    /** 
     * Sets control method excluded or included for asset key for this client. 
     * 
     * @param excluded  True excludes control method, false includes.
     */
    void excludeControlMethod(String assetKey, String methodName, boolean excluded);

    /** Checks whether control method is excluded for asset key for this client. */
    boolean isControlMethodExcluded(String assetKey, String methodName);



    //--------------------------------------------------------------------------
    //    PARAMETER METHODS
    //--------------------------------------------------------------------------

    /**
     * Register parameters for asset with ID.
     * If a parameter already exists, updates attributes of parameter instead of
     * overwriting existing parameter with same attributes but different values
     * and history.
     */
    void registerParameters(long assetId, RmsAssetParameter[] parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

    /**
     * Register parameters for asset with ID.
     * If a parameter already exists, updates attributes of parameter instead of
     * overwriting existing parameter with same attributes but different values
     * and history.
     */
    void registerParameters(long assetId, List parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

    /**
     * Register parameters for asset with key.
     * If a parameter already exists, updates attributes of parameter instead of
     * overwriting existing parameter with same attributes but different values
     * and history.
     */
    void registerParameters(String assetKey, RmsAssetParameter[] parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

    /**
     * Register parameters for asset with key.
     * If a parameter already exists, updates attributes of parameter instead of
     * overwriting existing parameter with same attributes but different values
     * and history.
     */
    void registerParameters(String assetKey, List parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

    /**
     * Register parameters for asset.
     * If a parameter already exists, updates attributes of parameter instead of
     * overwriting existing parameter with same attributes but different values
     * and history.
     */
    void registerParameters(RmsAsset asset, RmsAssetParameter[] parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

    /**
     * Register parameters for asset.
     * If a parameter already exists, updates attributes of parameter instead of
     * overwriting existing parameter with same attributes but different values
     * and history.
     */
    void registerParameters(RmsAsset asset, List parameters) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;


    /**
     * Registers one parameter for the asset with the given ID. The registerParameters overloads
     * take arrays and lists.
     */
    void registerParameter(long assetId, RmsAssetParameter parameter) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers one parameter for the asset with the given key.
     */
    void registerParameter(String assetKey, RmsAssetParameter parameter) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

    /**
     * Registers one parameter for the given asset.
     */
    void registerParameter(RmsAsset asset, RmsAssetParameter parameter) throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException;

    /**
     * Looks up a parameter by name for an asset ID. It declares plain Exception rather than the
     * key exceptions used by registration.
     */
    RmsAssetParameter getParameter(long assetId, String parameterName) throws Exception;

    /**
     * Looks up a parameter by name for an asset.
     */
    RmsAssetParameter getParameter(RmsAsset asset, String parameterName) throws Exception;

    /**
     * Looks up a parameter by name for an asset key.
     */
    RmsAssetParameter getParameter(String assetKey, String parameterName) throws Exception;

    /**
     * Gets all parameters for an asset ID as an array.
     */
    RmsAssetParameter[] getParameters(long assetId) throws Exception;

    /**
     * Gets all parameters for an asset as an array.
     */
    RmsAssetParameter[] getParameters(RmsAsset asset) throws Exception;

    /**
     * Gets all parameters for an asset key as an array.
     */
    RmsAssetParameter[] getParameters(String assetKey) throws Exception;

    /**
     * Deletes a parameter by name for an asset ID. It returns a boolean, and failures surface as
     * Exception.
     */
    boolean deleteParameter(long assetId, String parameterName) throws Exception;

    /**
     * Deletes a parameter by name for an asset.
     */
    boolean deleteParameter(RmsAsset asset, String parameterName) throws Exception;

    /**
     * Deletes a parameter by name for an asset key.
     */
    boolean deleteParameter(String assetKey, String parameterName) throws Exception;



    /**
     * Value updates are keyed only by asset key. There are no ID or RmsAsset overloads, unlike
     * registration.
     */
    void updateParameterValue(String assetKey, RmsAssetParameterValue parameterValue) throws Exception;

    /**
     * The list is a raw List. The array overload below takes RmsAssetParameterValue elements.
     */
    void updateParameterValues(String assetKey, List parameterValues) throws Exception;

    /**
     * This is the array form of updateParameterValues.
     */
    void updateParameterValues(String assetKey, RmsAssetParameterValue[] parameterValues) throws Exception;

    /** Sets parameter excluded for asset key for this client. */
    void excludeParameter(String assetKey, String parameterName);

    /** 
     * Sets parameter excluded or included for asset key for this client. 
     * 
     * @param excluded  True excludes parameter, false includes.
     */
    void excludeParameter(String assetKey, String parameterName, boolean excluded);

    /** Checks whether parameter is excluded for asset key for this client. */
    boolean isParameterExcluded(String assetKey, String parameterName);



    //--------------------------------------------------------------------------
    //    STATUS TYPE METHODS
    //--------------------------------------------------------------------------

    RmsStatusType[] getStatusTypes();

    /**
     * Looks up a status type by name. It declares no checked exceptions.
     */
    RmsStatusType getStatusType(String statusTypeName);

    /**
     * Registers a status type. Unlike the other register methods, it declares no connection or IO
     * exceptions.
     */
    void registerStatusType(RmsStatusType statusType);

    //--------------------------------------------------------------------------
    //    NOTIFICATION PROCESSING METHODS
    //--------------------------------------------------------------------------

    /** Process reset parameter notification. */
    void processResetParameterNotification(String assetKey, String parameterName) throws Exception;

    /** Process asset location change notification. */
    void processAssetLocationChangeNotification(RmsAssetLocationChangeMessage message) throws Exception;

    /** Processes asset removal notification. */
    void processAssetRemovalNotification(RmsAssetRemovalMessage message) throws Exception;


    /**
     * Gets cached asset property value, if one exists. If property meets certain
     * requirements, may call RMS server to retrieve value.
     * 
     * @param assetKey  Key of asset.
     * @param propertyName  Name of property.
     * @return  Value of property, or null if does not exist in cache.
     */
    String getCachedAssetProperty(String assetKey, String propertyName);



    //--------------------------------------------------------------------------
    //    OBSERVABLE METHODS
    //--------------------------------------------------------------------------

    public void addListener(RmsAssetManagementEventListener listener);

    /**
     * Typed counterpart of the Object-based removeListener inherited from ObservableManager.
     */
    public void removeListener(RmsAssetManagementEventListener listener);
}
