/*
 * Connects the protocol side to the GUI side: the constructor builds a fixed set of view
 * controllers and event listeners around one shared TouchPanelCache, and the public methods route
 * panel lifecycle calls, commands and button pushes to those controllers. Services are not created
 * here but injected through setters, and each setter forwards its service to the controllers that
 * use it. Until the client and asset management services are set, bringing a panel online ends up
 * on the offline path, and commands only get the service-offline popup. A panel type that arrives
 * before its panel is held in a pending map and applied when the panel is added.
 */
package com.evvato.rms.client.gui;

import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsDisplayMessageEventListener;
import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.gui.command.CreateMeetingRequestMessageCommand;
import com.evvato.rms.client.gui.command.CreateMeetingRequestSubjectCommand;
import com.evvato.rms.client.gui.command.EnableEventBookingAutoKeyboardCommand;
import com.evvato.rms.client.gui.command.EnableLedSupportCommand;
import com.evvato.rms.client.gui.command.HelpRequestCommand;
import com.evvato.rms.client.gui.command.MaintenanceRequestCommand;
import com.evvato.rms.client.gui.command.SetGuiDatePatternCommand;
import com.evvato.rms.client.gui.command.SetGuiTimePatternCommand;
import com.evvato.rms.client.gui.command.UpdateDefaultEventBookingBodyCommand;
import com.evvato.rms.client.gui.command.UpdateDefaultEventBookingDurationCommand;
import com.evvato.rms.client.gui.command.UpdateDefaultEventBookingSubjectCommand;
import com.evvato.rms.client.gui.controller.AboutViewController;
import com.evvato.rms.client.gui.controller.AppController;
import com.evvato.rms.client.gui.controller.AppHomeViewController;
import com.evvato.rms.client.gui.controller.CalendarViewController;
import com.evvato.rms.client.gui.controller.DisplayMessageViewController;
import com.evvato.rms.client.gui.controller.HelpRequestViewController;
import com.evvato.rms.client.gui.controller.HotlistViewController;
import com.evvato.rms.client.gui.controller.HourlyDayViewController;
import com.evvato.rms.client.gui.controller.MaintenanceRequestViewController;
import com.evvato.rms.client.gui.controller.SchedulingHomeViewController;
import com.evvato.rms.client.gui.event.AssetManagementEventListener;
import com.evvato.rms.client.gui.event.ConnectionEventListener;
import com.evvato.rms.client.gui.event.DisplayMessageEventListener;
import com.evvato.rms.client.gui.event.HotlistCountEventListener;
import com.evvato.rms.client.gui.event.LocationEventListener;
import com.evvato.rms.client.gui.event.SchedulingEventListener;
import com.evvato.rms.client.gui.event.VersionEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.RmsServiceProviderService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Facilitates the interaction between the communication protocol and the 
 * GUI components.
 *
 */
public class RmsGuiAdapter {
	private Logger logger = Log.getLogger(this.getClass().getName());
	
	private AppController appController;
	private AppHomeViewController appHomeViewController;
	private AboutViewController aboutViewController;
	private HelpRequestViewController helpRequestViewController;
	private MaintenanceRequestViewController maintenanceRequestViewController;
	private HotlistViewController hotlistViewController;
	private HourlyDayViewController hourlyDayViewController;
	private SchedulingHomeViewController schedulingHomeViewController;
	private DisplayMessageViewController displayMessageViewController;
	private CalendarViewController calendarViewController;
	
	private RmsClientService rmsClientService;
	private RmsServiceProviderService rmsServiceProviderService;
	private RmsSchedulingService rmsSchedulingService;
	private RmsLocationService rmsLocationService;
	private RmsHotlistService rmsHotlistService;
	private RmsAssetManagementService rmsAssetManagementService;
	private RmsConfigurationService rmsConfigurationService;
	
	private ConnectionEventListener rmsConnectionEventListener;
	private LocationEventListener rmsLocationEventListener;
	private DisplayMessageEventListener rmsDisplayMessageEventListener;
	private VersionEventListener rmsVersionEventListener;	
	private HotlistCountEventListener rmsHotlistCountEventListener;
	private AssetManagementEventListener rmsAssetManagementEventListener;
	private SchedulingEventListener rmsSchedulingEventListener;
	
	/**
	 * Raw map from a DPS string to an Integer panel type, holding types received for panels not
	 * yet in the cache; addTouchPanel consumes and removes the matching entries.
	 */
	private Map touchPanelTypeRequests;
	/**
	 * A single cache instance shared by several controllers and the scheduling listener, so any
	 * replacement must go through setTouchPanelCache to keep them all pointing at the same object.
	 */
	private TouchPanelCache touchPanelCache;
	private Map viewControllerAddressMap;
	
	private String version;
		
	/**
	 * Holds the current date and time pattern overrides so that panels added later get the same
	 * patterns as panels already cached.
	 */
	private GuiConfiguration guiConfiguration = new GuiConfiguration();
		
	/**
	 * Builds the controller graph so that each controller exists before it is handed to the ones
	 * that depend on it: scheduling home before hourly day, hourly day before calendar, and all of
	 * them before appController. No services are set here, so every service field stays null until
	 * its setter is called.
	 */
	public RmsGuiAdapter() {
		touchPanelCache = new TouchPanelCache();
		touchPanelTypeRequests = new HashMap();
		
		helpRequestViewController = new HelpRequestViewController();		
		maintenanceRequestViewController = new MaintenanceRequestViewController();
		hotlistViewController = new HotlistViewController();
		aboutViewController = new AboutViewController();		
		
		schedulingHomeViewController = new SchedulingHomeViewController();
		schedulingHomeViewController.setTouchPanelCache(touchPanelCache);
				
		displayMessageViewController = new DisplayMessageViewController();		
		displayMessageViewController.setTouchPanelCache(touchPanelCache);			
					
		hourlyDayViewController = new HourlyDayViewController();
		hourlyDayViewController.setSchedulingHomeViewController(schedulingHomeViewController);
		hourlyDayViewController.setTouchPanelCache(touchPanelCache);
															
		calendarViewController = new CalendarViewController();
		calendarViewController.setHourlyDayViewController(hourlyDayViewController);
		
		appHomeViewController = new AppHomeViewController();		
		appHomeViewController.setTouchPanelCache(touchPanelCache);
		appHomeViewController.setHotlistViewController(hotlistViewController);			
				
		appController = new AppController();
		appController.setTouchPanelCache(touchPanelCache);
		appController.setAboutViewController(aboutViewController);
		appController.setAppHomeViewController(appHomeViewController);
		appController.setDisplayMessageViewController(displayMessageViewController);
		appController.setHelpRequestViewController(helpRequestViewController);
		appController.setHotlistViewController(hotlistViewController);
		appController.setHourlyDayViewController(hourlyDayViewController);
		appController.setMaintenanceRequestViewController(maintenanceRequestViewController);
		appController.setSchedulingHomeViewController(schedulingHomeViewController);		
		appController.setCalendarViewController(calendarViewController);
		
		// The connection, location, hotlist count and asset management listeners get appController
		// through their constructors, while the display message, version and scheduling listeners
		// are wired through setters.
		rmsConnectionEventListener = new ConnectionEventListener(appController);
					
		rmsLocationEventListener = new LocationEventListener(appController);
		
		rmsDisplayMessageEventListener = new DisplayMessageEventListener();
		rmsDisplayMessageEventListener.setDisplayMessageViewController(displayMessageViewController);
		
		rmsVersionEventListener = new VersionEventListener();
		
		rmsHotlistCountEventListener = new HotlistCountEventListener(appController);
		
		rmsAssetManagementEventListener = new AssetManagementEventListener(appController);
		
		rmsSchedulingEventListener = new SchedulingEventListener();
		rmsSchedulingEventListener.setHourlyDayViewController(hourlyDayViewController);
		rmsSchedulingEventListener.setSchedulingHomeViewController(schedulingHomeViewController);
		rmsSchedulingEventListener.setTouchPanelCache(touchPanelCache);
		rmsSchedulingEventListener.setCalendarViewController(calendarViewController);
	}
	
	/**
	 * Registers a new touch panel with the application
	 */
	public void addTouchPanel(TouchPanel touchPanel) {
		if(logger.isDebugEnabled()) {
			logger.debug("Adding touch panel: " + touchPanel);
		}
		
		// Overrides are applied before the panel enters the cache, so a pattern change running
		// through setDatePattern or setTimePattern at the same time still reaches this panel one
		// way or the other.
		touchPanel.setLocalizedShortDatePatternOverride(guiConfiguration.getLocalizedShortDatePatternOverride());
		touchPanel.setLocalizedShortTimePatternOverride(guiConfiguration.getLocalizedShortTimePatternOverride());
		
		touchPanelCache.addTouchPanel(touchPanel);		

		// Update touch panel type if it is already received in an earlier command
		Integer touchPanelType = (Integer)touchPanelTypeRequests.get(touchPanel.getBaseDps());
		// The base DPS is checked first and the RMS DPS only when nothing was stored under the
		// base one. If a type of 2 waits under the RMS DPS and nothing under the base DPS, the
		// panel gets type 2.
		if(touchPanelType == null) {
			touchPanelType = (Integer)touchPanelTypeRequests.get(touchPanel.getRmsDps());
		}
			
		if(touchPanelType != null) {
			touchPanel.setType(touchPanelType.intValue());		
			schedulingHomeViewController.updateView(touchPanel);
			// Both keys are removed even though at most one was used, so a leftover entry under
			// the other DPS cannot be applied to a later panel.
			touchPanelTypeRequests.remove(touchPanel.getBaseDps());
			touchPanelTypeRequests.remove(touchPanel.getRmsDps());
		}					
	}
	
	/**
	 * Delegates to the cache and returns whatever the cache hands back for this DPS; the pending
	 * type map is not touched.
	 */
	public TouchPanel removeTouchPanel(String touchPanelDps) {
		if(logger.isDebugEnabled()) {
			logger.debug("Removing touch panel with DPS: " + touchPanelDps);
		}
		
		return touchPanelCache.removeTouchPanel(touchPanelDps);
	}	
	
	public TouchPanel getTouchPanel(String touchPanelDps) {
		if(logger.isDebugEnabled()) {
			logger.debug("Getting touch panel with DPS: " + touchPanelDps);
		}
		
		return touchPanelCache.getTouchPanel(touchPanelDps);
	}
		
	/**
	 * An unknown DPS is ignored. A panel counts as ready only when it is online, the client
	 * service is online, the asset is registered and a location is found. It is then reindexed
	 * under the location id and all views are refreshed. In every other case the home view shows
	 * it as offline. The about view is updated on every path past the null check.
	 */
	public void setTouchPanelOnline(String touchPanelDps, boolean online) {
		TouchPanel touchPanel = touchPanelCache.getTouchPanel(touchPanelDps);
		if(touchPanel == null) {
			return;
		}
		if(logger.isDebugEnabled()) {
			logger.debug("Changing touch panel online state from " + touchPanel.isOnline() + " to " + online);
		}
		
		touchPanel.setOnline(online);
		
		boolean panelReady = false;
		// Any exception from the services is logged and leaves panelReady false, so a failing
		// lookup shows the panel as offline instead of propagating. A null rmsClientService or
		// rmsAssetManagementService also ends up here.
		try {
			if(online && rmsClientService.isOnline()) {
				// The registration flag is refreshed only on this online branch. When the panel
				// goes offline the flag keeps its last value, and validateCommandPreconditions
				// reads that value later.
				touchPanel.setRegistered(rmsAssetManagementService.isAsssetRegistered(touchPanel.getBaseDps()));
				if(touchPanel.isRegistered()) {
					RmsLocation location = rmsAssetManagementService.getLocation(touchPanel.getBaseDps());
					if(location != null) {
						// The cache learns the panel's location id before appController refreshes
						// any view for it. A registered panel without a location gets neither step
						// and falls through to the offline view.
						touchPanelCache.reindexTouchPanel(touchPanel, location.getId());						
						appController.updateViews(touchPanel);
						panelReady = true;
					}
				}
			}			
		}
		catch(Exception e) {
			logger.error(e);
		}
		
		if(!panelReady) {
			appHomeViewController.updateViewAsOffline(touchPanel);
		}
		
		aboutViewController.updateView(touchPanel);
	}	
	
	/**
	 * When the panel is not cached yet, the type is stored under the DPS given here, and
	 * addTouchPanel later matches it against either the base or the RMS DPS. Repeated calls before
	 * the panel arrives overwrite each other, so only the last type is kept.
	 */
	public void setTouchPanelType(String touchPanelDps, int touchPanelType) {
		TouchPanel touchPanel = getTouchPanel(touchPanelDps);
		if(touchPanel != null) {
			touchPanel.setType(touchPanelType);
			schedulingHomeViewController.updateView(touchPanel);
		}
		else {
			touchPanelTypeRequests.put(touchPanelDps, new Integer(touchPanelType));
		}
	}
	
	/**
	 * Command names are matched ignoring case, and any unrecognised name is dropped without a log
	 * entry. Nothing runs unless validateCommandPreconditions passes, so an unknown DPS or an
	 * offline or unregistered panel never reaches a controller.
	 */
	public void performCommand(String touchPanelDps, String commandName, String commandArgument) {
		if(logger.isDebugEnabled()) {
			logger.debug("Performing command " + commandName + " with arguments " + commandArgument +
			 " for touch panel DPS " + touchPanelDps);
		}
		
		// Retrieve touch panel from cache
		TouchPanel touchPanel = touchPanelCache.getTouchPanel(touchPanelDps);
		if(logger.isDebugEnabled()) {
			logger.debug("Found matching touch panel for DPS " + touchPanelDps + " - " + touchPanel);
		}
					
		boolean preconditionsValidated = validateCommandPreconditions(touchPanel);		
		if(preconditionsValidated) {			
			if(commandName.equalsIgnoreCase("HELP.REQUEST")) {				
				HelpRequestCommand command = new HelpRequestCommand("HELP.REQUEST", commandArgument);
				// Help and maintenance requests are skipped when the parsed command reports an
				// abort. The two meeting request commands below are sent without that check.
				if(!command.isAbort()) {
					helpRequestViewController.sendHelpRequest(touchPanel, command);
				}
			}			
			else if(commandName.equalsIgnoreCase("MAINTENANCE.REQUEST") ||
					commandName.equalsIgnoreCase("SERVICE.REQUEST")) {	
				
				// Both the MAINTENANCE.REQUEST and SERVICE.REQUEST aliases build the command under
				// the MAINTENANCE.REQUEST name, so the controller sees a single name for both.
				MaintenanceRequestCommand command = new MaintenanceRequestCommand("MAINTENANCE.REQUEST", commandArgument);
				if(!command.isAbort()) {
					maintenanceRequestViewController.sendMaintenanceRequest(touchPanel, command);
				}				
			}
			else if(commandName.equalsIgnoreCase("CREATE.MEETING.REQUEST.SUBJECT")) {	
				CreateMeetingRequestSubjectCommand command = new CreateMeetingRequestSubjectCommand("CREATE.MEETING.REQUEST.SUBJECT", commandArgument);
				schedulingHomeViewController.sendMeetingReservationSubjectRequest(touchPanel, command);
				
			}
			else if(commandName.equalsIgnoreCase("CREATE.MEETING.REQUEST.MESSAGE")) {
				CreateMeetingRequestMessageCommand command = new CreateMeetingRequestMessageCommand("CREATE.MEETING.REQUEST.MESSAGE", commandArgument);
				schedulingHomeViewController.sendMeetingReservationMessageRequest(touchPanel, command);			
			}
		}
	}
	
	/**
	 * The default booking subject, body and duration are held by the single scheduling home
	 * controller and apply to every panel, not per DPS.
	 */
	public void updateDefaultEventBookingSubject(UpdateDefaultEventBookingSubjectCommand subjectCommand) {
		schedulingHomeViewController.setDefaultSubject(subjectCommand.getSubject());
	}
	
	public void updateDefaultEventBookingBody(UpdateDefaultEventBookingBodyCommand bodyCommand) {
		schedulingHomeViewController.setDefaultBody(bodyCommand.getBody());
	}
	
	public void updateDefaultEventBookingDuration(UpdateDefaultEventBookingDurationCommand durationCommand) {
		schedulingHomeViewController.setDefaultDuration(durationCommand.getDuration());
	}	
	
	/**
	 * The pattern is stored for panels added later and then pushed onto each cached panel. For
	 * example, with three panels cached, all three receive the new date pattern and a fourth panel
	 * added afterwards receives it in addTouchPanel.
	 */
	public void setDatePattern(SetGuiDatePatternCommand setGuiDatePatternCommand) {	
		guiConfiguration.setLocalizedShortDatePatternOverride(setGuiDatePatternCommand.getDatePattern());
		for(Iterator iterator = touchPanelCache.getTouchPanels().iterator(); iterator.hasNext();) {
			TouchPanel touchPanel = (TouchPanel)iterator.next();
			touchPanel.setLocalizedShortDatePatternOverride(setGuiDatePatternCommand.getDatePattern());
		}
	}
	
	/**
	 * Works like setDatePattern but for the time pattern. Panels already cached are updated in
	 * place, and views are not refreshed here.
	 */
	public void setTimePattern(SetGuiTimePatternCommand setGuiTimePatternCommand) {
		guiConfiguration.setLocalizedShortTimePatternOverride(setGuiTimePatternCommand.getTimePattern());
		for(Iterator iterator = touchPanelCache.getTouchPanels().iterator(); iterator.hasNext();) {
			TouchPanel touchPanel = (TouchPanel)iterator.next();
			touchPanel.setLocalizedShortTimePatternOverride(setGuiTimePatternCommand.getTimePattern());
		}		
	}
	
	/**
	 * LED support and the auto-keyboard flag are global settings on the scheduling home controller
	 * and are not tied to any one panel.
	 */
	public void enableLedSupport(EnableLedSupportCommand ledSupportCommand) {
		schedulingHomeViewController.setLedSupportEnabled(ledSupportCommand.isLedSupportEnabled());		
	}
	
	public void enableEventBookingAutoKeyboard(EnableEventBookingAutoKeyboardCommand autoKeyboardCommand) {
		schedulingHomeViewController.setEventBookingAutoKeyboardEnabled(autoKeyboardCommand.isAutoKeyboardEnabled());		
	}
	
	/**
	 * The cache lookup result is passed on without a check, so an unknown DPS reaches
	 * appController as a null panel. The view address is boxed into an Integer before it is passed
	 * on.
	 */
	public void buttonPushed(String touchPanelDps, int viewAddress) {
		if(logger.isDebugEnabled()) {
			logger.debug("Button " + viewAddress + " pushed for touch panel DPS " + touchPanelDps);
		}
		
		TouchPanel touchPanel = touchPanelCache.getTouchPanel(touchPanelDps);
		appController.viewPushed(touchPanel, new Integer(viewAddress)); 
	}

	public void displayTouchPanels() {
		touchPanelCache.displayTouchPanels();
	}
	
	/**
	 * Returns true only for a non-null panel that is registered, has a client service that is
	 * online, and has a location id that is neither null nor -1. A non-null panel that fails a
	 * check gets the service-offline popup, for example a panel with location id -1. A null panel
	 * returns false with no popup.
	 */
	private boolean validateCommandPreconditions(TouchPanel touchPanel) {
		if(touchPanel != null) {
			if(!touchPanel.isRegistered() || rmsClientService == null || !rmsClientService.isOnline() ||
				touchPanel.getLocationId() == null || touchPanel.getLocationId().equals(new Long(-1))) {		
					appHomeViewController.popUpServiceOfflineView(touchPanel);
			}
			else {
				return true;
			}
		}	
		
		return false;	
	}
			
	public RmsClientService getRmsClientService() {
		return rmsClientService;
	}
	/**
	 * Besides storing the service, this passes it to the app home, about and hotlist controllers.
	 * The service is also read directly by setTouchPanelOnline and validateCommandPreconditions.
	 */
	public void setRmsClientService(RmsClientService rmsClientService) {
		this.rmsClientService = rmsClientService;
		appHomeViewController.setRmsClientService(rmsClientService);
		aboutViewController.setRmsClientService(rmsClientService);
		hotlistViewController.setRmsClientService(rmsClientService);
	}
		
	public RmsServiceProviderService getRmsServiceProviderService() {
		return rmsServiceProviderService;
	}
	/**
	 * Only the maintenance request and help request controllers receive this service, matching the
	 * two command types that send requests through it.
	 */
	public void setRmsServiceProviderService(RmsServiceProviderService rmsServiceProviderService) {
		this.rmsServiceProviderService = rmsServiceProviderService;
		maintenanceRequestViewController.setRmsServiceProviderService(rmsServiceProviderService);	
		helpRequestViewController.setRmsServiceProviderService(rmsServiceProviderService);
	}
	
	public RmsSchedulingService getRmsSchedulingService() {
		return rmsSchedulingService;
	}
	/**
	 * The hourly day, scheduling home and calendar controllers each get their own reference to the
	 * same scheduling service.
	 */
	public void setRmsSchedulingService(RmsSchedulingService rmsSchedulingService) {
		this.rmsSchedulingService = rmsSchedulingService;
		hourlyDayViewController.setRmsSchedulingService(rmsSchedulingService);
		schedulingHomeViewController.setRmsSchedulingService(rmsSchedulingService);
		calendarViewController.setRmsSchedulingService(rmsSchedulingService);
	}

	public RmsLocationService getRmsLocationService() {
		return rmsLocationService;
	}
	/**
	 * Passed to the app home, hourly day, scheduling home and calendar controllers.
	 */
	public void setRmsLocationService(RmsLocationService rmsLocationService) {
		this.rmsLocationService = rmsLocationService;
		appHomeViewController.setRmsLocationService(rmsLocationService);
		hourlyDayViewController.setRmsLocationService(rmsLocationService);
		schedulingHomeViewController.setRmsLocationService(rmsLocationService);
		calendarViewController.setRmsLocationService(rmsLocationService);
	}
	
	public RmsHotlistService getRmsHotlistService() {
		return rmsHotlistService;
	}
	/**
	 * Passed to the app home and hotlist controllers.
	 */
	public void setRmsHotlistService(RmsHotlistService rmsHotlistService) {
		this.rmsHotlistService = rmsHotlistService;
		appHomeViewController.setRmsHotlistService(rmsHotlistService);
		hotlistViewController.setRmsHotlistService(rmsHotlistService);
	}

	public RmsAssetManagementService getRmsAssetManagementService() {
		return rmsAssetManagementService;
	}
	/**
	 * Not forwarded to any controller: only setTouchPanelOnline uses it, to check registration and
	 * look up the panel's location.
	 */
	public void setRmsAssetManagementService(RmsAssetManagementService rmsAssetManagementService) {
		this.rmsAssetManagementService = rmsAssetManagementService;	
	}
		
	public RmsConfigurationService getRmsConfigurationService() {
		return rmsConfigurationService;
	}
	/**
	 * Passed to the hotlist and calendar controllers.
	 */
	public void setRmsConfigurationService(RmsConfigurationService rmsConfigurationService) {
		this.rmsConfigurationService = rmsConfigurationService;
		hotlistViewController.setRmsConfigurationService(rmsConfigurationService);
		calendarViewController.setRmsConfigurationService(rmsConfigurationService);
	}
	
	/**
	 * These getters return the listener instances built in the constructor, so every call hands
	 * back the same object already wired to the controllers.
	 */
	public RmsLocationEventListener getRmsLocationEventListener() {
		return rmsLocationEventListener;
	}
		
	public RmsDisplayMessageEventListener getRmsDisplayMessageEventListener() {
		return rmsDisplayMessageEventListener;
	}

	public RmsVersionEventListener getRmsVersionEventListener() {
		return rmsVersionEventListener;
	}
	
	public HotlistCountEventListener getRmsHotlistCountEventListener() {
		return rmsHotlistCountEventListener;
	}
	
	public RmsAssetManagementEventListener getRmsAssetManagementEventListener() {
		return rmsAssetManagementEventListener;
	}
	
	public SchedulingEventListener getRmsSchedulingEventListener() {
		return rmsSchedulingEventListener;
	}
	
	public RmsConnectionEventListener getRmsConnectionEventListener() {
		return rmsConnectionEventListener;
	}
	
	public String getVersion() {
		return version;
	}
	/**
	 * Besides storing the version, this pushes it to the about view controller and to the version
	 * event listener.
	 */
	public void setVersion(String version) {
		this.version = version;
		aboutViewController.setGuiVersion(version);
		rmsVersionEventListener.setVersion(version);
	}
	
	public TouchPanelCache getTouchPanelCache() {
		return touchPanelCache;
	}
	/**
	 * Replaces the shared cache in every holder the constructor wired it into. Panels in the old
	 * cache are not carried over, and pending entries in touchPanelTypeRequests stay as they are.
	 */
	public void setTouchPanelCache(TouchPanelCache touchPanelCache) {
		this.touchPanelCache = touchPanelCache;
		schedulingHomeViewController.setTouchPanelCache(touchPanelCache);
		displayMessageViewController.setTouchPanelCache(touchPanelCache);
		hourlyDayViewController.setTouchPanelCache(touchPanelCache);
		appHomeViewController.setTouchPanelCache(touchPanelCache);
		appController.setTouchPanelCache(touchPanelCache);
		rmsSchedulingEventListener.setTouchPanelCache(touchPanelCache);
	}	
}
