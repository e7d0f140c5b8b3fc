/*
 * Routes touch panel events to a set of injected view controllers. The setters for the app home,
 * hotlist, hourly day, scheduling home and calendar controllers also index each controller's
 * pushable view addresses, so viewPushed can dispatch an address to every controller that claimed
 * it. Server, asset, location and hotlist events look up the affected panels in the shared
 * TouchPanelCache. They then either refresh those panels through updateViews, clear them through
 * clearViews, or change only the hotlist button. The cache and every controller that updateViews
 * and clearViews call must be set before any event arrives, since these methods use them without
 * null checks.
 */
package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.gui.TouchPanelCache;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.model.RmsAssetLocationChangeMessage;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppController {

	private Logger logger = Log.getLogger(getClass().getName());

	private TouchPanelCache touchPanelCache;

	/**
	 * Maps an Integer view address to a synchronized list of the ViewControllers that reported it
	 * as pushable; only indexPushableViewAddresses fills it, and only viewPushed reads it.
	 */
	private Map controllerViewAddressMap;

	private AppHomeViewController appHomeViewController;
	private HelpRequestViewController helpRequestViewController;
	private MaintenanceRequestViewController maintenanceRequestViewController;
	private HotlistViewController hotlistViewController;
	private AboutViewController aboutViewController;
	private HourlyDayViewController hourlyDayViewController;
	private SchedulingHomeViewController schedulingHomeViewController;
	private DisplayMessageViewController displayMessageViewController;
	private CalendarViewController calendarViewController;

	/**
	 * Only the address map is built here; the cache and the controllers arrive later through the
	 * setters.
	 */
	public AppController() {
		controllerViewAddressMap = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Calls viewPushed on each controller indexed under this address, in the order their setters
	 * ran, and ignores an address that no controller claimed. Example: if the hourly day and
	 * calendar controllers both reported address 12, a push of 12 reaches both of them.
	 */
	public void viewPushed(TouchPanel touchPanel, Integer viewAddress) {

		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(viewAddress, "Integer viewAddress");

		if (logger.isDebugEnabled()) {
			logger.debug("View with address " + viewAddress + " pushed for touch panel location "
				+ touchPanel.getLocationId());
		}

		List controllers = (List) controllerViewAddressMap.get(viewAddress);
		if (controllers != null) {
			Iterator i = controllers.iterator();
			while (i.hasNext()) {
				ViewController controller = (ViewController) i.next();
				controller.viewPushed(touchPanel, viewAddress);
			}
		}
	}

	/**
	 * Blanks the scheduling home, hourly day, app home and hotlist views of one panel; the about
	 * and calendar views are left as they are.
	 */
	public void clearViews(TouchPanel touchPanel) {

		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

		if (logger.isDebugEnabled()) {
			logger.debug("Clearing all views for touch panel in location " + touchPanel.getLocationId());
		}

		schedulingHomeViewController.clearView(touchPanel);
		hourlyDayViewController.clearView(touchPanel);
		appHomeViewController.clearView(touchPanel);
		hotlistViewController.clearView(touchPanel);

	}

	/**
	 * Redraws the views of one panel from current data; the calendar's year options are refreshed
	 * only for a registered panel, which is why assetRegistered sets the flag first.
	 */
	public void updateViews(TouchPanel touchPanel) {

		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

		if (logger.isDebugEnabled()) {
			logger.debug("Updating all views for touch panel in location " + touchPanel.getLocationId());
		}

		schedulingHomeViewController.updateView(touchPanel);
		hourlyDayViewController.updateView(touchPanel);
		appHomeViewController.updateView(touchPanel);
		aboutViewController.updateView(touchPanel);
		hotlistViewController.updateView(touchPanel);
		if (touchPanel.isRegistered()) {
			calendarViewController.updateYearSelectionOptions(touchPanel);
		}
	}

	/**
	 * The online flag only appears in the debug log: going online and going offline both refresh
	 * every cached panel, whatever that panel's own online or registered state.
	 */
	public void serverOnline(boolean online) {

		if (logger.isDebugEnabled()) {
			logger.debug("Server online: " + online);
		}

		List touchPanels = touchPanelCache.getTouchPanels();

		Iterator i = touchPanels.iterator();
		while (i.hasNext()) {
			TouchPanel touchPanel = (TouchPanel) i.next();
			updateViews(touchPanel);
		}
	}

	/**
	 * Refreshes every cached panel in the same way as serverOnline.
	 */
	public void reinitialize() {

		if (logger.isDebugEnabled()) {
			logger.debug("Request to reinitialize received");
		}

		List touchPanels = touchPanelCache.getTouchPanels();

		Iterator i = touchPanels.iterator();
		while (i.hasNext()) {
			TouchPanel touchPanel = (TouchPanel) i.next();
			updateViews(touchPanel);
		}
	}

	/**
	 * Matches the asset to a panel by the DPS of the asset's device; an asset with no cached panel
	 * is ignored.
	 */
	public void assetRegistered(RmsAsset asset) {

		Validator.assertObjectNotNull(asset, "RmsAsset asset");

		if (logger.isDebugEnabled()) {
			logger.debug("RmsAsset registered: " + asset);
		}

		TouchPanel touchPanel = touchPanelCache.getTouchPanel(asset.getNetlinxDevice().getDPS());

		if (touchPanel != null) {
			// Update client key
			touchPanel.setAssetClientKey(asset.getClientKey());
			// The registered flag is set before updateViews, so the calendar year options are
			// refreshed in the same pass.
			touchPanel.setRegistered(true);
			// Reindexes the panel in the cache under the asset's location id before the refresh
			// below.
			touchPanelCache.reindexTouchPanel(touchPanel, new Long(asset.getLocationId()));

			// Refresh panel
			updateViews(touchPanel);
		}

	}

	/**
	 * Finds the panel by the asset client key that assetRegistered stored on it; an unknown key is
	 * ignored.
	 */
	public void assetLocationChange(RmsAssetLocationChangeMessage locationChangeMessage) {

		Validator.assertObjectNotNull(locationChangeMessage, "RmsAssetLocationChangeMessage locationChangeMessage");

		if (logger.isDebugEnabled()) {
			logger.debug("Received asset location change message: " + locationChangeMessage);
		}

		TouchPanel touchPanel = touchPanelCache.getTouchPanelByClientKey(locationChangeMessage.getAssetClientKey());

		// The panel must already have a location id, because longValue() is called on it in the
		// comparison.
		if (touchPanel != null) {
			// Ignore message if location is not changing
			if (locationChangeMessage.getLocationId() != touchPanel.getLocationId().longValue()) {
				// Example: a message for location 7 sent to a panel at location 3 reindexes the
				// panel under 7 and redraws it; a message for 7 sent to a panel already at 7 does
				// nothing.
				touchPanelCache.reindexTouchPanel(touchPanel, new Long(locationChangeMessage.getLocationId()));
				updateViews(touchPanel);
			}
		}
	}

	/**
	 * Only panels that are both online and registered are cleared; offline or unregistered panels
	 * in that location keep whatever they show.
	 */
	public void locationRemoved(RmsLocation location) {

		Validator.assertObjectNotNull(location, "RmsLocation location");

		if (logger.isDebugEnabled()) {
			logger.debug("Received location removed event for location: " + location);
		}

		// Find all panels associated with location
		List touchPanels = touchPanelCache.getTouchPanels(location.getId());

		// Clear visible views for affected panels
		Iterator i = touchPanels.iterator();
		while (i.hasNext()) {
			TouchPanel touchPanel = (TouchPanel) i.next();
			if (touchPanel.isOnline() && touchPanel.isRegistered()) {
				clearViews(touchPanel);
			}
		}
	}

	/**
	 * Uses the same online-and-registered filter as locationRemoved, but redraws the matching
	 * panels instead of clearing them.
	 */
	public void locationChanged(RmsLocation location) {

		Validator.assertObjectNotNull(location, "RmsLocation location");

		if (logger.isDebugEnabled()) {
			logger.debug("Received location changed event for location: " + location);
		}

		// Find all panels associated with location
		List touchPanels = touchPanelCache.getTouchPanels(location.getId());

		// Refresh views for affected panels
		Iterator i = touchPanels.iterator();
		while (i.hasNext()) {
			TouchPanel touchPanel = (TouchPanel) i.next();
			if (touchPanel.isOnline() && touchPanel.isRegistered()) {
				updateViews(touchPanel);
			}
		}
	}

	/**
	 * Sends the new count only to the app home hotlist button of online, registered panels in that
	 * location; no other view is redrawn.
	 */
	public void hotlistCountChanged(Long locationId, long hotlistCount) {

		Validator.assertObjectNotNull(locationId, "Long locationId");

		if (logger.isDebugEnabled()) {
			logger.debug("Hotlist count changed to " + hotlistCount + " for location: " + locationId);
		}

		List touchPanels = touchPanelCache.getTouchPanels(locationId);

		Iterator i = touchPanels.iterator();
		while (i.hasNext()) {
			TouchPanel touchPanel = (TouchPanel) i.next();
			if (touchPanel.isOnline() && touchPanel.isRegistered()) {
				appHomeViewController.updateViewHotlistButton(touchPanel, hotlistCount);
			}
		}
	}

	/**
	 * Appends the controller to the list of each address it reports, and creates a synchronized
	 * list the first time an address is seen. Nothing is ever removed, so a setter called twice
	 * lists its controller twice, and a replaced controller stays listed. Example: addresses [10,
	 * 11] from a first controller and [11] from a second give 10 -> [first] and 11 -> [first,
	 * second].
	 */
	private void indexPushableViewAddresses(ViewController controller) {
		List viewAddresses = controller.getPushableViewAddresses();
		Iterator i = viewAddresses.iterator();
		while (i.hasNext()) {
			Integer viewAddress = (Integer) i.next();
			List controllers = (List) controllerViewAddressMap.get(viewAddress);
			if (controllers == null) {
				controllers = Collections.synchronizedList(new ArrayList());
				controllerViewAddressMap.put(viewAddress, controllers);
			}
			controllers.add(controller);
		}
	}

	public AppHomeViewController getAppHomeViewController() {
		return appHomeViewController;
	}

	public TouchPanelCache getTouchPanelCache() {
		return touchPanelCache;
	}

	/**
	 * Every event handler except viewPushed, clearViews and updateViews reads panels from this
	 * cache, so it must be set before events arrive.
	 */
	public void setTouchPanelCache(TouchPanelCache touchPanelCache) {
		this.touchPanelCache = touchPanelCache;
	}

	/**
	 * Besides storing the controller, this indexes its pushable addresses; only the app home,
	 * hotlist, hourly day, scheduling home and calendar setters do this, so only those controllers
	 * receive viewPushed calls.
	 */
	public void setAppHomeViewController(AppHomeViewController appHomeViewController) {
		this.appHomeViewController = appHomeViewController;
		indexPushableViewAddresses(appHomeViewController);
	}

	/**
	 * The help request, maintenance request and display message controllers are only stored and
	 * returned here; no method of this class calls them.
	 */
	public HelpRequestViewController getHelpRequestViewController() {
		return helpRequestViewController;
	}

	public void setHelpRequestViewController(HelpRequestViewController helpRequestViewController) {
		this.helpRequestViewController = helpRequestViewController;
	}

	public MaintenanceRequestViewController getMaintenanceRequestViewController() {
		return maintenanceRequestViewController;
	}

	public void setMaintenanceRequestViewController(MaintenanceRequestViewController maintenanceRequestViewController) {
		this.maintenanceRequestViewController = maintenanceRequestViewController;
	}

	public HotlistViewController getHotlistViewController() {
		return hotlistViewController;
	}

	public void setHotlistViewController(HotlistViewController hotlistViewController) {
		this.hotlistViewController = hotlistViewController;
		indexPushableViewAddresses(hotlistViewController);
	}

	public AboutViewController getAboutViewController() {
		return aboutViewController;
	}

	/**
	 * Not indexed for pushes, but updateViews calls it on every refresh, so it must be set before
	 * any event.
	 */
	public void setAboutViewController(AboutViewController aboutViewController) {
		this.aboutViewController = aboutViewController;
	}

	public HourlyDayViewController getHourlyDayViewController() {
		return hourlyDayViewController;
	}

	public void setHourlyDayViewController(HourlyDayViewController hourlyDayViewController) {
		this.hourlyDayViewController = hourlyDayViewController;
		indexPushableViewAddresses(hourlyDayViewController);
	}

	public SchedulingHomeViewController getSchedulingHomeViewController() {
		return schedulingHomeViewController;
	}

	public void setSchedulingHomeViewController(SchedulingHomeViewController schedulingHomeViewController) {
		this.schedulingHomeViewController = schedulingHomeViewController;
		indexPushableViewAddresses(schedulingHomeViewController);
	}

	public DisplayMessageViewController getDisplayMessageViewController() {
		return displayMessageViewController;
	}

	public void setDisplayMessageViewController(DisplayMessageViewController displayMessageViewController) {
		this.displayMessageViewController = displayMessageViewController;
	}

	public CalendarViewController getCalendarViewController() {
		return calendarViewController;
	}

	/**
	 * Indexed for pushes; updateViews also calls its updateYearSelectionOptions, but only for
	 * registered panels.
	 */
	public void setCalendarViewController(CalendarViewController calendarViewController) {
		this.calendarViewController = calendarViewController;
		indexPushableViewAddresses(calendarViewController);
	}

}
