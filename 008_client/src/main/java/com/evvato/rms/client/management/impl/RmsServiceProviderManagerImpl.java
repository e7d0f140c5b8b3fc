package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.management.RmsServiceProviderManager;
import com.evvato.rms.client.model.RmsServiceProviderRequest;
import com.evvato.rms.client.server.RmsServiceProviderServiceClient;
import com.evvato.rms.client.service.RmsRequestResult;

import java.io.IOException;

/**
 * The <code>RmsServiceProviderManagerImpl</code> class provides an implementation of the
 * <code>RmsServiceProviderManager</code> interface for sending HELP and MAINTENANCE request broadcast messages.
 * 
 * @see com.evvato.rms.client.management.RmsServiceProviderManager
 */
public class RmsServiceProviderManagerImpl implements RmsServiceProviderManager
{
    /**
     * The internal <code>Logger</code> instance.
     */
    private Logger logger = Log.getLogger(getClass().getName());

    /**
     * The internal <code>RmsServiceProviderServiceClient</code> instance.
     */
    private RmsServiceProviderServiceClient serviceProviderServiceClient;

    /**
     * The internal <code>RmsCommunicationsManager</code> instance.
     */
    private RmsCommunicationsManager communicationsManager;

    /**
     * The internal <code>RmsLocationManager</code> instance.
     */
    private RmsLocationManager locationManager;

    /**
     * Sends a HELP request broadcast message for the default client location.
     * 
     * @param message the message to send.
     * 
     * @return an instance of <code>RmsRequestResult</code> containing
     *         success or failure for the HELP request broadcast message.
     * 
     * @throws IOException                 on connection errors.
     * @throws RmsConnectionStateException if not connected to an RMS server.
     * 
     * @see com.evvato.rms.client.management.RmsServiceProviderManager#sendHelpRequest(java.lang.String)
     */
    public RmsRequestResult sendHelpRequest(String message) throws IOException,
            RmsConnectionStateException
    {
        // The default location is looked up on every call, so locationManager must be set before
        // this is used.
        return sendServiceProviderRequest(locationManager.getDefaultClientLocationId(),
                "help", message);
    }

    /**
     * Sends a MAINTENANCE request broadcast message for the default client location.
     * 
     * @param message the message to send.
     * 
     * @return an instance of <code>RmsRequestResult</code> containing
     *         success or failure for the MAINTENANCE request broadcast message.
     * 
     * @throws IOException                 on connection errors.
     * @throws RmsConnectionStateException if not connected to an RMS server.
     * 
     * @see com.evvato.rms.client.management.RmsServiceProviderManager#sendMaintenanceRequest(java.lang.String)
     */
    public RmsRequestResult sendMaintenanceRequest(String message) throws IOException,
            RmsConnectionStateException
    {
        // Same as the HELP path, except for the service key.
        return sendServiceProviderRequest(locationManager.getDefaultClientLocationId(),
                "maintenance", message);
    }

    /**
     * Sends a HELP request broadcast message for the specified client location.
     * 
     * @param locationId the client location ID to send the broadcast to.
     * @param message    the message to send.
     * 
     * @return an instance of <code>RmsRequestResult</code> containing
     *         success or failure for the HELP request broadcast message.
     * 
     * @throws IOException                 on connection errors.
     * @throws RmsConnectionStateException if not connected to an RMS server.
     * 
     * @see com.evvato.rms.client.management.RmsServiceProviderManager#sendHelpRequest(long, java.lang.String)
     */
    public RmsRequestResult sendHelpRequest(long locationId, String message) throws IOException,
            RmsConnectionStateException
    {
        // The key "help" is passed unchanged to the service client along with the message.
        return sendServiceProviderRequest(locationId, "help", message);
    }

    /**
     * Sends a MAINTENANCE request broadcast message for the specified client location.
     * 
     * @param locationId the client location ID to send the broadcast to.
     * @param message    the message to send.
     * 
     * @return an instance of <code>RmsRequestResult</code> containing
     *         success or failure for the MAINTENANCE request broadcast message.
     * 
     * @throws IOException                 on connection errors.
     * @throws RmsConnectionStateException if not connected to an RMS server.
     */
    public RmsRequestResult sendMaintenanceRequest(long locationId, String message)
            throws IOException, RmsConnectionStateException
    {
        // The key "maintenance" is passed unchanged to the service client along with the message.
        return sendServiceProviderRequest(locationId, "maintenance", message);
    }

    /**
     * Sends a service provider request broadcast message for the specified client location.
     * 
     * @param locationId the client location ID to send the broadcast to.
     * @param serviceKey the service provider key or name.
     * @param message    the message to send.
     * 
     * @return an instance of <code>RmsRequestResult</code> containing
     *         success or failure for the service provider request broadcast message.
     * 
     * @throws IOException                 on connection errors.
     * @throws RmsConnectionStateException if not connected to an RMS server.
     */
    private RmsRequestResult sendServiceProviderRequest(long locationId, String serviceKey,
            String message) throws IOException, RmsConnectionStateException
    {
        // Sending requires an online communications manager. The request result comes from the
        // service client and is returned without any local interpretation.
        RmsRequestResult result = null;
        // Only the offline state is rejected here; no registration check is made, unlike the RFID
        // manager.
        if (communicationsManager == null || communicationsManager.isOffline())
        {
            // must be online to make this request
            throw new RmsConnectionStateException(communicationsManager == null ? null
                    : communicationsManager.getCurrentState());
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("sending service provider [" + serviceKey + "] request: " + message);
        }

        // send server message
        RmsServiceProviderRequest serviceProviderRequest = new RmsServiceProviderRequest(
                locationId, message);
        // Any IOException from the service client propagates to the caller. Nothing is retried or
        // logged here.
        result = serviceProviderServiceClient.sendServiceProviderRequest(serviceProviderRequest, serviceKey);
        return result;
    }

    /**
     * Gets the value of the <code>communicationsManager</code> property.
     * 
     * @return the value of the communicationsManager property.
     */
    public RmsCommunicationsManager getCommunicationsManager()
    {
        return communicationsManager;
    }

    /**
     * Sets the value of the <code>communicationsManager</code> property.
     * 
     * @param communicationsManager the new value of the communicationsManager property.
     */
    public void setCommunicationsManager(RmsCommunicationsManager communicationsManager)
    {
        // Only assigns the manager. No listeners are registered and nothing is validated, so a
        // null manager is accepted here.
        this.communicationsManager = communicationsManager;
    }

    /**
     * Gets the value of the <code>locationManager</code> property.
     * 
     * @return the value of the locationManager property.
     */
    public RmsLocationManager getLocationManager()
    {
        return locationManager;
    }

    /**
     * Sets the value of the <code>locationManager</code> property.
     * 
     * @param locationManager the new value of the locationManager property.
     */
    public void setLocationManager(RmsLocationManager locationManager)
    {
        // Only assigns the location manager. Both default-location sends dereference it, so it
        // must be set before either is called.
        this.locationManager = locationManager;
    }

    /**
     * Gets the value of the <code>serviceProviderServiceClient</code> property.
     * 
     * @return the value of the serviceProviderServiceClient property.
     */
    public RmsServiceProviderServiceClient getServiceProviderServiceClient()
    {
        return serviceProviderServiceClient;
    }

    /**
     * Sets the value of the <code>serviceProviderServiceClient</code> property.
     * 
     * @param serviceProviderServiceClient the new value of the serviceProviderServiceClient property.
     */
    public void setServiceProviderServiceClient(
            RmsServiceProviderServiceClient serviceProviderServiceClient)
    {
        // Only assigns the client, which every send uses. Until it is set, every request fails
        // after the online check.
        this.serviceProviderServiceClient = serviceProviderServiceClient;
    }

}
