/*
 * Builds notification messages for system events and works out which user contacts should receive
 * them. Each generate method picks a NotificationTemplate, fills a ReplacementContext with the
 * objects involved and hands both to processReplacements. For every message format of the
 * template, processReplacements evaluates each replacement's SpEL expression against that context
 * and writes the result wherever the replacement's precompiled regex matches the subject and the
 * body. Those regexes live in the patterns map, which only setup() fills, so setup() must run
 * after the replacement DAO is set and before any message is generated. Alongside this sit
 * template persistence and copying, rule-driven contact selection, and switching the SMTP provider
 * in and out of service.
 */
package com.evvato.rms.service.notification.impl;

import com.evvato.rms.dao.notification.NotificationProviderDao;
import com.evvato.rms.dao.notification.NotificationRuleDao;
import com.evvato.rms.dao.notification.NotificationTemplateDao;
import com.evvato.rms.dao.notification.NotificationTemplateMessageFormatDao;
import com.evvato.rms.dao.notification.NotificationTemplateReplacementDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationProvider;
import com.evvato.rms.model.notification.NotificationRule;
import com.evvato.rms.model.notification.NotificationTemplate;
import com.evvato.rms.model.notification.NotificationTemplateMessageFormat;
import com.evvato.rms.model.notification.NotificationTemplateReplacement;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.queue.smtp.SmtpConfiguration;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.notification.EventContext;
import com.evvato.rms.service.notification.FormattedMessage;
import com.evvato.rms.service.notification.NotificationService;
import com.evvato.rms.service.notification.ReplacementContext;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.util.StringUtils;

public class NotificationServiceImpl implements NotificationService {

    /**
     * One SpEL parser held statically and shared by every instance; processReplacements passes it
     * into replace(), which parses each replacement expression on every call rather than caching
     * the parsed form.
     */
    private static ExpressionParser parser = new SpelExpressionParser();

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Maps a replacement key to its compiled regex. setup() rebuilds it while holding its monitor,
     * and replace() looks patterns up here by NotificationTemplateReplacement key instead of
     * compiling the regex text each time.
     */
    private Map<String, Pattern> patterns = new HashMap<String, Pattern>();

    private ConfigurationService configurationService;

    private HotlistService hotlistService;

    private NotificationProviderDao notificationProviderDao;

    private NotificationRuleDao notificationRuleDao;

    private NotificationTemplateDao notificationTemplateDao;

    private NotificationTemplateMessageFormatDao notificationTemplateMessageFormatDao;

    private NotificationTemplateReplacementDao notificationTemplateReplacementDao;

    private UserDao userDao;

    private SmtpConfiguration smtpConfiguration;

    /**
     * Passed unchanged into every ReplacementContext built through its full constructors; the
     * contexts built with the no-argument constructor and setters (transporter, troller, resource
     * profile, scheduling) never receive it.
     */
    private Map<String, String> deeplinkUrls;

    public NotificationServiceImpl() {
        log.trace("NotificationServiceImpl");
    }

    /**
     * Reloads every replacement from the DAO and recompiles its regex. The map is cleared first,
     * so replacements no longer stored disappear. When two replacements share a key, the one later
     * in the list overwrites the earlier. An invalid regex throws from Pattern.compile partway
     * through the loop, which leaves the map holding only the entries compiled before it.
     */
    protected void setup() {
        log.trace("Setting up the NotificationServiceImpl...");
        List<NotificationTemplateReplacement> replacements = this.notificationTemplateReplacementDao.findAll();
        synchronized (patterns) {
            patterns.clear();
            for (NotificationTemplateReplacement r : replacements) {
                Pattern p = Pattern.compile(r.getRegex());
                this.patterns.put(r.getKey(), p);
                log.trace("Compiling pattern {}", r.getRegex());
            }
        }
    }

    @Override
    public NotificationTemplate getNotificationTemplate(Long templateId) {
        return this.notificationTemplateDao.<NotificationTemplate>findById(templateId, false);
    }

    @Override
    public void deleteNotificationTemplate(NotificationTemplate notificationTemplate) {
        this.notificationTemplateDao.delete(notificationTemplate);
    }

    @Override
    public NotificationTemplate saveNotificationTemplate(NotificationTemplate notificationTemplate) {
        // The instance returned by makePersistent replaces the argument and is the one handed
        // back; flush pushes the write to the store before returning.
        notificationTemplate = this.notificationTemplateDao.makePersistent(notificationTemplate);
        this.notificationTemplateDao.flush();
        return notificationTemplate;
    }

    @Override
    public List<NotificationTemplateMessageFormat> getNotificationTemplateMessageFormats(NotificationTemplate notificationTemplate) {
        return this.notificationTemplateMessageFormatDao.findByNotificationTemplate(notificationTemplate);
    }

    /**
     * Creates a new template that is never the default and never read-only, is named "Copy of "
     * plus the source name and is stamped with the current time; it takes the source's description
     * and event type. It is persisted before the loop so each copied message format can point at
     * it. Each format's subject, body and format kind are copied, and a single flush at the end
     * writes everything.
     */
    @Override
    public NotificationTemplate copyNotificationTemplateById(Long notificationTemplateId) {
        NotificationTemplate template = this.notificationTemplateDao.<NotificationTemplate>findById(notificationTemplateId, false);
        NotificationTemplate newTemplate = new NotificationTemplate();
        newTemplate.setDefaultTemplate(Boolean.FALSE);
        newTemplate.setDescription(template.getDescription());
        newTemplate.setEventType(template.getEventType());
        newTemplate.setModified(Calendar.getInstance().getTime());
        newTemplate.setReadonly(Boolean.FALSE);
        newTemplate.setName("Copy of " + template.getName());
        newTemplate = this.notificationTemplateDao.makePersistent(newTemplate);

        List<NotificationTemplateMessageFormat> formats = getNotificationTemplateMessageFormats(template);
        for (NotificationTemplateMessageFormat message : formats) {
            NotificationTemplateMessageFormat newMessage = new NotificationTemplateMessageFormat();
            newMessage.setMessage(message.getMessage());
            newMessage.setNotificationMessageFormat(message.getNotificationMessageFormat());
            newMessage.setNotificationTemplate(newTemplate);
            newMessage.setSubject(message.getSubject());
            this.notificationTemplateMessageFormatDao.makePersistent(newMessage);
        }
        this.notificationTemplateDao.flush();
        return newTemplate;
    }

    @Override
    public void removeNotifications(User user) {
        List<NotificationRule> notificationRules = notificationRuleDao.findByUser(user);
        for (NotificationRule rule : notificationRules) {
            // Rules whose id is -1 are left in place. Every other rule is fetched again by id and
            // that fetched instance is what gets deleted.
            if (rule.getId() != -1) {
                notificationRuleDao
                        .delete(notificationRuleDao.<NotificationRule> findById(rule.getId(), false));
            }
        }
    }

    @Override
    public Map<Long, FormattedMessage> generateParameterTripMessages(AssetParameterThreshold threshold, String originalValue, String updatedValue, ParameterOperator operator) {
        log.debug("Generating formatted messages for tripped parameter threshold '{}'", threshold.getId());
        NotificationTemplate template = determineTripTemplate(threshold);
        EventContext eventCtx = new EventContext(operator, originalValue, updatedValue);
        ReplacementContext replacementCtx = new ReplacementContext(threshold.getAssetParameter().getAsset(),
                threshold,
                threshold.getAssetParameter().getAsset().getClientGateway(),
                null,
                threshold.getAssetParameter().getAsset().getLocation(),
                eventCtx,
                this.configurationService,
                this.deeplinkUrls);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateParameterRestoreMessages(AssetParameterThreshold threshold, String originalValue, String updatedValue, ParameterOperator operator) {
        log.debug("Generating formatted messages for restored parameter threshold '{}'", threshold.getId());
        NotificationTemplate template = determineRestoreTemplate(threshold);
        EventContext eventCtx = new EventContext(operator, originalValue, updatedValue);
        ReplacementContext replacementCtx = new ReplacementContext(threshold.getAssetParameter().getAsset(),
                threshold,
                threshold.getAssetParameter().getAsset().getClientGateway(),
                null,
                threshold.getAssetParameter().getAsset().getLocation(),
                eventCtx,
                this.configurationService,
                this.deeplinkUrls);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateNewClientGatewayMessages(ClientGateway clientGateway) {
        log.debug("Generating formatted messages for new client gateway '{}'", clientGateway.getClientUid());
        NotificationTemplate template = determineNewClientGatewayTemplate();
        ReplacementContext replacementCtx = new ReplacementContext(null,
                null,
                clientGateway,
                null,
                null,
                null,
                this.configurationService,
                this.deeplinkUrls);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateTransporterCommunicationErrorMessages(Transporter transporter) {
        NotificationTemplate template = this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.TRANSPORTER_ERROR);
        // Uses the default TRANSPORTER_ERROR template. The context is filled through setters with
        // just the transporter and the configuration service, so deeplinkUrls is left unset; the
        // two troller methods and the resource-profile method below build their contexts the same
        // way.
        ReplacementContext replacementCtx = new ReplacementContext();
        replacementCtx.setTransporter(transporter);
        replacementCtx.setConfigurationService(this.configurationService);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateTrollerCommunicationErrorMessages(Troller troller) {
        NotificationTemplate template = this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.TROLLER_ERROR);
        ReplacementContext replacementCtx = new ReplacementContext();
        replacementCtx.setTroller(troller);
        replacementCtx.setConfigurationService(this.configurationService);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateResourceSynchronizationFailureMessages(ResourceProfile resourceProfile) {
        NotificationTemplate template = this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.RESOURCE_PROFILE_SYNC_FAILURE);
        ReplacementContext replacementCtx = new ReplacementContext();
        // The troller comes from the resource profile itself, so expressions can use both the
        // profile and the troller that owns it.
        replacementCtx.setTroller(resourceProfile.getTroller());
        replacementCtx.setResourceProfile(resourceProfile);
        replacementCtx.setConfigurationService(this.configurationService);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateSchedulingErrorMessages(Troller troller) {
        NotificationTemplate template = this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.SCHEDULING_ERROR);
        ReplacementContext replacementCtx = new ReplacementContext();
        replacementCtx.setTroller(troller);
        replacementCtx.setConfigurationService(this.configurationService);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateNotificationDeliveryFailureMessages(String providerName, String messageError, String messageTo, String messageSubject, String messageBody) {
        log.debug("Generating formatted messages for notification error to '{}'", messageTo);
        NotificationTemplate template = determineNotificationErrorTemplate();
        // The event context holds the provider name, the error text and the recipient, subject and
        // body of the message that failed, so the failure notice can quote them.
        EventContext eventCtx = new EventContext(providerName, messageError, messageTo, messageSubject, messageBody);
        ReplacementContext replacementCtx = new ReplacementContext(eventCtx, this.configurationService, this.deeplinkUrls);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateServiceProviderRequestMessages(ServiceProviderRequest request) {
        log.debug("Generating formatted messages for service provider request '{}'", request.getId());
        NotificationTemplate template = determineServiceProviderRequestTemplate();
        ReplacementContext replacementCtx = new ReplacementContext(null,
                null,
                null,
                request,
                request.getLocation(),
                null,
                this.configurationService,
                this.deeplinkUrls);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateLocationMaintenanceModeChangeMessages(Location location) {
        log.debug("Generating formatted messages for location maintenance mode change");
        NotificationTemplate template = this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.LOCATION_MAINTENANCE_MODE_SET);
        // The location's current flag after the change decides the text, so "enabled" means the
        // location is now in maintenance mode; the string is stored in the event context for
        // expressions to read.
        String enabled = "disabled";
        if (location.isMaintenanceModeEnabled()) {
            enabled = "enabled";
        }
        EventContext eventCtx = new EventContext();
        eventCtx.setLocationMaintenanceMode(enabled);
        ReplacementContext replacementCtx = new ReplacementContext(null, null, null, null, location, eventCtx, this.configurationService, this.deeplinkUrls);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateAssetMaintenanceModeChangeMessages(Asset asset) {
        log.debug("Generating formatted messages for asset maintenance mode change");
        NotificationTemplate template = this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.ASSET_MAINTENANCE_MODE_SET);
        String enabled = "disabled";
        if (asset.isMaintenanceModeEnabled()) {
            enabled = "enabled";
        }
        EventContext eventCtx = new EventContext();
        eventCtx.setAssetMaintenanceMode(enabled);
        // The asset and its location go into the context together with the "enabled" or "disabled"
        // text.
        ReplacementContext replacementCtx = new ReplacementContext(asset, null, null, null, asset.getLocation(), eventCtx, this.configurationService, this.deeplinkUrls);
        return processReplacements(template, replacementCtx);
    }

    @Override
    public Map<Long, FormattedMessage> generateSystemMaintenanceModeChangeMessages() {
        log.debug("Generating formatted messages for system maintenance mode change");
        NotificationTemplate template = this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.SYSTEM_MAINTENANCE_MODE_SET);
        String enabled = "disabled";
        // The system-wide flag is read from the configuration service rather than passed in, so
        // the message shows whatever state that service reports when this runs.
        if (this.configurationService.isSystemMaintenanceModeEnabled()) {
            enabled = "enabled";
        }
        EventContext eventCtx = new EventContext();
        eventCtx.setSystemMaintenanceMode(enabled);
        ReplacementContext replacementCtx = new ReplacementContext(eventCtx, this.configurationService, this.deeplinkUrls);
        return processReplacements(template, replacementCtx);
    }

    /**
     * Collects contacts from every rule that matches the status type and location. A user is
     * included when the rule's override flag is set or when allowNotificationsNow accepts the
     * shared "now" in that user's time zone and the application time zone. All contacts go into
     * one set across rules. The location may be null; it is only null-checked for the log line and
     * is passed to the DAO as given.
     */
    @Override
    public Set<UserContact> runRulesToDetermineContacts(StatusType statusType, Location location) {
        log.debug("Running the notification rules for status type '{}' and location '{}'", statusType.getKey(), (location == null ? null : location.getName()));
        Set<UserContact> contacts = new HashSet<UserContact>();
        List<NotificationRule> rules = this.notificationRuleDao.findByStatusTypeAndLocation(statusType, location);
        Date now = new Date();
        TimeZone appTz = this.configurationService.getApplicationTimeZone();
        // Every user is loaded once, before the loop, whether or not any rule applies to all
        // users.
        List<User> users = this.userDao.findAll();
        for (NotificationRule rule : rules) {
            log.debug("Running notification rule '{}'", rule.getName());
            if (rule.isAllUsers()) {
                log.trace("Rule '{}' applies to ALL users", rule.getName());
                for (User user : users) {
                    TimeZone userTz = this.configurationService.getUserTimeZone(user);
                    if (rule.isOverrideUserSchedule() || user.allowNotificationsNow(now, userTz, appTz)) {
                        addUserContacts(user, contacts, statusType);
                    } else {
                        log.trace("Cannot notify {} now because their notification schedule", user.getUserName());
                    }
                }
                // The break ends the rule loop, so once an all-users rule has run, rules after it
                // in the list are not evaluated.
                break;
            } else if (rule.getUser() != null) {
                User user = rule.getUser();
                log.trace("Rule '{}' only applies to user {}", rule.getName(), user.getUserName());
                TimeZone userTz = this.configurationService.getUserTimeZone(user);
                if (rule.isOverrideUserSchedule() || user.allowNotificationsNow(now, userTz, appTz)) {
                    addUserContacts(user, contacts, statusType);
                } else {
                    log.trace("Cannot notify {} now because their notification schedule", user.getUserName());
                }
            } else {
                // A rule with neither flag is expanded through its users and then through each
                // role's users. A user listed directly and also through a role is checked twice,
                // and their contacts are added to the set again.
                log.trace("Rule '{}' applies to multiple users and roles", rule.getName());
                for (User user : rule.getUsers()) {
                    log.trace("Testing user {} for notifications", user.getUserName());
                    TimeZone userTz = this.configurationService.getUserTimeZone(user);
                    if (rule.isOverrideUserSchedule() || user.allowNotificationsNow(now, userTz, appTz)) {
                        addUserContacts(user, contacts, statusType);
                    } else {
                        log.trace("Cannot notify {} now because their notification schedule", user.getUserName());
                    }
                }
                for (Role role : rule.getRoles()) {
                    log.trace("Testing role {}", role.getName());
                    for (User user : role.getUsers()) {
                        TimeZone userTz = this.configurationService.getUserTimeZone(user);
                        if (rule.isOverrideUserSchedule() || user.allowNotificationsNow(now, userTz, appTz)) {
                            addUserContacts(user, contacts, statusType);
                        } else {
                            log.trace("Cannot notify {} now because their notification schedule", user.getUserName());
                        }
                    }
                }
            }

        }
        log.debug("Returning {} user contacts to notify", contacts.size());
        return contacts;
    }

    @Override
    public void testSmtpNotificationProvider(boolean force) {
        NotificationProvider np = this.notificationProviderDao.findSmtp();
        // Connectivity is tested only when forced or when the provider is already marked out of
        // service. Either way, the outcome is applied through enableSmtpNotificationProvider, so a
        // failed test also takes the provider out of service and stops the listener.
        if (force || np.isOutOfService()) {
            if (this.smtpConfiguration.testSmtpConnectivity()) {
                enableSmtpNotificationProvider(true);
            } else {
                enableSmtpNotificationProvider(false);
            }
        }
    }

    /**
     * Each call stamps lastAttempt. Going in service clears outOfService, removes the provider
     * from the hotlist and starts the SMTP listener. Going out of service does the reverse in the
     * same order. The provider entity is changed in place, and this method makes no DAO call to
     * store it.
     */
    @Override
    public void enableSmtpNotificationProvider(boolean enabled) {
        NotificationProvider np = this.notificationProviderDao.findSmtp();
        np.setLastAttempt(new Date());
        if (enabled) {
            log.debug("SMTP notification provider is in service");
            np.setOutOfService(false);
            this.hotlistService.removeNotificationProviderFromHotlist(np);
            this.smtpConfiguration.startSmtpListener();
        } else {
            log.warn("SMTP notification provider is out of service");
            np.setOutOfService(true);
            this.hotlistService.addNotificationProviderToHotlist(np);
            this.smtpConfiguration.stopSmtpListener();
        }
    }

    /**
     * Replacements are chosen by the template's event type, not by the template, so every template
     * of one event type shares them. One evaluation context wraps replacementCtx as its root
     * object, and SpEL expressions resolve properties against it. A template with no formats
     * yields an empty map.
     */
    private Map<Long, FormattedMessage> processReplacements(NotificationTemplate template, ReplacementContext replacementCtx) {
        List<NotificationTemplateReplacement> replacements = this.notificationTemplateReplacementDao.findByEventType(template.getEventType());
        log.debug("Found {} notification template replacements", replacements.size());

        Map<Long, FormattedMessage> messageMap = new HashMap<Long, FormattedMessage>();
        List<NotificationTemplateMessageFormat> formats = this.notificationTemplateMessageFormatDao.findByNotificationTemplate(template);

        StandardEvaluationContext context = new StandardEvaluationContext(replacementCtx);

        for (NotificationTemplateMessageFormat f : formats) {
            log.debug("Performing parameter replacements on {} message format.", f.getNotificationMessageFormat().name());
            String subject = f.getSubject();
            String body = f.getMessage();

            subject = replace(subject, replacements, parser, context);
            body = replace(body, replacements, parser, context);

            // The key is the ordinal of the format's enum constant, so a format whose constant has
            // ordinal 1 is stored under 1L. Callers must use the same ordinal to look a message
            // up, and a second format of the same kind would overwrite the first.
            messageMap.put(((long) f.getNotificationMessageFormat().ordinal()), new FormattedMessage(subject, body));
        }
        return messageMap;
    }

    /**
     * A null or empty message is returned as is, because hasLength is false for both. Otherwise
     * replacements apply in list order, each to the output of the one before, so a substituted
     * value can itself be matched by a later regex. Example: with a regex matching {asset} and an
     * expression that yields "Pump 3", "Alarm on {asset}" becomes "Alarm on Pump 3". Each
     * expression is evaluated even when its regex has no match in the message.
     */
    private String replace(String message, List<NotificationTemplateReplacement> replacements, ExpressionParser parser, EvaluationContext ctx) {
        log.debug("Running replace()");
        if (StringUtils.hasLength(message)) {
            for (NotificationTemplateReplacement ntr : replacements) {
                log.trace("Processing regex '{}' and expression '{}'", ntr.getRegex(), ntr.getExpression());
                Expression exp = parser.parseExpression(ntr.getExpression());
                String value = exp.getValue(ctx, String.class);
                // A null result becomes an empty string, so the placeholder is removed rather than
                // replaced with the text "null".
                if (value == null) {
                    value = "";
                }
                log.trace("  Value from replacement context = '{}'", value);
                // the value is inserted literally, '$' and '\' are not group references
                message = this.patterns.get(ntr.getKey()).matcher(message).replaceAll(Matcher.quoteReplacement(value));
                log.trace("  Replaced regex '{}' with '{}'", ntr.getRegex(), value);
            }
        }
        return message;
    }

    /**
     * A contact is added only when both the contact and its contact type are enabled, and when it
     * subscribes to all status types or lists this one. Disabled contacts are skipped without a
     * log entry; unsubscribed ones are logged at trace.
     */
    void addUserContacts(User user, Set<UserContact> results, StatusType statusType) {
        for (UserContact contact : user.getUserContacts()) {
            if (contact.isEnabled() && contact.getContactType().isEnabled()) {
                if (contact.isAllStatusTypes() || contact.getStatusTypes().contains(statusType)) {
                    results.add(contact);
                } else {
                    log.trace("Contact {} is not subscribed to Status Type {}", contact.getValue(), statusType.getName());
                }
            }
        }
    }

    /**
     * Resolution order: the threshold's own trip template, used without any event-type check; then
     * the status type's trip template, but only if its event type is ASSET_PARAMETER_TRIP;
     * otherwise the DAO's default for that event type. Example: with no threshold template and a
     * status-type template of another event type, the default trip template is returned.
     */
    NotificationTemplate determineTripTemplate(AssetParameterThreshold threshold) {
        NotificationTemplate result = threshold.getNotificationTemplateTrip();
        if (result != null) {
            return result;
        } else {
            result = threshold.getStatusType().getNotificationTemplateIdTrip();
            if (result != null && result.getEventType() == EventType.ASSET_PARAMETER_TRIP) {
                return result;
            } else {
                return this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.ASSET_PARAMETER_TRIP);
            }
        }
    }

    /**
     * Mirrors determineTripTemplate for restores: the threshold template first, then the status
     * type's restore template if it is typed ASSET_PARAMETER_RESTORE, then the DAO default.
     */
    NotificationTemplate determineRestoreTemplate(AssetParameterThreshold threshold) {
        NotificationTemplate result = threshold.getNotificationTemplateRestore();
        if (result != null) {
            return result;
        } else {
            result = threshold.getStatusType().getNotificationTemplateIdRestore();
            if (result != null && result.getEventType() == EventType.ASSET_PARAMETER_RESTORE) {
                return result;
            } else {
                return this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.ASSET_PARAMETER_RESTORE);
            }
        }
    }

    /**
     * This and the next two lookups always return the DAO's default template for one fixed event
     * type, with no per-object override.
     */
    NotificationTemplate determineNewClientGatewayTemplate() {
        return this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.NEW_CLIENT_GATEWAY);
    }

    NotificationTemplate determineNotificationErrorTemplate() {
        return this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.NOTIFICATION_MESSAGE_DELIVERY_FAILURE);
    }

    NotificationTemplate determineServiceProviderRequestTemplate() {
        return this.notificationTemplateDao.findDefaultTemplateByEventType(EventType.SERVICE_PROVIDER_REQUEST);
    }

    public void setNotificationTemplateDao(NotificationTemplateDao notificationTemplateDao) {
        this.notificationTemplateDao = notificationTemplateDao;
    }

    public NotificationTemplateDao getNotificationTemplateDao() {
        return this.notificationTemplateDao;
    }

    public NotificationTemplateMessageFormatDao getNotificationTemplateMessageFormatDao() {
        return this.notificationTemplateMessageFormatDao;
    }

    public void setNotificationTemplateMessageFormatDao(NotificationTemplateMessageFormatDao notificationTemplateMessageFormatDao) {
        this.notificationTemplateMessageFormatDao = notificationTemplateMessageFormatDao;
    }

    public NotificationTemplateReplacementDao getNotificationTemplateReplacementDao() {
        return this.notificationTemplateReplacementDao;
    }

    /**
     * Replacing the DAO here does not refresh the patterns map; only setup() recompiles the
     * regexes from it.
     */
    public void setNotificationTemplateReplacementDao(NotificationTemplateReplacementDao notificationTemplateReplacementDao) {
        this.notificationTemplateReplacementDao = notificationTemplateReplacementDao;
    }

    public NotificationRuleDao getNotificationRuleDao() {
        return this.notificationRuleDao;
    }

    public void setNotificationRuleDao(NotificationRuleDao notificationRuleDao) {
        this.notificationRuleDao = notificationRuleDao;
    }

    public ConfigurationService getConfigurationService() {
        return this.configurationService;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public HotlistService getHotlistService() {
        return this.hotlistService;
    }

    public void setHotlistService(HotlistService hotlistService) {
        this.hotlistService = hotlistService;
    }

    public NotificationProviderDao getNotificationProviderDao() {
        return this.notificationProviderDao;
    }

    public void setNotificationProviderDao(NotificationProviderDao notificationProviderDao) {
        this.notificationProviderDao = notificationProviderDao;
    }

    public SmtpConfiguration getSmtpConfiguration() {
        return this.smtpConfiguration;
    }

    public void setSmtpConfiguration(SmtpConfiguration smtpConfiguration) {
        this.smtpConfiguration = smtpConfiguration;
    }

    public Map<String, String> getDeeplinkUrls() {
        return this.deeplinkUrls;
    }

    /**
     * The map is stored by reference and passed unchanged to the ReplacementContexts built
     * afterwards.
     */
    public void setDeeplinkUrls(Map<String, String> deeplinkUrls) {
        this.deeplinkUrls = deeplinkUrls;
    }
    
    public UserDao getUserDao() {
        return this.userDao;
    }

    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }   
    
}
