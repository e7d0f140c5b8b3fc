/*
 * Handles events taken off a queue as string maps. It reads the integer in "eventType", maps it to
 * an EventType and sends the map to one handler for that kind of event. Most handlers load an
 * entity by id through a DAO, and some add it to the hotlist or send an SNMP trap. Then, if SMTP
 * is enabled, a handler asks NotificationService for the contacts for a status type and an
 * optional location, builds one map of formatted messages keyed by format ordinal, and passes each
 * contact to notifyUserContact, which builds and sends the email. Every collaborator is set
 * through the setters, and each handler uses its collaborators without null checks, so they must
 * all be set before processEvent runs.
 */
package com.evvato.rms.queue.event.impl;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.notification.NotificationProviderDao;
import com.evvato.rms.dao.scheduling.ResourceProfileDao;
import com.evvato.rms.dao.scheduling.TrollerDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderRequestDao;
import com.evvato.rms.dao.transfer.TransporterDao;
import com.evvato.rms.dao.user.UserContactDao;
import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationProvider;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.queue.event.EventMdp;
import com.evvato.rms.queue.smtp.SmtpFacade;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.controlmacro.ControlMacroService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.logging.LoggingService;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.notification.FormattedMessage;
import com.evvato.rms.service.notification.NotificationService;
import com.evvato.rms.snmp.SnmpTraps;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * The handler methods are package-private, so code in the same package can call them directly,
 * skipping the checks in processEvent.
 */
public class EventMdpImpl implements EventMdp {

	// We're using SLF4j here
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * The constructor sets none of these fields; the setters at the end of the class fill them, so
	 * each stays null until its setter is called.
	 */
	private SmtpFacade smtpFacade;
	private ClientService clientService;
	private ControlMacroService controlMacroService;
	private HotlistService hotlistService;
	private LegacyService legacyService;
	private LoggingService loggingService;
	private NotificationService notificationService;
	private ConfigurationService configurationService;
	private SnmpTraps snmpTraps;
	private AssetParameterThresholdDao assetParameterThresholdDao;
	private ClientGatewayDao clientGatewayDao;
	private NotificationProviderDao notificationProviderDao;
	private ServiceProviderRequestDao serviceProviderRequestDao;
	private StatusTypeDao statusTypeDao;
	private UserContactDao userContactDao;
	private AssetDao assetDao;
	private LocationDao locationDao;
	private TransporterDao transporterDao;
	private TrollerDao trollerDao;
	private ResourceProfileDao resourceProfileDao;

	public EventMdpImpl() {
		log.trace("EventMdp() constructed");
	}

	@Override
	public void processEvent(Map<String, String> map) {

		// Spring's Assert throws IllegalArgumentException, and these checks sit outside the try
		// block, so their failures reach the caller without the error log written below.
		Assert.notNull(map, "Map<String, String> map cannot be null");

		// The type arrives as a decimal string that is parsed to an int, not as an enum name.
		String eventTypeOrdinal = map.get("eventType");

		Assert.hasLength(eventTypeOrdinal, "Map<String, String> map entry for 'eventType' cannot be null or empty");

		// A value that is not a number, e.g. "abc", makes parseInt throw NumberFormatException
		// here, before any handler runs and outside the logging catch.
		EventType eventType = EventType.valueOf(Integer.parseInt(map.get("eventType")));

		// If the lookup returns null, this throws IllegalArgumentException whose message includes
		// the raw string from the map.
		Assert.notNull(eventType, "No EventType exists for given ordinal " + eventTypeOrdinal);

		log.trace("processEvent() for EventType {}", eventType.name());

		try {
			// Three maintenance-mode types share one handler, which tells them apart only by which
			// id keys the map holds; types without a case reach default and are dropped without
			// logging.
			switch (eventType) {
			case ASSET_PARAMETER_TRIP:
				performParameterTripOperations(map);
				break;
			case ASSET_PARAMETER_RESTORE:
				performParameterRestoreOperations(map);
				break;
			case NOTIFICATION_PROVIDER_ERROR:
				performNotificationProviderErrorOperations(map);
				break;
			case NEW_CLIENT_GATEWAY:
				performNewClientGatewayOperations(map);
				break;
			case NOTIFICATION_MESSAGE_DELIVERY_FAILURE:
				performNotificationDeliveryFailureOperations(map);
				break;
			case SERVER_CHANGE:
				performServerChangeOperations(map);
				break;
			case SERVICE_PROVIDER_REQUEST:
				performServiceProviderRequestOperations(map);
				break;
			case LOCATION_MAINTENANCE_MODE_SET:
			case ASSET_MAINTENANCE_MODE_SET:
			case SYSTEM_MAINTENANCE_MODE_SET:
				performMaintenanceModeOperations(map);
				break;
			case TRANSPORTER_ERROR:
				performTransporterCommunicationErrorOperations(map);
				break;
			case TROLLER_ERROR:
				performTrollerCommunicationErrorOperations(map);
				break;
			case RESOURCE_PROFILE_SYNC_FAILURE:
				performResourceProfileSyncFailureOperations(map);
				break;
			case SCHEDULING_ERROR:
				performSchedulingError(map);
				break;
			default:
				break;
			}

		} catch (RuntimeException ex) {
			// The exception is logged and then rethrown, so the caller still sees the failure;
			// only RuntimeException is caught.
			log.error("Caught exception processing message from event queue.", ex);
			throw ex;
		}

	}

	/**
	 * THis method is designed to perform parameter trip based upon asset parameter
	 * threshold changed event.
	 */
	void performParameterTripOperations(Map<String, String> map) {

		// A missing "thresholdId" entry makes parseLong throw NumberFormatException, and the
		// loaded threshold, its parameter and its asset are used without null checks.
		long thresholdId = Long.parseLong(map.get("thresholdId"));
		String updatedValue = map.get("updatedValue");
		AssetParameterThreshold threshold = assetParameterThresholdDao.findById(thresholdId, false);
		AssetParameter parameter = threshold.getAssetParameter();
		Asset asset = parameter.getAsset();
		// Only "true" in any letter case sets reset, e.g. "TRUE" gives true and "yes" or a missing
		// key gives false; here reset affects nothing but the trace log.
		boolean reset = "true".equalsIgnoreCase(map.get("reset"));

		// originalValue is read only so that it can go into this debug line; the notification
		// branch reads it again.
		if (log.isDebugEnabled()) {
			String originalValue = map.get("originalValue");
			log.debug("Performing a Parameter Trip event [T]:{} [O]:{} [U]:{}", thresholdId, originalValue, updatedValue);
		}

		if (reset)
			log.trace("Performing parameter restore via reset for threshold {}", threshold.getId());

		// This check comes before the SNMP trap, so maintenance mode on the asset, its location or
		// the whole system suppresses the trap as well as the emails. An asset without a location
		// is checked for its own and the system's mode only.
		if ((asset.isMaintenanceModeEnabled())
				|| (asset.getLocation() != null && asset.getLocation().isMaintenanceModeEnabled())
				|| (configurationService.isSystemMaintenanceModeEnabled())) {
			// Returning here also skips the SNMP trap, so nothing except this log line comes out
			// of a trip during maintenance.
			log.info("No notifications for tripped threshold {} because asset/location is in maintenance mode.",
					thresholdId);
			return;
		}

		// Send SNMP data
		snmpTraps.sendAssetParameterTripTrap(parameter);

		// A trip notifies only when all three checks hold; a status type with id 1 or lower, e.g.
		// 1, sends no email even when notifyOnTrip is set, although the trap above has already
		// gone out.
		if ((threshold.isNotifyOnTrip()) && (threshold.getStatusType().getId() > 1) && (smtpFacade.isSmtpEnabled())) {
			
			log.trace("Performing parameter trip notifications for threshold {}", thresholdId);

			// The "operator" entry is parsed only on this path, so a missing entry throws
			// NumberFormatException after the trap has been sent.
			ParameterOperator operator = ParameterOperator.convert(Integer.parseInt(map.get("operator")));
			String originalValue = map.get("originalValue");

			// The contact rules are scoped by the threshold's own status type and location.
			Set<UserContact> contacts = notificationService.runRulesToDetermineContacts(
					threshold.getStatusType(), threshold.getLocation());

			// A null set and an empty set both lead to the trace log, so a rule lookup that finds
			// no one is not an error.
			if ((contacts != null) && (contacts.size() > 0)) {

				// Generate the messages
				Map<Long, FormattedMessage> messageMap = notificationService.generateParameterTripMessages(threshold, originalValue, updatedValue, operator);

				// Inform each contact	
				for (UserContact contact : contacts)
					notifyUserContact(contact, messageMap);

			} else {

				log.trace("No contacts to notify for tripped parameter threshold '{}'", thresholdId);
			}

		} else {

			log.trace("Threshold {} has trip notifications disabled or SMTP is disabled.", thresholdId);

		}
	}

	/**
	 * THis method is designed to perform parameter restore based upon asset parameter
	 * threshold changed event.
	 */
	void performParameterRestoreOperations(Map<String, String> map) {

		// Same flow as the trip handler, with the restore trap, notifyOnRestore and the restore
		// messages in place of their trip counterparts.
		long thresholdId = Long.parseLong(map.get("thresholdId"));
		String updatedValue = map.get("updatedValue");
		AssetParameterThreshold threshold  = assetParameterThresholdDao.findById(thresholdId, false);
		AssetParameter parameter = threshold.getAssetParameter();
		Asset asset = parameter.getAsset();
		// As with trips, reset only changes the trace log and has no effect on which traps or
		// emails go out.
		boolean reset = "true".equalsIgnoreCase(map.get("reset"));

		if (log.isDebugEnabled()) {
			String originalValue = map.get("originalValue");
			log.debug("Performing a Parameter Restore event [T]:{} [O]:{} [U]:{}", thresholdId, originalValue, updatedValue);
		}

		if (reset)
			log.trace("Performing parameter restore via reset for threshold {}", thresholdId);

		// Maintenance mode on the asset, its location or the system suppresses both the restore
		// trap and the emails.
		if ((asset.isMaintenanceModeEnabled())
				|| (asset.getLocation() != null && asset.getLocation().isMaintenanceModeEnabled())
				|| (configurationService.isSystemMaintenanceModeEnabled())) {
			log.info("No notifications for restored threshold {} because asset/location is in maintenance mode.",
					thresholdId);
			return;
		}

		// Send SNMP data
		snmpTraps.sendAssetParameterRestoreTrap(threshold.getAssetParameter());

		// The id above 1 and SMTP checks match the trip path; only the per-threshold flag differs.
		if ((threshold.isNotifyOnRestore()) && (threshold.getStatusType().getId() > 1) && (smtpFacade.isSmtpEnabled())) {
			
			log.trace("Performing parameter restore notifications for threshold {}", thresholdId);

			// Parsed here only, after the trap, so a bad "operator" value fails after SNMP has
			// already been notified.
			ParameterOperator operator = ParameterOperator.convert(Integer.parseInt(map.get("operator")));
			String originalValue = map.get("originalValue");

			Set<UserContact> contacts = notificationService.runRulesToDetermineContacts(
					threshold.getStatusType(), threshold.getLocation());

			if ((contacts != null) && (contacts.size() > 0)) {

				// Generate the messages
				Map<Long, FormattedMessage> messageMap = notificationService.generateParameterRestoreMessages(threshold, originalValue, updatedValue, operator);

				// Inform each contact	
				for (UserContact contact : contacts)
					notifyUserContact(contact, messageMap);

			} else {

				log.trace("No contacts to notify for restored parameter threshold '{}'", thresholdId);
			}

		} else {

			log.trace("Threshold {} has restore notifications disabled or SMTP is disabled.", thresholdId);
		}
	}

	/**
	 * The trap and the hotlist entry come before the SMTP check, so they happen even when email is
	 * disabled.
	 */
	void performNewClientGatewayOperations(Map<String, String> map) {

		long clientGatewayId = Long.parseLong(map.get("clientGatewayId"));
		ClientGateway cg = clientGatewayDao.findById(clientGatewayId, false);

		// Send SNMP data
		snmpTraps.sendNewClientGatewayTrap(cg);

		// This status type is used twice: for the hotlist entry and for the contact rules.
		StatusType statusType = statusTypeDao.findNewClientGateway();

		// Add to the hotlist
		hotlistService.addClientGatewayToHotlist(cg, statusType);

		if (smtpFacade.isSmtpEnabled()) {
			
			log.debug("Performing new client gateway notifications for gateway '{}'", cg.getClientUid());

			// No location is passed, so the contacts come from rules for this status type alone.
			Set<UserContact> contacts = notificationService.runRulesToDetermineContacts(statusType, null);

			if ((contacts != null) && (contacts.size() > 0)) {

				// Generate the messages
				Map<Long, FormattedMessage> messageMap = notificationService.generateNewClientGatewayMessages(cg);

				// Inform each contact	
				for (UserContact contact : contacts)
					notifyUserContact(contact, messageMap);

			} else {

				log.trace("No contacts to notify for new client gateway '{}'", cg.getClientUid());
			}

		} else {

			log.trace("Cannot notify about new client gateway '{}' because SMTP is disabled", cg.getClientUid());

		}
	}

	/**
	 * No SNMP trap is sent for service provider requests; the hotlist entry is added whatever the
	 * SMTP state.
	 */
	void performServiceProviderRequestOperations(Map<String, String> map) {

		long serviceProviderRequestId = Long.parseLong(map.get("serviceProviderRequestId"));

		ServiceProviderRequest request = serviceProviderRequestDao.findById(serviceProviderRequestId, false);

		// Add to the hotlist
		hotlistService.addServiceProviderRequestToHotlist(request);

		if (smtpFacade.isSmtpEnabled()) {

			log.debug("Performing service provider request notifications for request '{}'", serviceProviderRequestId);

			// The status type comes from the request's service provider item, and the location
			// from the request itself, so contacts depend on both.
			StatusType statusType = request.getServiceProviderItem().getStatusType();

			Set<UserContact> contacts = notificationService.runRulesToDetermineContacts(statusType, request.getLocation());

			if ((contacts != null) && (contacts.size() > 0)) {

				// Generate the messages
				Map<Long, FormattedMessage> messageMap = notificationService.generateServiceProviderRequestMessages(request);

				// Inform each contact	
				for (UserContact contact : contacts)
					notifyUserContact(contact, messageMap);

			} else {

				log.trace("No contacts to notify for service provider request '{}'", serviceProviderRequestId);
			}

		} else {

			log.trace("Cannot notify about service provider request '{}' because SMTP is disabled", serviceProviderRequestId);
		}
	}

	/**
	 * Unlike the other handlers, this one checks SMTP first, so with email disabled not even the
	 * hotlist entry for the failed contact is made.
	 */
	void performNotificationDeliveryFailureOperations(Map<String, String> map) {

		// SMTP must be enabled to operate
		if (!smtpFacade.isSmtpEnabled()) {
			return;
		}

		// "to" is the address the failed message was sent to; it is used for the lookup and to
		// exclude that same contact below.
		String to = map.get("to");
		log.debug("Performing notifications for the delivery failure notifying '{}'", to);

		long providerId = Long.parseLong(map.get("providerId"));
		// The provider is loaded up front, but its name is read only when there are contacts to
		// notify.
		NotificationProvider np = notificationProviderDao.findById(providerId, false);

		String error = map.get("error");
		String subject = map.get("subject");
		String body = map.get("body");

		StatusType statusType = statusTypeDao.findNotificationDeliveryFailure();

		// Lookup the failed contact and add to hotlist if it exists
		UserContact failedContact = userContactDao.findByEmailAddress(to);

		// The failed address reaches the hotlist only when a stored contact matches it; an unknown
		// address is just reported to the other contacts.
		if (failedContact != null) {
			hotlistService.addUserContactToHotlist(failedContact);
		}

		Set<UserContact> contacts = notificationService.runRulesToDetermineContacts(statusType, null);

		if ((contacts != null) && (contacts.size() > 0)) {

			// Generate the messages
			Map<Long, FormattedMessage> messageMap = notificationService.generateNotificationDeliveryFailureMessages(np.getName(), error, to, subject, body);

			// Inform each contact with an exception if they are the one that failed
			for (UserContact contact : contacts) {
				// The contact whose delivery failed gets no copy, since the same address would
				// likely fail again; a value that differs only in letter case still counts as that
				// same contact, and "to" must not be null at this point.
				if (!to.equalsIgnoreCase(contact.getValue()))
					notifyUserContact(contact, messageMap);
			}

		} else {

			log.trace("No contacts to notify for the error notifying '{}'", to);
		}
	}

	/**
	 * The only action is a change of provider state; no hotlist entry, trap or email is made here.
	 */
	void performNotificationProviderErrorOperations(Map<String, String> map) {

		long providerId = Long.parseLong(map.get("providerId"));

		log.debug("Performing operations for the notification provider error '{}'", providerId);

		// Provider id 1 is the SMTP notification provider
		if (1L == providerId) {
			// For any other provider id the error is only logged at debug.
			notificationService.enableSmtpNotificationProvider(false);
		}

	}

	/**
	 * Reuses the troller communication error status type for its contact rules, but adds no
	 * hotlist entry and sends no trap.
	 */
	void performSchedulingError(Map<String, String> map) {

		long trollerId = Long.parseLong(map.get("trollerId"));
		// The troller is needed only for its name in the logs and for the messages.
		Troller troller = this.trollerDao.findById(trollerId, false);

		// Status type
		StatusType statusType = statusTypeDao.findTrollerCommunicationError();

		if (smtpFacade.isSmtpEnabled()) {

			log.debug("Sending email notification for a scheduling error with troller '{}'", troller.getName());

			Set<UserContact> contacts = notificationService.runRulesToDetermineContacts(statusType, null);

			if ((contacts != null) && (contacts.size() > 0)) {

				Map<Long, FormattedMessage> messageMap = notificationService.generateSchedulingErrorMessages(troller);

				for (UserContact contact : contacts)
					notifyUserContact(contact, messageMap);

			} else {

				log.trace("No contacts to notify for a scheduling error with troller '{}'", troller.getName());
			}

		} else {

			log.trace("Cannot notify for a scheduling error with troller '{}' because SMTP is disabled", troller.getName());
		}
	}

	/**
	 * The DAO is read through its getter here, which returns the same field the setter fills.
	 */
	void performTransporterCommunicationErrorOperations(Map<String, String> map) {

		// Retrieve transporter
		long transporterId = Long.parseLong(map.get("transporterId"));
		Transporter transporter = getTransporterDao().findById(transporterId, false);

		// Status type
		StatusType statusType = statusTypeDao.findTransporterCommunicationError();

		// Add to hotlist
		hotlistService.addTransporterToHotlist(transporter, statusType);

		// Notify
		if (smtpFacade.isSmtpEnabled()) {

			log.debug("Performing transporter error notificaitons for transporter '{}'", transporter.getName());

			// Contacts come from rules for this status type alone, with no location.
			Set<UserContact> contacts = notificationService.runRulesToDetermineContacts(statusType, null);

			if ((contacts != null) && (contacts.size() > 0)) {

				Map<Long, FormattedMessage> messageMap = notificationService.generateTransporterCommunicationErrorMessages(transporter);

				for (UserContact contact : contacts)
					notifyUserContact(contact, messageMap);

			} else {

				log.trace("No contacts to notify about transporter communication error '{}'", transporter.getName());
			}

		} else {

			log.trace("Cannot notify for transporter communication error '{}' because SMTP is disabled", transporter.getName());
		}
	}

	/**
	 * Same sequence as the transporter handler: load, take the status type, add to the hotlist,
	 * then email if SMTP is enabled.
	 */
	void performTrollerCommunicationErrorOperations(Map<String, String> map) {

		// Retrieve troller
		long trollerId = Long.parseLong(map.get("trollerId"));
		Troller troller = this.trollerDao.findById(trollerId, false);

		// Status type
		StatusType statusType = statusTypeDao.findTrollerCommunicationError();

		// Add to hotlist
		hotlistService.addTrollerToHotlist(troller, statusType);

		// Notify
		if (smtpFacade.isSmtpEnabled()) {

			log.debug("Performing troller error notifications for troller '{}'", troller.getName());

			Set<UserContact> contacts = notificationService.runRulesToDetermineContacts(statusType, null);

			if ((contacts != null) && (contacts.size() > 0)) {

				Map<Long, FormattedMessage> messageMap = notificationService.generateTrollerCommunicationErrorMessages(troller);

				for (UserContact contact : contacts)
					notifyUserContact(contact, messageMap);

			} else {

				log.trace("No contacts to notify about troller communication error '{}'", troller.getName());
			}

		} else {

			log.trace("Cannot notify for troller communication error '{}' because SMTP is disabled", troller.getName());
		}
	}

	/**
	 * Nothing is added to the hotlist for a sync failure; the handler only sends email.
	 */
	void performResourceProfileSyncFailureOperations(Map<String, String> map) {

		long resorceProfileId = Long.parseLong(map.get("resourceProfileId"));
		ResourceProfile resourceProfile = resourceProfileDao.findById(resorceProfileId, false);

		StatusType statusType = statusTypeDao.findResourceSynchronizationFailure();

		if (smtpFacade.isSmtpEnabled()) {

			log.debug("Sending email notification for resource profile sync failure '{}'", resourceProfile.getFriendlyName());

			// Contacts are scoped to the profile's location, so location-based rules apply.
			Set<UserContact> contacts = notificationService.runRulesToDetermineContacts(statusType,
					resourceProfile.getLocation());

			if ((contacts != null) && (contacts.size() > 0)) {

				// Generate the messages
				Map<Long, FormattedMessage> messageMap = notificationService.generateResourceSynchronizationFailureMessages(resourceProfile);

				// Inform each contact	
				for (UserContact contact : contacts)
					notifyUserContact(contact, messageMap);

			} else {

				log.trace("No contacts to notify for resource profile sync failure '{}'", resourceProfile.getFriendlyName());
			}

		} else {

			log.trace("Cannot notify for resource profile sync failure '{}' because SMTP is disabled", resourceProfile.getFriendlyName());
		}

	}

	/**
	 * Determines what type of UserContact we are dealing with and creates an email or creates a TEXT/SMS
	 * message and sends it to the SMTP facade.
	 */
	void notifyUserContact(UserContact contact, Map<Long, FormattedMessage> messageMap) {

		// Only contact type id 1 gets a message; any other type is logged at debug and skipped, so
		// no error is raised.
		if (contact.getContactType().getId() == 1L) {

			// The key is the ordinal of the contact's chosen format, widened to long to match the
			// keys of the message map; e.g. an ordinal of 2 looks up key 2L. The map must hold an
			// entry for every format a contact uses, or msg is null and getSubject throws
			// NullPointerException.
			Long formatId = (long)contact.getNotificationMessageFormat().ordinal();
			FormattedMessage msg = messageMap.get(formatId);
			EmailMessage email = new EmailMessage();
			email.setTo(contact.getValue());
			email.setSubject(msg.getSubject());

			// A null or empty subject is replaced, so the email never goes out with a blank
			// subject line.
			if ((msg.getSubject() == null) || (msg.getSubject().length() == 0))
				email.setSubject("[No Subject]");

			// formatId is a Long and the ordinal is an int, so this comparison unboxes the Long
			// and compares numbers, not references.
			if (formatId == NotificationMessageFormat.HTML.ordinal()) {

				log.debug("Creating an HTML notification email to {}", contact.getValue());

				// The capacity of 1000 only sizes the builder in advance; longer bodies still fit.
				StringBuilder sb = new StringBuilder(1000);
				// The generated body is wrapped in html and body tags; the HTML inside it is used
				// as generated.
				sb.append("<html><body>").append(msg.getBody()).append("</body></html>");
				email.setHtmlMessage(sb.toString());

			} else if ((formatId == NotificationMessageFormat.TEXT.ordinal())
					|| (formatId == NotificationMessageFormat.SHORT_TEXT.ordinal())) {

				log.debug("Creating a plain text / short text notification email to {}", contact.getValue());

				email.setTextMessage(msg.getBody());

			}

			// All done - send the email
			smtpFacade.sendEmail(email);

		} else {
			log.debug("RMS does not currently support notifications to {} contact types.", contact.getContactType().getName());
		}
	}


	/**
	 * Every setting change informs all REST client gateways; only "rfid.enabled" also logs all
	 * legacy clients out and in again, and a null setting name simply skips that step.
	 */
	void performServerChangeOperations(Map<String, String> map) {

		String settingName = map.get("settingName");

		if ("rfid.enabled".equals(settingName)) {
			// Log out then relogin all legacy clients
			legacyService.reloginAllLegacyClients(true);
		}

		// Get all the rest clients and inform them
		List<ClientGateway> clients = clientService.getAllRestClientGateways();

		// clients.size() is called without a null check, so getAllRestClientGateways must return a
		// list, even an empty one.
		log.trace("Found {} client gateways to inform of a server configuration change", clients.size());

		for (ClientGateway clientGateway : clients)
			clientService.informClientOfServerChange(clientGateway);
	}

	/**
	 * Perform the maintenance mode change operations.
	 */
	void performMaintenanceModeOperations(Map<String, String> map) {
		
		log.debug("performMaintenanceModeOperations");

		// -1 marks an absent id. A location id takes priority, so a map with locationId "5" and
		// assetId "9" is handled as location 5 alone, and a map with neither key is treated as a
		// system-wide change.
		long locationId =  -1L;
		if (map.get("locationId") != null) {
			locationId = Long.parseLong(map.get("locationId"));
		}

		long assetId = -1L;
		if (map.get("assetId") != null) {
			assetId = Long.parseLong(map.get("assetId"));
		}

		Location location = null;
		Asset asset = null;

		if (locationId != -1L) {
			location = locationDao.findById(locationId, false);
			// Which branch runs depends only on the keys present; the event type that chose this
			// handler is not checked again.
			log.trace("Performing maintenance mode change notification for location '{}'", location.getName());
		} else if (assetId != -1L) {
			asset = assetDao.findById(assetId, false);
			log.trace("Performing maintenance mode change notification for asset '{}' in location '{}'", asset.getName(), asset.getLocation() != null ? asset.getLocation().getName() : null);
		} else {
			log.trace("Performing system maintenance mode change notification");
		}

		// With SMTP disabled, this handler only logs; no trap or hotlist entry is made for any
		// kind of maintenance change.
		if (smtpFacade.isSmtpEnabled()) {

			// All three scopes use the system maintenance mode status type; the location passed to
			// the rules is what tells them apart.
			StatusType statusType = statusTypeDao.findSystemMaintenanceMode();

			Set<UserContact> contacts = null;

			// In the asset case the rules get the asset's location, which may be null and then
			// acts like the system case.
			if (location != null)
				contacts = notificationService.runRulesToDetermineContacts(statusType, location);
			else if (asset != null)
				contacts = notificationService.runRulesToDetermineContacts(statusType, asset.getLocation());
			else 
				contacts = notificationService.runRulesToDetermineContacts(statusType, null);

			if ((contacts != null) && (contacts.size() > 0)) {

				Map<Long, FormattedMessage> messageMap = null;

				// The message kind follows the same priority as above, so the messages always
				// match the entity that chose the contacts.
				if (location != null)
					messageMap = notificationService.generateLocationMaintenanceModeChangeMessages(location);
				else if (asset != null)
					messageMap = notificationService.generateAssetMaintenanceModeChangeMessages(asset);
				else
					messageMap = notificationService.generateSystemMaintenanceModeChangeMessages();

				for (UserContact contact : contacts)
					notifyUserContact(contact, messageMap);

			} else {
				
				if (location != null)
					log.trace("No contacts to notify for location maintenance '{}'", location.getName());
				else if (asset != null)
					log.trace("No contacts to notify for asset maintenance:  asset '{}' in location '{}'", asset.getName(), asset.getLocation() != null ? asset.getLocation().getName() : null);
				else
					log.trace("No contacts to notify for system maintenance");
				
			}
		}

	}

	/**
	 * Plain accessors used for wiring; each setter only stores the reference, and the handlers
	 * above read these fields when they run.
	 */
	public AssetParameterThresholdDao getAssetParameterThresholdDao() {
		return assetParameterThresholdDao;
	}

	public NotificationService getNotificationService() {
		return notificationService;
	}

	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public void setAssetParameterThresholdDao(
			AssetParameterThresholdDao assetParameterThresholdDao) {
		this.assetParameterThresholdDao = assetParameterThresholdDao;
	}

	public SmtpFacade getSmtpFacade() {
		return smtpFacade;
	}

	public void setSmtpFacade(SmtpFacade smtpFacade) {
		this.smtpFacade = smtpFacade;
	}

	public HotlistService getHotlistService() {
		return hotlistService;
	}

	public void setHotlistService(HotlistService hotlistService) {
		this.hotlistService = hotlistService;
	}

	public LoggingService getLoggingService() {
		return loggingService;
	}

	public void setLoggingService(LoggingService loggingService) {
		this.loggingService = loggingService;
	}

	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}

	public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
		this.statusTypeDao = statusTypeDao;
	}

	public ClientGatewayDao getClientGatewayDao() {
		return clientGatewayDao;
	}

	public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
		this.clientGatewayDao = clientGatewayDao;
	}

	public void setSnmpTraps(SnmpTraps snmpTraps) {
		this.snmpTraps = snmpTraps;
	}

	public SnmpTraps getSnmpTraps() {
		return snmpTraps;
	}

	public NotificationProviderDao getNotificationProviderDao() {
		return notificationProviderDao;
	}

	public void setNotificationProviderDao(NotificationProviderDao notificationProviderDao) {
		this.notificationProviderDao = notificationProviderDao;
	}

	public ClientService getClientService() {
		return clientService;
	}

	public void setClientService(ClientService clientService) {
		this.clientService = clientService;
	}

	public LegacyService getLegacyService() {
		return legacyService;
	}

	public void setLegacyService(LegacyService legacyService) {
		this.legacyService = legacyService;
	}

	public ControlMacroService getControlMacroService() {
		return controlMacroService;
	}

	public void setControlMacroService(ControlMacroService controlMacroService) {
		this.controlMacroService = controlMacroService;
	}

	public UserContactDao getUserContactDao() {
		return userContactDao;
	}

	public void setUserContactDao(UserContactDao userContactDao) {
		this.userContactDao = userContactDao;
	}

	public ServiceProviderRequestDao getServiceProviderRequestDao() {
		return serviceProviderRequestDao;
	}

	public void setServiceProviderRequestDao(ServiceProviderRequestDao serviceProviderRequestDao) {
		this.serviceProviderRequestDao = serviceProviderRequestDao;
	}

	public AssetDao getAssetDao() {
		return assetDao;
	}

	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao) {
		this.locationDao = locationDao;
	}

	public TrollerDao getTrollerDao() {
		return trollerDao;
	}

	public void setTrollerDao(TrollerDao trollerDao) {
		this.trollerDao = trollerDao;
	}

	public ResourceProfileDao getResourceProfileDao() {
		return resourceProfileDao;
	}

	public void setResourceProfileDao(ResourceProfileDao resourceProfileDao) {
		this.resourceProfileDao = resourceProfileDao;
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	/**
	 * Used internally by the transporter error handler in place of the field itself.
	 */
	public TransporterDao getTransporterDao() {
		return transporterDao;
	}

	public void setTransporterDao(TransporterDao transporterDao) {
		this.transporterDao = transporterDao;
	}

}
