/*
 * Drives the home screen of a touch panel. updateView writes the location name, shows the help,
 * maintenance, hotlist and scheduling buttons only while the client service reports online, and
 * sets the hotlist button state from the cached hotlist count. clearView and updateViewAsOffline
 * blank only the location name. A push on the hotlist address, the only address this class offers
 * as pushable, is passed to the injected hotlist controller. The services and the hotlist
 * controller come in through setters and must be set before updateView or viewPushed is called.
 */
package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.gui.TouchPanelCache;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsLocationHotlistCount;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for the controlling the home view for the RMS application
 */
public class AppHomeViewController implements ViewController {

  // Application view addresses
  public final static int LOCATION_NAME_ADDRESS = 1;
  public static final String RMS_SERVER_OFFLINE_VIEW = "rmsServerOffline";
  public static final int HELP_REQUEST_BUTTON_CHANNEL = 2;
  public static final int MAINTENANCE_REQUEST_BUTTON_CHANNEL = 3;
  public static final int VIEW_HOTLIST_BUTTON_CHANNEL = 4;
  public static final int SCHEDULING_BUTTON_CHANNEL = 1200;
  public static final int ABOUT_RMS_BUTTON_CHANNEL = 9;
  public static final int VIEW_HOTLIST_STATE_NORMAL = 1;
  public static final int VIEW_HOTLIST_STATE_ATTENTION = 3;
  /**
   * This has the same value as VIEW_HOTLIST_BUTTON_CHANNEL, so the hotlist button is both the
   * pushed view and the view whose visibility and state updateView sets.
   */
  public static final int VIEW_HOTLIST_VIEW_ADDRESS = 4;
  
  /** 
   * The logger instance for AppHomeViewController objects.
   */
	private Logger logger = Log.getLogger(getClass()
			.getName());
	
	// Panel cache
	private TouchPanelCache touchPanelCache;

	// Configuration information
	RmsClientService rmsClientService;
	RmsLocationService rmsLocationService;
	RmsHotlistService rmsHotlistService;
	HotlistViewController hotlistViewController;
	
	/**
	 * Builds a new single-element list on each call, so the hotlist view address is the only press
	 * this controller asks to be routed to viewPushed.
	 */
	public List getPushableViewAddresses() {
	  List pushableViews = new ArrayList();
	  pushableViews.add(new Integer(VIEW_HOTLIST_VIEW_ADDRESS));
	  return pushableViews;
	}
	
	public void viewPushed(TouchPanel touchPanel, int viewAddress) {
	  // The switch has no default case, so a push on any other address is silently ignored.
	  switch (viewAddress) {
	    case VIEW_HOTLIST_VIEW_ADDRESS:
	      hotlistViewController.updateView(touchPanel);
	      break;
	  }
	}
	
	public void popUpServiceOfflineView(TouchPanel touchPanel) {
	  touchPanel.popUpView(RMS_SERVER_OFFLINE_VIEW);
	}

	public void clearView(TouchPanel touchPanel) {	  
	  Validator.assertObjectNotNull(touchPanel,
		    "TouchPanel touchPanel");
	 	  
	  if (logger.isDebugEnabled()) {
		  logger.debug(
			  "Clearing view for touch panel in location " +
			  touchPanel.getLocationId());
	  }
	  
	  // Only the name field is reset. Button visibility and the hotlist button state keep whatever
	  // updateView last set.
	  touchPanel.setViewString(LOCATION_NAME_ADDRESS, "");
	}
	
	public void updateView(TouchPanel touchPanel) {	
	  Validator.assertObjectNotNull(touchPanel,
	      "TouchPanel touchPanel");
	  
	if (logger.isDebugEnabled()) {
	  logger.debug(
		  "Updating view for touch panel in location " +
		  touchPanel.getLocationId());
	}

	    RmsLocation location = rmsLocationService
	        .getClientAssociatedLocation(touchPanel.getLocationId());
		// The location lookup can return null. The name then falls back to empty text, so the
		// panel shows a blank name instead of the update failing.
		String locationName = "";
		if (location != null) {
			locationName = location.getName();
		}
		touchPanel.setViewString(LOCATION_NAME_ADDRESS, locationName);
		// All four buttons share this one flag. For example, when isOnline returns false, all four
		// are hidden, and they reappear on the next updateView after the service is back online.
		boolean buttonEnabled = false;
		if (rmsClientService.isOnline()) {
		    buttonEnabled = true;
		}
		
		touchPanel.setViewVisible(HELP_REQUEST_BUTTON_CHANNEL, buttonEnabled);
		touchPanel.setViewVisible(MAINTENANCE_REQUEST_BUTTON_CHANNEL, buttonEnabled);
		touchPanel.setViewVisible(VIEW_HOTLIST_BUTTON_CHANNEL, buttonEnabled);
		touchPanel.setViewVisible(SCHEDULING_BUTTON_CHANNEL, buttonEnabled);
		
		// Update the hotlist count
		RmsLocationHotlistCount hotlistCount =
		    rmsHotlistService.getCachedHotlistCount(touchPanel.getLocationId());
		// When no count is cached for this location, the hotlist button keeps its previous state
		// and is not reset to normal.
		if (hotlistCount != null) {
		  updateViewHotlistButton(touchPanel, hotlistCount.getCount());
		}
	}
	
	public void updateViewAsOffline(TouchPanel touchPanel) {
		Validator.assertObjectNotNull(touchPanel,
		    "TouchPanel touchPanel");

		if (logger.isDebugEnabled()) {
			logger.debug(
				"Updating view to offline state for touch panel in location " +
				touchPanel.getLocationId());
		}
		  
		// Unlike updateView, this path does not hide the buttons. The visibility set by the last
		// online update stays on the panel.
		touchPanel.setViewString(LOCATION_NAME_ADDRESS, "");
	}
	
	public void updateViewHotlistButton(TouchPanel touchPanel, long hotlistCount) {
	  Validator.assertObjectNotNull(touchPanel,
      "TouchPanel touchPanel");
		  
	  if (logger.isDebugEnabled()) {
	    logger.debug(
	        "Updating view hotlist button for location " +
	        touchPanel.getLocationId() + " with hotlist count " +
	        hotlistCount);
	  }
	  
	  // If there is something on the hotlist, set the button in the attention state
	  if (hotlistCount > 0) {
	    // The count maps onto two button states. For example, a count of 5 gives the attention
	    // state (3), while a count of 0 or a negative count gives the normal state (1).
	    touchPanel.setViewState(
	        VIEW_HOTLIST_BUTTON_CHANNEL, VIEW_HOTLIST_STATE_ATTENTION);
	  }
	  
	  // Otherwise set the button in the normal state
	  else {
	    touchPanel.setViewState(
	        VIEW_HOTLIST_BUTTON_CHANNEL, VIEW_HOTLIST_STATE_NORMAL);
	  }
	}

	/**
	 * The getters and setters below only store and return the injected collaborators.
	 * touchPanelCache is kept here but is not read by any method in this class.
	 */
	public RmsLocationService getRmsLocationService() {
		return rmsLocationService;
	}

	public TouchPanelCache getTouchPanelCache() {
		return touchPanelCache;
	}

	public void setTouchPanelCache(TouchPanelCache touchPanelCache) {
		this.touchPanelCache = touchPanelCache;
	}

	public RmsClientService getRmsClientService() {
		return rmsClientService;
	}

	public void setRmsClientService(RmsClientService rmsClientService) {
		this.rmsClientService = rmsClientService;
	}

	public void setRmsLocationService(RmsLocationService rmsLocationService) {
		this.rmsLocationService = rmsLocationService;
	}

  public RmsHotlistService getRmsHotlistService() {
    return rmsHotlistService;
  }

  public void setRmsHotlistService(RmsHotlistService rmsHotlistService) {
    this.rmsHotlistService = rmsHotlistService;
  }

  public HotlistViewController getHotlistViewController() {
    return hotlistViewController;
  }

  public void setHotlistViewController(
      HotlistViewController hotlistViewController) {
    this.hotlistViewController = hotlistViewController;
  }

}
