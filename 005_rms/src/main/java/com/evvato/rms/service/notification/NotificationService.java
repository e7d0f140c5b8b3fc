package com.evvato.rms.service.notification;

import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationTemplate;
import com.evvato.rms.model.notification.NotificationTemplateMessageFormat;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * A service for business rule governed notification management. Each event type will have it's own specific method using the associated
 * replacement context available for that event type
 *
 */
public interface NotificationService {

    /**
     * Gets the notification template by id
     *
     * @param id thh id of the notification template to fetch
     * @return the notification template
     */
    @Transactional(readOnly = true)
    NotificationTemplate getNotificationTemplate(Long id);

    /**
     * Deletes a notification template
     *
     * @param notificationTemplate the notification template to delete
     */
    @Transactional
    void deleteNotificationTemplate(NotificationTemplate notificationTemplate);

    /**
     * Saves the notification template and associated message formats for all contact methods
     *
     * @param notificationTemplate   the notification template to save
     * @return the updated notification template
     */
    @Transactional
    NotificationTemplate saveNotificationTemplate(NotificationTemplate notificationTemplate);

    /**
     * Gets a list of message formats by notification template
     *
     * @param notificationTemplate the notification template to fetch formats for
     * @return a list of message formats
     */
    @Transactional(readOnly = true)
    List<NotificationTemplateMessageFormat> getNotificationTemplateMessageFormats(NotificationTemplate notificationTemplate);

    /**
     * Generates parameter trip message(s) for an asset based on a set of notification templates
     * whose rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for a parameter trip
     *
     * @param assetParameterThreshold the asset parameter threshold that identifies the affected asset
     * @param originalValue the original value of the parameter when a state change was detected
     * @param updatedValue  the updated value of the parameter with respect to the parameter operation
     * @param parameterOperator the parameter operator
     * @return a map of user contact id and formatted message pairs filtered by contact type x notification<br/>
     *    parameter trip template
     */
    @Transactional(readOnly = true)
    Map<Long, FormattedMessage> generateParameterTripMessages(AssetParameterThreshold assetParameterThreshold, String originalValue,
                                                              String updatedValue, ParameterOperator parameterOperator);

    /**
     * Generates parameter restore message(s) for an asset based on a set of notification templates
     * whose rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for a parameter restore
     *
     * @param assetParameterThreshold the asset parameter threshold that identifies the affected asset
     * @param originalValue the original value of the parameter when a state change was detected
     * @param updatedValue  the updated value of the parameter with respect to the parameter operation
     * @param parameterOperator the parameter operator
     * @return a map of user contact id and formatted message pairs filtered by contact type x notification<br/>
     *    parameter restore template
     */
    @Transactional(readOnly = true)
    Map<Long, FormattedMessage> generateParameterRestoreMessages(AssetParameterThreshold assetParameterThreshold, String originalValue,
                                                                 String updatedValue, ParameterOperator parameterOperator);

    /**
     * Generates new client gateway message(s) for a gateway based on a set of notification templates
     * whose rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for a new client gateway
     *
     * @param clientGateway the new client gateway
     * @return a map of user contact id and formatted message pairs filtered by contact type x notification<br/>
     *    gateway type
     */
    @Transactional(readOnly = true)
    Map<Long, FormattedMessage> generateNewClientGatewayMessages(ClientGateway clientGateway);

    /**
     * Generates transporter communication error message(s) based on a set of notification templates
     * whose rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for a transporter communication error
     *
     * @param transporter the transporter with a communication error
     * @return a map of user contact id and formatted message pairs filtered by contact type x template type
     */
    @Transactional(readOnly = true)
    Map<Long, FormattedMessage> generateTransporterCommunicationErrorMessages(Transporter transporter);
    
    /**
     * Generates trollers communication error message(s) based on a set of notification templates
     * whose rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for a trollers communication error
     *
     * @param troller the troller with a communication error
     * @return a map of user contact id and formatted message pairs filtered by contact type x template type
     */
    @Transactional(readOnly = true)
    Map<Long, FormattedMessage> generateTrollerCommunicationErrorMessages(Troller troller);

    /**
     * Generates notification delivery failure message(s) based on a set of notification templates
     * whose rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for a notification delivery failure
     *
     * @param messageError   some information about the error
     * @param messageTo      the email address or telephone number of the recipient
     * @param messageSubject the email subject header
     * @param messageText    the email body text
	 * @param notificationProviderName the name of the notification provider that failed to deliver
     * @return a map of user contact id and formatted message pairs filtered by contact type x notification<br/>
     *    delivery failure template
     */
    @Transactional(readOnly = true)
    Map<Long, FormattedMessage>  generateNotificationDeliveryFailureMessages(String notificationProviderName, String messageError, String messageTo, String messageSubject,
                                             String messageText);

    /**
     * Generates service provider request message(s) based on a set of notification templates whose
     * rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for a service provider request
     *
     * @param request the service provider request to notify about
     * @return a map of user contact id and formatted message pairs filtered by contact type x template type
     */
    Map<Long, FormattedMessage> generateServiceProviderRequestMessages(ServiceProviderRequest request);

    /**
     * Generates location maintenance mode change message(s) based on a set of notification templates
     * whose rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for a location maintenance mode change
     *
     * @param location the location whose maintenance mode state has changed
     * @return a map of user contact id and formatted message pairs filtered by contact type x template type
     */
    Map<Long, FormattedMessage> generateLocationMaintenanceModeChangeMessages(Location location);

    /**
     * Generates asset maintenance mode change message(s) based on a set of notification templates
     * whose rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for an asset maintenance mode change
     *
     * @param asset the asset whose maintenance mode state has changed
     *  @return a map of user contact id and formatted message pairs filtered by contact type x template type
     */
    Map<Long, FormattedMessage> generateAssetMaintenanceModeChangeMessages(Asset asset);
    
    /**
     * Generates system maintenance mode change message(s) based on a set of notification templates
     * whose rule criteria are satisfied for that particular set of circumstances.
     * No notification(s) will be generated if notifications are disabled for an system maintenance mode change
     * 
     * @return a map of user contact id and formatted message pairs filtered by contact type x template type
     */
    Map<Long, FormattedMessage> generateSystemMaintenanceModeChangeMessages();

    /**
     * Executes notification rules for the given status type and notification location to determine user contacts
     * to be notified
     *
     * @param statusType the status type
     * @param location the location where the event originated
     * @return a set of user contact that satisfy the given eventInfo context
     */
    @Transactional(readOnly = true)
    Set<UserContact> runRulesToDetermineContacts(StatusType statusType, Location location);

    /**
     * Tests the SMTP notification provider
     *
     * @param disableCurrentThread whether to disable the current thread while testing
     */
    @Transactional
    void testSmtpNotificationProvider(boolean disableCurrentThread);

    /**
     * Enables the SMTP notification provider
     *
     * @param enable whether to enable or not
     */
    @Transactional
    void enableSmtpNotificationProvider(boolean enable);

    /**
     * Copies a notification template by id
     *
     * @param id the notification template id
     * @return a cloned notification template
     */
    @Transactional
    NotificationTemplate copyNotificationTemplateById(Long id);

	Map<Long, FormattedMessage> generateResourceSynchronizationFailureMessages(ResourceProfile resourceProfile);

	/**
	 * Takes a Troller, as generateTrollerCommunicationErrorMessages does. They are separate
	 * methods, so a caller must pick the one matching the event. It also declares no transaction.
	 */
	Map<Long, FormattedMessage> generateSchedulingErrorMessages(Troller troller);
	
	void removeNotifications(User user);
	
}
