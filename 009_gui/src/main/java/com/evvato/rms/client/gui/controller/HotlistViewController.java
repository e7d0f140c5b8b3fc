package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsHotlistItem;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Controls the behavior of the hotlist view in the RMS on a touch panel.
 * 
 */
public class HotlistViewController implements ViewController {

    /**
     * The first row to start with
     */
    public static final int HOTLIST_FIRST_ROW_INDEX = 0;

    /**
     * maximum item/row display per page on a Hotlist View on touch panel
     */
    public static final int HOTLIST_MAX_ROW_PER_PAGE = 8;

    /**
     * the initial address from where the Hotlist table data begins
     */
    public static final int HOTLIST_STATUS = 300;

    /**
     * the final address of the Hotlist table data
     */
    public static final int HOTLIST_END = 347;

    /**
     * the Status description address on the touch panel
     */
    public static final int HOTLIST_STATUS_NAME = 301;

    /**
     * the Occurrence address on the touch panel
     */
    public static final int HOTLIST_OCCURRENCE = 302;

    /**
     * the Asset address on the touch panel
     */
    public static final int HOTLIST_ASSET = 303;

    /**
     * the Parameter Name address on the touch panel
     */
    public static final int HOTLIST_PARAMETER_NAME = 304;

    /**
     * Parameter Value address on the touch panel
     */
    public static final int HOTLIST_PARAMETER_VALUE = 305;

    /**
     * maximum item/row display per page on a Hotlist View on touch panel
     */
    public static final int MAXLINE_PER_PAGE = HOTLIST_MAX_ROW_PER_PAGE;

    /**
     * Maximum no. of characters on each line of the multistring text
     */
    public static final int MAX_CHAR_PER_TPLINE = 47;

    /**
     * Increment address on touch panel for each row of data, e.g. Status,
     * Occurance, Asset, Parameter, Value
     */
    public static final int HOTLIST_ADDRESS_INCREMENT = HOTLIST_PARAMETER_VALUE - HOTLIST_STATUS + 1;

    /**
     * Page labels are written as plain strings by loadView: the current page here, the page count
     * at HOTLIST_MAX_PAGE.
     */
    public static final int HOTLIST_CURRENT_PAGE = 351;

    public static final int HOTLIST_MAX_PAGE = 353;

    // String constants for the comparison operator mapping
    public static final String COMPARE_OPERATOR_NONE = "None";
    public static final String COMPARE_OPERATOR_LESS_THAN = "Less Than";
    public static final String COMPARE_OPERATOR_LESS_THAN_EQUAL_TO = "Less Than or Equal To";
    public static final String COMPARE_OPERATOR_GREATER_THAN = "Greater Than";
    public static final String COMPARE_OPERATOR_GREATER_THAN_EQUAL_TO = "Greater Than or Equal To";
    public static final String COMPARE_OPERATOR_EQUAL_TO = "Equal To";
    public static final String COMPARE_OPERATOR_NOT_EQUAL_TO = "Not Equal To";
    public static final String COMPARE_OPERATOR_CONTAINS = "Contains";
    public static final String COMPARE_OPERATOR_DOES_NOT_CONTAIN = "Does not contain";

    /**
     * String used to identify the Hotlist dynamic image on the touch panel
     */
    public static final String RMSDynamicImageForHotlistTable = "rmsHotlistStatus";

    /**
     * The single image id for the detail status icon, unlike the table, where each row's image
     * gets its own numbered id.
     */
    public static final String RMS_HOTLIST_DETAIL_IMAGE_ID = "rmsHotlistDetail";

    /**
     * the PageUP/PageDown addresses
     */
    // Push database will trigger movements between pages
    public static final int HOTLIST_PAGE_UP = 201;
    public static final int HOTLIST_PAGE_DOWN = 202;
    /**
     * A push on this address reloads the list from the service and returns to page 1.
     */
    public static final int HOTLIST_REFRESH = 7;
    public static final int HOTLIST_BACK_BUTTON_CHANNEL = 11;

    /**
     * HotlistDetailView constants for parameters
     */
    public static final int HOTLIST_DETAIL_STATUS_ICON = 221;
    public static final int HOTLIST_DETAIL_STATUS_NAME = 223;
    public static final int HOTLIST_DETAIL_OCCURRENCE = 225;
    public static final int HOTLIST_DETAIL_ASSET_NAME = 227;
    public static final int HOTLIST_DETAIL_PARAMETER_NAME = 229;
    public static final int HOTLIST_DETAIL_PARAMETER_VALUE = 231;
    public static final int HOTLIST_DETAIL_THRESHOLD_NAME = 237;
    public static final int HOTLIST_DETAIL_THRESHOLD_OPERATOR = 233;
    public static final int HOTLIST_DETAIL_THRESHOLD_VALUE = 239;
    public static final int HOTLIST_DETAIL_DESCRIPTION = 245;

    // Hotlist types
    public static final int PARAMETER_TRIP = 1;
    /**
     * Compared with getHotlistTypeId. SERVICE_PROVIDER and LOCATION_MAINTENANCE get the reduced
     * detail popup; every other type gets the full one.
     */
    public static final int SERVICE_PROVIDER = 2;
    public static final int ASSET_MAINTENANCE = 3;
    public static final int LOCATION_MAINTENANCE = 4;

    /**
     * Full detail popup for all types except SERVICE_PROVIDER and LOCATION_MAINTENANCE, which use
     * RMSHotlistDetailServiceProvider.
     */
    public static final String RMSHotlistDetail = "rmsHotlistDetail2";
    public static final String RMSHotlistDetailServiceProvider = "rmsHotlistDetail1";

    /**
     * The logger object
     */
    private Logger logger = Log.getLogger(getClass().getName());

    /**
     * The client service manager
     */
    private RmsClientService rmsClientService;

    /**
     * The RMS hotlist service
     */
    private RmsHotlistService rmsHotlistService;

    /**
     * The RMS configuration service
     */
    private RmsConfigurationService rmsConfigurationService;

    /**
     * The total number of pages that required to display all hotlist items.
     * Depends upon hotlist size.
     */
    private int numPages;

    /**
     * The current page that is displayed on the touch panel
     */
    private int selectedPage;

    /**
     * List of hotlist items that need to be displayed on the view.
     */
    private List hotlist;

    /**
     * @see com.evvato.rms.client.gui.controller.ViewController#getPushableViewAddresses()
     */
    @Override
    public List getPushableViewAddresses() {
        // Register hotlist view push events
        // - RMS hotlist refresh
        // - PageUp push (no pop up required)
        // - Page down push (no pop up required)
        // - Multipush for hotlist items

        List pushableViews = new ArrayList();
        pushableViews.add(new Integer(HOTLIST_REFRESH));
        pushableViews.add(new Integer(HOTLIST_PAGE_UP));
        pushableViews.add(new Integer(HOTLIST_PAGE_DOWN));
        // Every address from 300 to 347 is registered: 8 rows of 6 cells (status image, status
        // name, occurrence, asset, parameter name, parameter value). A push on any cell of a row
        // opens that row's detail.
        for (int i = HOTLIST_STATUS; i <= HOTLIST_END; i++) {
            pushableViews.add(new Integer(i));
        }
        return pushableViews;
    }

    /**
     * @see com.evvato.rms.client.gui.controller.ViewController#viewPushed(com.evvato.rms.client.gui.TouchPanel,
     *      int)
     */
    @Override
    public void viewPushed(TouchPanel touchPanel, int viewAddress) {
        // Addresses not listed here and outside 300 to 347 are ignored.
        switch (viewAddress) {
        case HOTLIST_REFRESH:
            this.updateView(touchPanel);
            break;
        case HOTLIST_PAGE_UP:
            this.pageUp(touchPanel);
            break;
        case HOTLIST_PAGE_DOWN:
            this.pageDown(touchPanel);
            break;
        default:
            // Push on one of the hotlist items
            if ((viewAddress >= HOTLIST_STATUS) && (viewAddress <= HOTLIST_END)) {
                // Pop up hotlist detail view
                popUpHotlistDetailView(touchPanel, viewAddress);
            }
            break;
        }
    }

    /**
     * View Controller method: Update hotlist view on the touch panel.
     * 
     * @param touchPanel
     *            touchPanel
     */
    public void updateView(TouchPanel touchPanel) {
        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        // If client has successfully registered with server then need to send
        // database request via rms client service
        // Update hotlist items only if touch panel is online and registered,
        // and client is registered too
        if ((touchPanel.isOnline()) && (touchPanel.isRegistered()) && (this.rmsClientService.isRegistered())) {
            // Nothing is fetched while the panel is offline or unregistered, or the client is
            // unregistered. The last loaded list and page stay as they were.
            try {
                // The page position and the list are held by this controller, not by the touch
                // panel passed in. A refresh always returns to page 1. If the list comes back
                // empty, numPages stays 1, because loadView recalculates it only for a non-empty
                // list.
                this.selectedPage = 1;
                this.numPages = 1;
                // Get hotlist items for client location
                this.hotlist = this.rmsHotlistService.getHotlist(touchPanel.getLocationId());
                // Load the hotlist view with data
                loadView(touchPanel);
            } catch (Exception e) {
                // If the fetch fails, the page counters are already reset but the view is not
                // reloaded, and the previous list is kept.
                logger.error(e);
            }
        }
    }

    /**
     * View controller method: Pages Up
     * 
     * @param touchPanel
     */
    public void pageUp(TouchPanel touchPanel) {
        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        // Page Up only when page are more than 1
        if (this.selectedPage > 1) {
            // No-op on page 1. Before the first updateView, both counters are 0, so neither paging
            // method does anything.
            this.selectedPage--;
            loadView(touchPanel);
        }
    }

    /**
     * View controller method: Pages Down
     * 
     * @param touchPanel
     */
    public void pageDown(TouchPanel touchPanel) {
        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        // Page Down only when current page is less than max pages
        if (this.selectedPage < this.numPages) {
            // No-op on the last page, so paging never runs past the end of the list.
            this.selectedPage++;
            loadView(touchPanel);
        }
    }

    /**
     * View Controller method: clear all items of the Hotlist view of the
     * touch panel
     * 
     * @param touchPanel
     */
    public void clearView(TouchPanel touchPanel) {

        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        /*
         * from first item icon address to last item value address, total line
         * of hotlist
         */
        int address = HOTLIST_STATUS;
        // address steps 300, 306, ... 342, one row start per pass. The strings use the same base
        // plus index * 6. For example, index 2 clears image 312 and strings 313 to 317.
        for (int index = 0; index < HOTLIST_MAX_ROW_PER_PAGE; index++, address += HOTLIST_ADDRESS_INCREMENT) {
            // status image
            touchPanel.clearImage(address);
            // status name
            touchPanel.setViewString(HOTLIST_STATUS_NAME + (index * HOTLIST_ADDRESS_INCREMENT), "");
            // occurrence
            touchPanel.setViewString(HOTLIST_OCCURRENCE + (index * HOTLIST_ADDRESS_INCREMENT), "");
            // asset
            touchPanel.setViewString(HOTLIST_ASSET + (index * HOTLIST_ADDRESS_INCREMENT), "");
            // parameter name
            touchPanel.setViewString(HOTLIST_PARAMETER_NAME + (index * HOTLIST_ADDRESS_INCREMENT), "");
            // parameter value
            touchPanel.setViewString(HOTLIST_PARAMETER_VALUE + (index * HOTLIST_ADDRESS_INCREMENT), "");
        }
    }

    /**
     * View Controller method: Popup hotlist detail view for selected hotlist
     * item.
     * 
     * @param touchPanel
     *            touchPanel
     * @param selectedItemAddress
     *            address of the pushed hotlist item
     */
    public void popUpHotlistDetailView(TouchPanel touchPanel, int selectedItemAddress) {
        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        // Clear the hotlist views
        clearDetailViewForServiceProvider(touchPanel);
        // Both detail views are cleared before the item is looked up, so neither shows a previous
        // item's values. This happens even when the pushed cell has no item and no popup follows.
        clearDetailView(touchPanel);

        RmsHotlistItem hotlistItem = this.getSelectedHotlistItem(selectedItemAddress);
        if (hotlistItem != null) {
            // SERVICE_PROVIDER and LOCATION_MAINTENANCE items show only icon, status, occurrence
            // and description. All other types also show asset, parameter and threshold fields.
            if (hotlistItem.getHotlistTypeId() != SERVICE_PROVIDER
                    && hotlistItem.getHotlistTypeId() != LOCATION_MAINTENANCE) {
                updateDetailView(touchPanel, hotlistItem);
                // Popup standard Hotlist detail view
                touchPanel.popUpView(RMSHotlistDetail);
            } else {
                updateDetailViewforServiceProvider(touchPanel, hotlistItem);
                // Popup Hotlist detail view
                touchPanel.popUpView(RMSHotlistDetailServiceProvider);

            }
        }
    }

    /**
     * To load and display hotlist data on the hotlist view of given page number
     * 
     * @param touchPanel
     *            touchPanel
     */
    private void loadView(TouchPanel touchPanel) {

        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        // The whole table is cleared first, so rows past the end of a short last page stay blank.
        this.clearView(touchPanel);

        // Set the number of totalPages
        if (this.hotlist != null) {
            if (this.hotlist.size() >= 1) {
                // Ceiling division: 17 items give (17 + 7) / 8 = 3 pages, 16 give 2, and 1 gives
                // 1. An empty list leaves numPages unchanged.
                this.numPages = ((this.hotlist.size() + HOTLIST_MAX_ROW_PER_PAGE - 1) / HOTLIST_MAX_ROW_PER_PAGE);
            }

            // address walks the 6 cells of each row in order. The image cell is counted whether it
            // is set or cleared, so each row starts 6 past the previous one.
            int address = HOTLIST_STATUS;
            int counter = 0;
            // get view items which are to be displayed on the touch panel for
            // current page
            for (Iterator i = getHotlistViewItems(this.selectedPage).iterator(); i.hasNext();) {
                RmsHotlistItem hotlistItem = (RmsHotlistItem) i.next();

                // clear the image if hotlist item is good to go
                if (hotlistItem.getStatusTypeId() == 0) {
                    // image
                    touchPanel.clearImage(address);
                } else {
                    // set the status dynamic image i.e. set Image Url by
                    // Status TypeId
                    String url = rmsConfigurationService.getServerUrl();
                    // Only items with a non-zero status take an id, so the ids are numbered per
                    // image set (rmsHotlistStatus0, 1, ...), not per row.
                    String imageId = RMSDynamicImageForHotlistTable + (counter++);
                    // Image
                    touchPanel.setViewImageUrl(address, imageId, url, hotlistItem.getStatusTypeId());

                }
                // Status name
                address++;
                touchPanel.setViewString(address, hotlistItem.getStatusTypeName());

                // Occurrence
                address++;
                touchPanel.setViewString(address, hotlistItem.getRelativeDate());

                // Asset
                address++;
                touchPanel.setViewString(address, hotlistItem.getAssetName());

                // Asset Parameter Name
                address++;
                touchPanel.setViewString(address, hotlistItem.getAssetParameterName());

                // Asset Parameter Value
                address++;
                touchPanel.setViewString(address, hotlistItem.getAssetParameterValue());

                // Move to the first address of the next row
                address++;
            }
        }
        // Written even when the list is null, showing whatever page and page count are currently
        // held.
        touchPanel.setViewString(HOTLIST_CURRENT_PAGE, Integer.toString(this.selectedPage));
        touchPanel.setViewString(HOTLIST_MAX_PAGE, Integer.toString(this.numPages));

    }

    /**
     * View Controller method: Return the subset of hotlist items that need to
     * be displayed on the touch panel for current page.
     * 
     * @param pageNumber
     */
    private List getHotlistViewItems(int pageNumber) {
        List hotlistItems = new ArrayList();

        // A null list or a page outside 1..numPages yields an empty list, so loadView draws no
        // rows.
        if (this.hotlist != null && pageNumber >= 1 && pageNumber <= this.numPages) {
            // For example, page 3 gives stopRow 24 and startingRow 16. With 17 items, stopRow is
            // cut to 17, so one item is shown.
            int stopRow = pageNumber * HOTLIST_MAX_ROW_PER_PAGE;
            int startingRow = stopRow - HOTLIST_MAX_ROW_PER_PAGE;

            if (this.hotlist.size() < stopRow) {
                stopRow = this.hotlist.size();
            }
            // The page's items are copied into a new list, so later reads do not go through a
            // subList of the held list.
            hotlistItems.addAll(this.hotlist.subList(startingRow, stopRow));
        }
        return hotlistItems;
    }

    /**
     * View Controller method: search the selected item from hotlistItems
     * 
     * @param selectedItemAddress
     */
    private RmsHotlistItem getSelectedHotlistItem(int selectedItemAddress) {
        RmsHotlistItem hotlistItem = null;
        int row = -1;
        int hotlistIndex = -1;
        int ADDRESS_INCREMENT = HotlistViewController.HOTLIST_ADDRESS_INCREMENT;
        if (this.hotlist != null) {
            // FIXME, we can send row index to touch panel in that case
            // based on hotlist index, we can get the item directly, no need to
            // care about the array list
            row = (selectedItemAddress - HOTLIST_STATUS) / ADDRESS_INCREMENT;
            // For example, row 2 on page 2 gives index 8 + 2 = 10.
            hotlistIndex = (this.selectedPage - 1) * HOTLIST_MAX_ROW_PER_PAGE + row;
            if (logger.isDebugEnabled()) {
                logger.debug("hotlistIndex = " + hotlistIndex + ", currentPage = " + this.selectedPage + ", row =" + row);
            }
            // A push on an empty row of the last page gives an index past the end. The result is
            // then null and no popup opens.
            if (hotlistIndex >= 0 && hotlistIndex < this.hotlist.size()) {
                hotlistItem = (RmsHotlistItem) this.hotlist.get(hotlistIndex);
            }
        }
        return hotlistItem;
    }

    /**
     * To clear the detail view
     * 
     * @param touchpanel
     */
    private void clearDetailView(TouchPanel touchPanel) {

        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        touchPanel.clearImage(HOTLIST_DETAIL_STATUS_ICON);
        touchPanel.setViewString(HOTLIST_DETAIL_STATUS_NAME, "");
        touchPanel.setViewString(HOTLIST_DETAIL_OCCURRENCE, "");
        touchPanel.setViewString(HOTLIST_DETAIL_ASSET_NAME, "");
        touchPanel.setViewString(HOTLIST_DETAIL_PARAMETER_NAME, "");
        touchPanel.setViewString(HOTLIST_DETAIL_PARAMETER_VALUE, "");
        touchPanel.setViewString(HOTLIST_DETAIL_THRESHOLD_NAME, "");
        touchPanel.setViewString(HOTLIST_DETAIL_THRESHOLD_VALUE, "");
        touchPanel.setViewString(HOTLIST_DETAIL_THRESHOLD_OPERATOR, "");
        touchPanel.setViewMultilineString(HOTLIST_DETAIL_DESCRIPTION, "",
                MAXLINE_PER_PAGE, MAX_CHAR_PER_TPLINE);

    }

    /**
     * To clear the service provider detail view
     * 
     * @param touchpanel
     */
    private void clearDetailViewForServiceProvider(TouchPanel touchPanel) {

        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        touchPanel.clearImage(HOTLIST_DETAIL_STATUS_ICON);
        touchPanel.setViewString(HOTLIST_DETAIL_STATUS_NAME, "");
        touchPanel.setViewString(HOTLIST_DETAIL_OCCURRENCE, "");
        touchPanel.setViewMultilineString(HOTLIST_DETAIL_DESCRIPTION, "",
                MAXLINE_PER_PAGE, MAX_CHAR_PER_TPLINE);
    }

    /**
     * To update the Hotlist detail view
     * 
     * @param touchPanel
     * @param item RmsHotlistItem
     */
    private void updateDetailView(TouchPanel touchPanel, RmsHotlistItem item) {

        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
        // Need Hotlist item object to display parameters in the view
        Validator.assertObjectNotNull(item, "RmsHotlistItem item");

        String url = rmsConfigurationService.getServerUrl();
        touchPanel.setViewImageUrl(HOTLIST_DETAIL_STATUS_ICON, RMS_HOTLIST_DETAIL_IMAGE_ID, url, item
                .getStatusTypeId());

        touchPanel.setViewString(HOTLIST_DETAIL_STATUS_NAME, item.getStatusTypeName());
        // Occurrence is shown on two lines: relative time first, then relative date.
        String occurrence = item.getRelativeTime() + "\n" + item.getRelativeDate();
        touchPanel.setViewString(HOTLIST_DETAIL_OCCURRENCE, occurrence);
        touchPanel.setViewString(HOTLIST_DETAIL_ASSET_NAME, item.getAssetName());
        touchPanel.setViewString(HOTLIST_DETAIL_PARAMETER_NAME, item.getAssetParameterName());
        touchPanel.setViewString(HOTLIST_DETAIL_PARAMETER_VALUE, item.getAssetParameterValue());
        touchPanel.setViewString(HOTLIST_DETAIL_THRESHOLD_NAME, item.getThresholdName());
        touchPanel.setViewString(HOTLIST_DETAIL_THRESHOLD_VALUE, item.getThresholdValue());
        touchPanel.setViewString(HOTLIST_DETAIL_THRESHOLD_OPERATOR,
                getCompareOperatorString(item.getThresholdCompareOperator()));
        // The description is wrapped to at most 8 lines of 47 characters (MAXLINE_PER_PAGE and
        // MAX_CHAR_PER_TPLINE of this class).
        touchPanel.setViewMultilineString(HOTLIST_DETAIL_DESCRIPTION, item.getDecription(),
                MAXLINE_PER_PAGE, MAX_CHAR_PER_TPLINE);
    }

    /**
     * To update the service provider Hotlist Detail View
     * 
     * @param touchPanel
     * @param item RmsHotlistItem
     */
    private void updateDetailViewforServiceProvider(TouchPanel touchPanel, RmsHotlistItem item) {

        // Can't do anything without a touch panel
        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
        // Need Hotlist item object to display parameters in the view
        Validator.assertObjectNotNull(item, "RmsHotlistItem item");

        String url = rmsConfigurationService.getServerUrl();
        touchPanel.setViewImageUrl(HOTLIST_DETAIL_STATUS_ICON, RMS_HOTLIST_DETAIL_IMAGE_ID, url, item
                .getStatusTypeId());

        touchPanel.setViewString(HOTLIST_DETAIL_STATUS_NAME, item.getStatusTypeName());
        // Same two-line occurrence as the full detail view.
        String occurrence = item.getRelativeTime() + "\n" + item.getRelativeDate();
        touchPanel.setViewString(HOTLIST_DETAIL_OCCURRENCE, occurrence);
        
        touchPanel.setViewMultilineString(HOTLIST_DETAIL_DESCRIPTION, item.getDecription(),
                MAXLINE_PER_PAGE, MAX_CHAR_PER_TPLINE);
    }

    /**
     * A mapping function to get the corresponding compare operator.
     * 
     * @param operatorOrdinal
     * @return the display name of the compare operator
     */
    private String getCompareOperatorString(int operatorOrdinal) {
        String operator = HotlistViewController.COMPARE_OPERATOR_NONE;
        try {
            // Ordinals 0 to 8 map to the names above. Any other value leaves "None".
            switch (operatorOrdinal) {
            case 0:
                operator = HotlistViewController.COMPARE_OPERATOR_NONE;
                break;
            case 1:
                operator = HotlistViewController.COMPARE_OPERATOR_LESS_THAN;
                break;
            case 2:
                operator = HotlistViewController.COMPARE_OPERATOR_LESS_THAN_EQUAL_TO;
                break;
            case 3:
                operator = HotlistViewController.COMPARE_OPERATOR_GREATER_THAN;
                break;
            case 4:
                operator = HotlistViewController.COMPARE_OPERATOR_GREATER_THAN_EQUAL_TO;
                break;
            case 5:
                operator = HotlistViewController.COMPARE_OPERATOR_EQUAL_TO;
                break;
            case 6:
                operator = HotlistViewController.COMPARE_OPERATOR_NOT_EQUAL_TO;
                break;
            case 7:
                operator = HotlistViewController.COMPARE_OPERATOR_CONTAINS;
                break;
            case 8:
                operator = HotlistViewController.COMPARE_OPERATOR_DOES_NOT_CONTAIN;
                break;
            }
        } catch (final Exception exception) {
            operator = HotlistViewController.COMPARE_OPERATOR_NONE;
            // log exception
            logger.error("exception in getCompareOperatorString()", exception);
        }
        return operator;
    }

    /**
     * Getter for rmsHotlistService
     */
    public RmsHotlistService getRmsHotlistService() {
        return rmsHotlistService;
    }

    /**
     * Getter for rmsClientService
     */
    public RmsClientService getRmsClientService() {
        return rmsClientService;
    }

    /**
     * Setter for rmsClientService
     */
    public void setRmsClientService(RmsClientService rmsClientService) {
        this.rmsClientService = rmsClientService;
    }

    /**
     * Setter for rmsHotlistService
     */
    public void setRmsHotlistService(RmsHotlistService rmsHotlistService) {
        this.rmsHotlistService = rmsHotlistService;
    }

    /**
     * Getter for rmsConfigurationService
     */
    public RmsConfigurationService getRmsConfigurationService() {
        return rmsConfigurationService;
    }

    /**
     * Setter for rmsConfigurationService
     */
    public void setRmsConfigurationService(RmsConfigurationService rmsConfigurationService) {
        this.rmsConfigurationService = rmsConfigurationService;
    }
}
