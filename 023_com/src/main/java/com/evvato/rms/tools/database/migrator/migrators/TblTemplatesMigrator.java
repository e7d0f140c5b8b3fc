/*
 * Migrates legacy notification templates, choosing a path by template name and then by type. Five
 * well-known default names are either pointed at an existing template, looked up by its new name,
 * or skipped. Every other row becomes a new NotificationTemplate with message formats whose
 * placeholders are rewritten to the new token names, but only if its legacy type maps to an
 * EventType. Each template that is matched or created has its legacy id recorded under
 * NOTIFICATION_TEMPLATE_ID_MAP_KEY in the shared ObjectMap. Skipped rows leave no entry, so later
 * lookups of their ids find no mapping.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.notification.NotificationTemplateDao;
import com.evvato.rms.dao.notification.NotificationTemplateMessageFormatDao;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.model.notification.NotificationTemplate;
import com.evvato.rms.model.notification.NotificationTemplateMessageFormat;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblTemplatesEntry;
import com.evvato.rms.tools.database.migrator.tables.TblTemplatesTable;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblTemplatesMigrator extends BaseMigrator {
	private NotificationTemplateDao notificationTemplateDao;
	private NotificationTemplateMessageFormatDao notificationTemplateMessageFormatDao;
	/**
	 * Used only to report rows that are skipped because their type has no EventType.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	public TblTemplatesMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor, NotificationTemplateDao notificationTemplateDao, NotificationTemplateMessageFormatDao notificationTemplateMessageFormatDao) {
		super(connection, objectMap, statusMonitor);
		this.notificationTemplateDao = notificationTemplateDao;
		this.notificationTemplateMessageFormatDao = notificationTemplateMessageFormatDao;
	}

	@Override
	public void migrate() {
		statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Templates... ");
		TblTemplatesTable templatesTable = new TblTemplatesTable(this.connection);
		TblTemplatesEntry templateEntry = templatesTable.getNextEntry();
		while (templateEntry != null) {
			// Names are compared exactly and case-sensitively, so "default device/parameter alert"
			// would fall through to the generic branch below.
			if (templateEntry.getTxtName().equals("Default Device/Parameter Alert")) {
				// The legacy alert default is not copied. Its id is mapped to the existing
				// template named Asset Parameter Trip, which has to be present already for getId
				// to be reached.
				NotificationTemplate notificationTemplate = notificationTemplateDao.findByTemplateName("Asset Parameter Trip");
				this.objectMap.put("NOTIFICATION_TEMPLATE_ID_MAP_KEY", templateEntry.getIdTemplateID(), notificationTemplate.getId());
			} else if (templateEntry.getTxtName().equals("Default Device/Parameter Advise")) {
				NotificationTemplate notificationTemplate = notificationTemplateDao.findByTemplateName("Asset Parameter Restore");
				this.objectMap.put("NOTIFICATION_TEMPLATE_ID_MAP_KEY", templateEntry.getIdTemplateID(), notificationTemplate.getId());
			} else if (templateEntry.getTxtName().equals("Default New Appointment") || templateEntry.getTxtName().equals("Default Modified Appointment")) {
				// Don't migrate appointment templates
			} else if (templateEntry.getTxtName().equals("Default System Communication Error")) {
				// Not migrated
			} else if (templateEntry.getTxtName().equals("Default New NetLinx System")) {
				// Same pattern as above: the legacy new NetLinx system default reuses the existing
				// New Client Gateway template.
				NotificationTemplate notificationTemplate = notificationTemplateDao.findByTemplateName("New Client Gateway");
				this.objectMap.put("NOTIFICATION_TEMPLATE_ID_MAP_KEY", templateEntry.getIdTemplateID(), notificationTemplate.getId());
			} else if (templateEntry.getTxtName().equals("Default Server Status")) {
				// Not migrated
			} else {
				// The legacy type id decides the EventType. Rows with no matching type are logged
				// and skipped, with no map entry.
				EventType eventType = getEventType(templateEntry.getIdTemplateTypeID());
				if (eventType != null) {
					NotificationTemplate notificationTemplate = new NotificationTemplate();
					// The default and protected flags carry over as the default and read-only
					// flags. The modified time is the time of migration, not the legacy time.
					notificationTemplate.setDefaultTemplate(templateEntry.getbDefault());
					notificationTemplate.setReadonly(templateEntry.getbProtected());
					notificationTemplate.setName(templateEntry.getTxtName());
					notificationTemplate.setEventType(eventType);
					notificationTemplate.setModified(Calendar.getInstance().getTime());
					// The template is saved first so the message formats below refer to the
					// persisted instance and its id.
					notificationTemplate = this.notificationTemplateDao.makePersistent(notificationTemplate);

					// Each body is optional: a null short body yields no SHORT_TEXT format, and a
					// null long body yields neither a TEXT nor an HTML format.
					if (templateEntry.getMemBodyShort() != null) {
						String migratedMessage = migrateMessage(templateEntry.getMemBodyShort());
						NotificationTemplateMessageFormat format = new NotificationTemplateMessageFormat(notificationTemplate, NotificationMessageFormat.SHORT_TEXT, templateEntry.getTxtSubject(), migratedMessage);
						this.notificationTemplateMessageFormatDao.makePersistent(format);
					}
					if (templateEntry.getMemBodyLong() != null) {
						String migratedMessage = migrateMessage(templateEntry.getMemBodyLong());
						// The long body is stored twice, as TEXT and as HTML, with the same
						// subject and the same rewritten text; no HTML markup is added.
						NotificationTemplateMessageFormat format = new NotificationTemplateMessageFormat(notificationTemplate, NotificationMessageFormat.TEXT, templateEntry.getTxtSubject(), migratedMessage);
						this.notificationTemplateMessageFormatDao.makePersistent(format);
						format = new NotificationTemplateMessageFormat(notificationTemplate, NotificationMessageFormat.HTML, templateEntry.getTxtSubject(), migratedMessage);
						this.notificationTemplateMessageFormatDao.makePersistent(format);
					}
					// Recorded only after the template has been saved, so the map holds the id
					// assigned by the new database.
					this.objectMap.put("NOTIFICATION_TEMPLATE_ID_MAP_KEY", templateEntry.getIdTemplateID(), notificationTemplate.getId());
				} else {
					log.info("EventType not found for template: " + templateEntry);
				}
			}
			// The next row is fetched before cleanupCache runs. Only the template DAO is passed to
			// cleanupCache, not the format DAO.
			templateEntry = templatesTable.getNextEntry();
			cleanupCache(notificationTemplateDao);
		}
		this.statusMonitor.updateProgressStop("Done!");
	}
	
	/**
	 * Rewrites legacy placeholder tokens into the new names by running each regex over the whole
	 * text in turn, each call working on the result of the one before. For example, "[Room.Name]
	 * at [TIME]" becomes "[Location.Name] at [Time]". Matching is case-sensitive, so "[time]" is
	 * left as is, and tokens not listed pass through unchanged.
	 */
	private String migrateMessage(String oldMessage) {
		String newMessage = oldMessage;
		newMessage = this.searchAndReplace(newMessage, "\\[TAB\\]", "[Tab]");
		newMessage = this.searchAndReplace(newMessage, "\\[TIME\\]", "[Time]");
		newMessage = this.searchAndReplace(newMessage, "\\[DATE\\]", "[Date]");
		newMessage = this.searchAndReplace(newMessage, "\\[LONGDATE\\]", "[LongDate]");
		newMessage = this.searchAndReplace(newMessage, "\\[Program\\.Name\\]", "[RMS.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[Program\\.Version\\]", "[RMS.Version]");
		newMessage = this.searchAndReplace(newMessage, "\\[Server\\.WebAlias\\]", "[RMS.URL]");
		newMessage = this.searchAndReplace(newMessage, "\\[Server\\.UTC\\]", "[Time.UTC]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.ParameterID\\]", "[Parameter.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.DeviceID\\]", "[Asset.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.RoomID\\]", "[Location.ID]");
		// Each pattern includes the closing bracket, so [Parameter.ParameterTypeID] is not caught
		// by the shorter [Parameter.ParameterType] rule below, and the order of these two lines
		// does not change the result.
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.ParameterTypeID\\]", "[Parameter.ParameterType.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.ParameterType\\]", "[Parameter.ParameterType.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.CanReset\\]", "[Parameter.AllowReset]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.ThresholdCompareID\\]", "[Parameter.ThresholdCompare.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.ThresholdCompare\\]", "[Parameter.ThresholdCompare.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.StatusTypeID\\]", "[Parameter.StatusType.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.StatusType\\]", "[Parameter.StatusType.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.ThresholdTriggered\\]", "[Parameter.Threshold.Tripped]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.NotifyThresholdReturn\\]", "[Parameter.Threshold.NotifyOnRestore]");
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.ParameterOperatorID\\]", "[Parameter.ParameterOperator.ID]");
		// Two legacy tokens can collapse into one. Both [Parameter.DeviceID] and [Device.DeviceID]
		// become [Asset.ID], and both [Parameter.RoomID] and [Room.RoomID] become [Location.ID].
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.DeviceID\\]", "[Asset.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.RoomID\\]", "[Asset.Location.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.Name\\]", "[Asset.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.Manufacturer\\]", "[Asset.Manufacturer.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.Model\\]", "[Asset.Model.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.Description\\]", "[Asset.Description]");
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.SerialNumber\\]", "[Asset.SerialNumber]");
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.LastUpdate\\]", "[Asset.Modified]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.Name\\]", "[Location.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.RoomID\\]", "[Location.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.GroupID\\]", "[Location.Group.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.TimeZoneID\\]", "[Location.Timezone]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.TimeZoneName\\]", "[Location.Timezone.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.RoomPrestigeID\\]", "[Location.Prestige.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.NumberOfSeats\\]", "[Location.Occupancy]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.MapURL\\]", "[Location.Map.URL]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.Time\\]", "[Location.Time]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.SystemID\\]", "[Gateway.UID]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.IPAddress\\]", "[Gateway.IPAddress]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.IPPort\\]", "[Gateway.IPPort]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.Module\\.Version\\]", "[Gateway.SDK.Version]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.HostName\\]", "[Gateway.Hostname]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.Gateway\\]", "[Gateway.DefaultGateway]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.MACAddress\\]", "[Gateway.MACAddress]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.Room\\.Name\\]", "[Gateway.Name]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.SubnetMask\\]", "[Gateway.SubnetMask]");
		newMessage = this.searchAndReplace(newMessage, "\\[Message\\.Method\\]", "[Notification.Provider.Name]");

		// The replacement here is the same token as the pattern, so [Parameter.URL] comes out
		// unchanged. The lines after it rename device, NetLinx, server and room tokens as above.
		newMessage = this.searchAndReplace(newMessage, "\\[Parameter\\.URL\\]", "[Parameter.URL]");
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.URL\\]", "[Asset.URL]");
		newMessage = this.searchAndReplace(newMessage, "\\[NetLinx\\.URL\\]", "[Gateway.URL]");
		newMessage = this.searchAndReplace(newMessage, "\\[Server\\.InternalLogURL\\]", "[RMS.InternalLog.URL]");
		newMessage = this.searchAndReplace(newMessage, "\\[Device\\.RFIDTagID\\]", "[Asset.RFID.Tag.ID]");
		newMessage = this.searchAndReplace(newMessage, "\\[Room\\.Phone\\]", "[Location.Phone]");
		
		return newMessage;
	}
	
	/**
	 * Compiles regex and replaces every match with replacement. Matcher.replaceAll treats $ and
	 * backslash in the replacement as special characters. None of the replacements above contain
	 * either, so they are inserted literally. A message with no match comes back with the same
	 * content.
	 */
	private String searchAndReplace(String oldMessage, String regex, String replacement) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(oldMessage);
		return matcher.replaceAll(replacement);
	}

	// Maps a legacy template type id to an event type, or null if it has none
	private EventType getEventType(Integer oldEventType) {
		if (oldEventType == null) {
			return null;
		} else if (oldEventType.equals(Integer.valueOf(1))) {
			return EventType.ASSET_PARAMETER_TRIP;
		} else if (oldEventType.equals(Integer.valueOf(2))) {
			return EventType.ASSET_PARAMETER_RESTORE;
		} else if (oldEventType.equals(Integer.valueOf(6))) {
			return EventType.NOTIFICATION_PROVIDER_ERROR;
		} else if (oldEventType.equals(Integer.valueOf(7))) {
			return EventType.NEW_CLIENT_GATEWAY;
		}
		return null;		
	}
}
