package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDailyCount;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.result.RmsEventBookingsResult;
import com.evvato.rms.client.service.result.RmsMonthlyBookingSummaryResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for the controlling the calendar view for the RMS application
 */
public class CalendarViewController implements ViewController {

  // RMS service objects
  private RmsSchedulingService rmsSchedulingService;
  private RmsLocationService rmsLocationService;
  private RmsConfigurationService rmsConfigurationService;

  // Data structure used to hold the selected date for each client's view
  private Map selectedDates;
  
  // Data structure used to hold the selection options available for the year
  private Map yearSelectionOptions;
  
  // Data structure used to hold the view addresses for each day view for each client's view
  private Map panelDayViewAddresses;

  // Logging
  private Logger logger = Log.getLogger(getClass().getName());
    
  // Month view addresses and channels
	private static final int MONTH_SELECTION_JANUARY_VIEW_ADDRESS = 1380;
	private static final int MONTH_SELECTION_FEBRUARY_VIEW_ADDRESS = 1381;
	private static final int MONTH_SELECTION_MARCH_VIEW_ADDRESS = 1382;
	private static final int MONTH_SELECTION_APRIL_VIEW_ADDRESS = 1383;
	private static final int MONTH_SELECTION_MAY_VIEW_ADDRESS = 1384;
	private static final int MONTH_SELECTION_JUNE_VIEW_ADDRESS = 1385;
	private static final int MONTH_SELECTION_JULY_VIEW_ADDRESS = 1386;
	private static final int MONTH_SELECTION_AUGUST_VIEW_ADDRESS = 1387;
	private static final int MONTH_SELECTION_SEPTEMBER_VIEW_ADDRESS = 1388;
	private static final int MONTH_SELECTION_OCTOBER_VIEW_ADDRESS = 1389;
	private static final int MONTH_SELECTION_NOVEMBER_VIEW_ADDRESS = 1390;
	private static final int MONTH_SELECTION_DECEMBER_VIEW_ADDRESS = 1391;
		
	private static final int YEAR_COMBOBOX_SELECTION_1_VIEW_ADDRESS = 1400;
	private static final int YEAR_COMBOBOX_SELECTION_2_VIEW_ADDRESS = 1401;
	private static final int YEAR_COMBOBOX_SELECTION_3_VIEW_ADDRESS = 1402;
	private static final int YEAR_COMBOBOX_SELECTION_4_VIEW_ADDRESS = 1403;
	private static final int YEAR_COMBOBOX_SELECTION_5_VIEW_ADDRESS = 1404;
	
	/**
	 * Calendar.MONTH is zero-based, so the month view state is one higher. January (0) becomes
	 * state 1 and December (11) becomes state 12.
	 */
	private static final int SELECTED_MONTH_STATE_OFFSET = 1;
	
  private static final int TODAY_BUTTON_VIEW_ADDRESS = 1414;
  private static final int SELECTED_DATE_VIEW_ADDRESS = 1416;
  private static final int CURRENT_MONTH_VIEW_ADDRESS = 1410;
  private static final int CURRENT_YEAR_VIEW_ADDRESS = 1412;
  
  private static final int MONTH_DAY_VIEW_ADDRESS_START = 1501;
  private static final int MONTH_DAY_VIEW_ADDRESS_END = 1537;
  private static final int MONTH_DAY_IMAGE_VIEW_ADDRESS_START = 1601;
  private static final int MONTH_DAY_IMAGE_VIEW_ADDRESS_END = 1637;
  private static final int MONTH_DAY_BOOKING_COUNT_VIEW_ADDRESS_START = 1701;
  private static final int MONTH_DAY_BOOKING_COUNT_VIEW_ADDRESS_END = 1737;
  
  /**
   * Thirty-seven cells are enough for the latest start (Saturday, offset 6) plus a 31-day month.
   * Here day 31 lands on 1501 + 6 + 30 = 1537, the last cell.
   */
  private static final int NUM_MONTH_DAY_CELLS = 37;
  
  // Component controllers
  private HourlyDayViewController hourlyDayViewController;
	

  /**
   * Per-panel state is keyed by the panel's base DPS. yearSelectionOptions is keyed by the
   * panel's base DPS and view address.
   */
  public CalendarViewController() {
    super();
    selectedDates = Collections.synchronizedMap(new HashMap());
    yearSelectionOptions = Collections.synchronizedMap(new HashMap());
    panelDayViewAddresses = Collections.synchronizedMap(new HashMap());
  }

  /**
   * Registers 12 month entries, 5 year entries, the today button and 37 day cells, for 55
   * addresses. Image and booking count cells are not pushable.
   */
  public List getPushableViewAddresses() {
    List addresses = new ArrayList();
    
    addresses.add(new Integer(MONTH_SELECTION_JANUARY_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_FEBRUARY_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_MARCH_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_APRIL_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_MAY_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_JUNE_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_JULY_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_AUGUST_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_SEPTEMBER_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_OCTOBER_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_NOVEMBER_VIEW_ADDRESS));
    addresses.add(new Integer(MONTH_SELECTION_DECEMBER_VIEW_ADDRESS));
    
    addresses.add(new Integer(YEAR_COMBOBOX_SELECTION_1_VIEW_ADDRESS));
    addresses.add(new Integer(YEAR_COMBOBOX_SELECTION_2_VIEW_ADDRESS));
    addresses.add(new Integer(YEAR_COMBOBOX_SELECTION_3_VIEW_ADDRESS));
    addresses.add(new Integer(YEAR_COMBOBOX_SELECTION_4_VIEW_ADDRESS));
    addresses.add(new Integer(YEAR_COMBOBOX_SELECTION_5_VIEW_ADDRESS));
    
    addresses.add(new Integer(TODAY_BUTTON_VIEW_ADDRESS));
    
    // Add the calendar month day views
    for (int i = MONTH_DAY_VIEW_ADDRESS_START; i <= MONTH_DAY_VIEW_ADDRESS_END; i++) {
      addresses.add(new Integer(i));
    }
    
    return addresses;
  }
  
  /**
   * The address ranges do not overlap, so at most one branch runs. Unlisted addresses are ignored.
   */
  public void viewPushed(TouchPanel touchPanel, int viewAddress) {
    if (viewAddress == TODAY_BUTTON_VIEW_ADDRESS) {
      updateMonthAndYearSelection(touchPanel);
    }
    else if (viewAddress >= MONTH_DAY_VIEW_ADDRESS_START &&
             viewAddress <= MONTH_DAY_VIEW_ADDRESS_END) {
      updateSelectedDay(touchPanel, viewAddress);
    }
    else if (viewAddress >= MONTH_SELECTION_JANUARY_VIEW_ADDRESS &&
             viewAddress <= MONTH_SELECTION_DECEMBER_VIEW_ADDRESS) {
      updateMonthSelection(touchPanel, viewAddress);
    }
    else if (viewAddress >= YEAR_COMBOBOX_SELECTION_1_VIEW_ADDRESS &&
             viewAddress <= YEAR_COMBOBOX_SELECTION_5_VIEW_ADDRESS) {
      updateYearSelection(touchPanel, viewAddress);
    }
  }
  
  /**
   * Updates the year selection options based on the current calendar
   * 
   * @param touchPanel panel used for year selection options
   */
  public void updateYearSelectionOptions(TouchPanel touchPanel) {
    // The options start at the currently selected year, so year Y fills the five entries with Y
    // through Y+4. They are stored so updateYearSelection can map an entry back to its year.
    Calendar calendar = getSelectedCalendar(touchPanel);
    int year = calendar.get(Calendar.YEAR); 
    
    for (int i = YEAR_COMBOBOX_SELECTION_1_VIEW_ADDRESS;
    i <= YEAR_COMBOBOX_SELECTION_5_VIEW_ADDRESS; i++) {
      touchPanel.setViewString(i, Integer.toString(year));
      yearSelectionOptions.put(touchPanel.getBaseDps() + "." + i, new Integer(year));
      year++;
    }
    
    updateMonthAndYearSelection(touchPanel, calendar);
  }
  
  /**
   * Updates the month selection based on the drop down item selected
   * 
   * @param touchPanel panel which the month view should be updated on
   * @param selectedMonthViewAddress view address which triggered this update
   */
  public void updateMonthSelection(TouchPanel touchPanel,
      int selectedMonthViewAddress) {
    // The month entries map in order from January to December. viewPushed only routes 1380 to 1391
    // here.
    Calendar selectedCalendar = getSelectedCalendar(touchPanel);
    
    int month = 0;
    
    switch (selectedMonthViewAddress) {
      case MONTH_SELECTION_JANUARY_VIEW_ADDRESS:
        month = Calendar.JANUARY;
        break;
      case MONTH_SELECTION_FEBRUARY_VIEW_ADDRESS:
        month = Calendar.FEBRUARY;
        break;
      case MONTH_SELECTION_MARCH_VIEW_ADDRESS:
        month = Calendar.MARCH;
        break;
      case MONTH_SELECTION_APRIL_VIEW_ADDRESS:
        month = Calendar.APRIL;
        break;
      case MONTH_SELECTION_MAY_VIEW_ADDRESS:
        month = Calendar.MAY;
        break;
      case MONTH_SELECTION_JUNE_VIEW_ADDRESS:
        month = Calendar.JUNE;
        break;
      case MONTH_SELECTION_JULY_VIEW_ADDRESS:
        month = Calendar.JULY;
        break;
      case MONTH_SELECTION_AUGUST_VIEW_ADDRESS:
        month = Calendar.AUGUST;
        break;
      case MONTH_SELECTION_SEPTEMBER_VIEW_ADDRESS:
        month = Calendar.SEPTEMBER;
        break;
      case MONTH_SELECTION_OCTOBER_VIEW_ADDRESS:
        month = Calendar.OCTOBER;
        break;
      case MONTH_SELECTION_NOVEMBER_VIEW_ADDRESS:
        month = Calendar.NOVEMBER;
        break;
      case MONTH_SELECTION_DECEMBER_VIEW_ADDRESS:
        month = Calendar.DECEMBER;
        break;
    }
   
    // The day is clamped before the month changes. Calendar is lenient by default, so setting a
    // shorter month on a day such as the 31st would roll into the following month. For example,
    // the 31st moved to a 30-day month becomes the 30th.
    Calendar futureCalendar = Calendar.getInstance();
    futureCalendar.set(Calendar.DATE, 1);
    futureCalendar.set(Calendar.YEAR, selectedCalendar.get(Calendar.YEAR));
    futureCalendar.set(Calendar.MONTH, month);

    // Set the maximum day in the month if the selected day exceeds
    // the maximum days in the new month
    if (selectedCalendar.get(Calendar.DATE) > futureCalendar
        .getActualMaximum(Calendar.DATE)) {
      selectedCalendar.set(Calendar.DATE, futureCalendar
          .getActualMaximum(Calendar.DATE));
    }    
    
    // selectedCalendar may be the instance already held in selectedDates, so this set changes the
    // stored selection directly.
    selectedCalendar.set(Calendar.MONTH, month);

    updateMonthAndYearSelection(touchPanel, selectedCalendar);
  }
  
  /**
   * Updates the year selection based on the drop down item selected
   * 
   * @param touchPanel panel which the month view should be updated on
   * @param selectedYearViewAddress view address which triggered this update
   */
  public void updateYearSelection(TouchPanel touchPanel,
      int selectedYearViewAddress) {
    Calendar selectedCalendar = getSelectedCalendar(touchPanel);
    // Requires updateYearSelectionOptions to have run first. Otherwise there is no Integer to
    // unbox for this address.
    int year = ((Integer) yearSelectionOptions
        .get(touchPanel.getBaseDps() + "." + selectedYearViewAddress)).intValue();
    
    selectedCalendar.set(Calendar.YEAR, year);
    updateMonthAndYearSelection(touchPanel, selectedCalendar);
  }
  
  /**
   * Updates the month and year selection the touch panel views
   * based on the client specified current date.
   * 
   * @param touchPanel panel which the month view should be updated on
   */
  public void updateMonthAndYearSelection(TouchPanel touchPanel) {
    // The today button discards the stored selection and replaces it with the location's current
    // date.
    Calendar calendar = getCalendarForCurrentTime(touchPanel);
    updateMonthAndYearSelection(touchPanel, calendar);
  }
  
  /**
   * Updates the month and year selection the touch panel views
   * based on the specified calendar
   * 
   * @param touchPanel panel which the month view should be updated on
   * @param calendar calendar to use in determining the selected month
   */
  public void updateMonthAndYearSelection(TouchPanel touchPanel,
      Calendar calendar) {
    // The calendar is stored as this panel's selection before the month view is requested. Later
    // day presses and the asynchronous callback then read the same calendar.
    int month = calendar.get(Calendar.MONTH);
    int year = calendar.get(Calendar.YEAR);
    
    // Update the month/year as currently selected on the touch panel
    touchPanel.setViewState(CURRENT_MONTH_VIEW_ADDRESS, month + SELECTED_MONTH_STATE_OFFSET);
    touchPanel.setViewString(CURRENT_YEAR_VIEW_ADDRESS, Integer.toString(year));
    
    // Update the current calendar
    selectedDates.put(touchPanel.getBaseDps(), calendar);
    
    updateMonthView(touchPanel, calendar);
  }
  
  /**
   * Hide the month dates, booking counts, and the day image views for the month view
   * 
   * @param touchPanel panel which the month view should be updated on
   */
  public void clearMonthView(TouchPanel touchPanel) {
    // Ranges are passed as "start.end" text, for example "1501.1537", so one panel call covers
    // every cell in a group.
    String dayAddressRange = MONTH_DAY_VIEW_ADDRESS_START + "." +
      MONTH_DAY_VIEW_ADDRESS_END;
    String dayImageAddressRange = MONTH_DAY_IMAGE_VIEW_ADDRESS_START + "." +
      MONTH_DAY_IMAGE_VIEW_ADDRESS_END;
    String dayEventCountAddressRange =
      MONTH_DAY_BOOKING_COUNT_VIEW_ADDRESS_START + "." + 
      MONTH_DAY_BOOKING_COUNT_VIEW_ADDRESS_END;
    
    touchPanel.setNonUnicodeViewString(dayAddressRange, 0, "");
    touchPanel.setViewVisible(dayAddressRange, false);
    touchPanel.setViewVisible(dayImageAddressRange, false);
    touchPanel.setNonUnicodeViewString(dayEventCountAddressRange, 0, "");
    touchPanel.setViewVisible(dayEventCountAddressRange, false);
  }
  
  /**
   * Update the month view for the specified touch panel with the specified date
   * 
   * @param touchPanel panel which the month view should be updated on
   * @param calendar calendar to use in determining the selected month
   */
  public void updateMonthView(TouchPanel touchPanel, Calendar calendar) {
    if (logger.isDebugEnabled()) {
      logger.debug("Updating touch panel " + touchPanel +
          " with the following calendar " + calendar);
    }
    
    // Clears first because the previous month may have started on a different weekday or had more
    // days. Its cells would otherwise stay visible.
    clearMonthView(touchPanel);
    
    // Obtain the booking summary data for the specified month
    rmsSchedulingService.getMonthlyBookingSummary(new RmsMonthlyBookingSummaryResult() {
        // Runs when the service answers. The selected day is updated only here, after this panel's
        // day address map exists.
        public void success(RmsMonthlyBookingSummary bookingSummary) {
          List dailyCounts = bookingSummary.getDailyCountsAsList();
          
          // Determine the starting view address offset based on the calendar specified
          int monthStartAddressOffset = getMonthStartViewAddressOffset(calendar);
          
          // The three cell groups share the same offset, so the date, image and count for one day
          // sit at matching positions, for example 1504, 1604 and 1704.
          int dayAddress = MONTH_DAY_VIEW_ADDRESS_START + monthStartAddressOffset;
          int dayImageAddress = MONTH_DAY_IMAGE_VIEW_ADDRESS_START + monthStartAddressOffset;
          int dayEventCountAddress = MONTH_DAY_BOOKING_COUNT_VIEW_ADDRESS_START +
            monthStartAddressOffset;
          
          Map dayViewAddresses = Collections.synchronizedMap(new HashMap());
          
          // Every day of the month gets a visible number. The count and image are shown only for
          // days that have an entry in the summary, and other days stay hidden from the clear.
          for (int i = 1; i <= calendar.getActualMaximum(Calendar.DATE); i++) {
              touchPanel.setViewString(dayAddress, Integer.toString(i));
              touchPanel.setViewVisible(dayAddress, true);
            
              // Scans the whole summary for each day and stops at the first entry for that day.
              Iterator dailyCountIterator = dailyCounts.iterator();
              
              while (dailyCountIterator.hasNext()) {
                RmsDailyCount dailyCount = (RmsDailyCount) dailyCountIterator.next();
                
                if (dailyCount.getDayOfMonth() == i) {
                  touchPanel.setViewString(dayEventCountAddress,
                      Integer.toString(dailyCount.getBookingCount()));
                  touchPanel.setViewVisible(dayEventCountAddress, true);
                  touchPanel.setViewVisible(dayImageAddress, true);
                  
                  break;
                }
              }
            
            // Store the view address for this day
            dayViewAddresses.put(new Integer(dayAddress), new Integer(i));
              
            // The three addresses advance together, one cell per day.
            dayAddress++;
            dayImageAddress++;
            dayEventCountAddress++;
          }
          
          // Store the available day view addresses for this panel
          panelDayViewAddresses.put(touchPanel.getBaseDps(), dayViewAddresses);
          
          // Update the selected day view
          updateSelectedDay(touchPanel, calendar);
        }
        
        public void failure(Exception exception, String errorMessage) {
          logger.error(errorMessage, exception);
        }
      }, touchPanel.getLocationId(), calendar.getTime());
  }
    
  /**
   * Updates the selected date view for the specified calendar
   * 
   * @param touchPanel panel which the month view should be updated on
   * @param calendar calendar to use in determining the selected day
   */
  public void updateSelectedDay(TouchPanel touchPanel, Calendar calendar) {
    // The cell address is start + offset + day - 1. A month starting on Tuesday (offset 2) puts
    // day 15 at 1501 + 2 + 14 = 1517.
    int day = calendar.get(Calendar.DATE);
    
    // Determine the view address for the current day
    int monthStartViewAddressOffset = getMonthStartViewAddressOffset(calendar);
    int viewAddress = MONTH_DAY_VIEW_ADDRESS_START + monthStartViewAddressOffset +
      day - 1;
    
    updateSelectedDay(touchPanel, viewAddress);
  }

  /**
   * Updates the selected day based on the specified selected view address
   * 
   * @param touchPanel panel which the month view should be updated on
   * @param viewAddress the selected view address
   */
  public void updateSelectedDay(final TouchPanel touchPanel, int viewAddress) {
    if (logger.isDebugEnabled()) {
      logger.debug("Updating selected day for touch panel " + touchPanel +
          " and view address " + viewAddress);
    }
        
    // Update the selected date view
    RmsLocation location = rmsLocationService.getClientAssociatedLocation(
        touchPanel.getLocationId());
    // Requires updateMonthView to have stored this panel's day map. The address must be one of its
    // keys, and leading blank cells are not keys.
    Map dayViewAddresses = (Map) panelDayViewAddresses.get(touchPanel.getBaseDps());
    Integer day = (Integer) dayViewAddresses.get(new Integer(viewAddress));
    
    // Set all days to the normal state
    Iterator i = dayViewAddresses.keySet().iterator();
    // Every day cell is reset to state 1 before the chosen cell is set to state 2, so only one day
    // appears selected.
    while (i.hasNext()) {
      Integer curViewAddress = (Integer) i.next();
      touchPanel.setViewState(curViewAddress.intValue(), 1);
    }
    
    // This is the same stored calendar, so changing its date also changes the panel's remembered
    // selection. It is final so the callback below can use it.
    final Calendar calendar = getSelectedCalendar(touchPanel);
    calendar.set(Calendar.DATE, day.intValue());
    String formattedDate = touchPanel.getShortFormattedDate(calendar.getTime(), location);
    
    // Update the selected date
    touchPanel.setViewString(SELECTED_DATE_VIEW_ADDRESS, formattedDate);
    
    // Set the state of the selected date view address
    touchPanel.setViewState(viewAddress, 2);
    
    // Update the day view
    rmsSchedulingService.getEventBookings(new RmsEventBookingsResult() {
        public void success(List eventBookings) {
          hourlyDayViewController.updateView(touchPanel, eventBookings, calendar.getTime());
        }
      
        public void failure(Exception exception, String errorMessage) {
          logger.error(errorMessage, exception);
        }
      }, touchPanel.getLocationId(), calendar.getTime());
  }
  
  /**
   * Returns the selected calendar for the specified touch panel, or if 
   * there is no stored calendar, the calendar for the current date is returned
   *  
   * @param touchPanel panel which the month view should be updated on
   * @return returns the previously selected calendar for the specified
   * touch panel, or if no calendar has been previously stored, the calendar for the 
   * current date
   */
  private Calendar getSelectedCalendar(TouchPanel touchPanel) {
    // Returns the stored instance, not a copy. A fresh calendar for the current time is not stored
    // until updateMonthAndYearSelection puts it.
    Calendar selectedCalendar = (Calendar) selectedDates.get(touchPanel.getBaseDps());
    
    if (selectedCalendar == null) {
      selectedCalendar = getCalendarForCurrentTime(touchPanel);
    }
    
    return selectedCalendar;
  }
  
  /**
   * Returns a calendar for the current date based on the current time zone
   * 
   * @param touchPanel panel which requires the calendar
   * @return returns a calendar for the current date
   */
  private Calendar getCalendarForCurrentTime(TouchPanel touchPanel) {
    RmsLocation location = rmsLocationService.getClientAssociatedLocation(
        touchPanel.getLocationId());
    // Uses the location's time zone and master UTC time rather than the local clock. The location
    // must be found for this panel.
    Calendar calendar = Calendar.getInstance(location.getRmsTimeZone().getTimeZone());
    calendar.setTime(location.getMasterUtcTime());
    return calendar;
  }
  
  /**
   * Returns an offset to the view address to use when displaying a month.
   * Since the first day of every month is not week starting day (e.g., Sunday),
   * an offset is needed for the month day view addresses.
   *  
   * @param calendar the calendar to use in determining the offset address
   * @return an offset to the view address to use when displaying a month
   */
  private int getMonthStartViewAddressOffset(Calendar calendar) {
    // Works on a copy set to the 1st, so the caller's calendar is not changed.
    Calendar monthCalendar = Calendar.getInstance(calendar.getTimeZone());
    monthCalendar.setTime(calendar.getTime());
    monthCalendar.set(Calendar.DATE, 1);
    
    int monthStartAddressOffset = 0;
    
    // Sunday maps to 0 through Saturday to 6, which is the number of blank leading cells. A month
    // starting on Wednesday puts the 1st at 1501 + 3 = 1504.
    int dayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
    switch (dayOfWeek) {
      case Calendar.SUNDAY:
        monthStartAddressOffset = 0;
        break;
      case Calendar.MONDAY:
        monthStartAddressOffset = 1;
        break;
      case Calendar.TUESDAY:
        monthStartAddressOffset = 2;
        break;
      case Calendar.WEDNESDAY:
        monthStartAddressOffset = 3;
        break;
      case Calendar.THURSDAY:
        monthStartAddressOffset = 4;
        break;
      case Calendar.FRIDAY:
        monthStartAddressOffset = 5;
        break;
      case Calendar.SATURDAY:
        monthStartAddressOffset = 6;
        break;
    }
    
    return monthStartAddressOffset;
  }
  
  public RmsSchedulingService getRmsSchedulingService() {
    return rmsSchedulingService;
  }

  public void setRmsSchedulingService(
      RmsSchedulingService rmsSchedulingService) {
    this.rmsSchedulingService = rmsSchedulingService;
  }

  public RmsLocationService getRmsLocationService() {
    return rmsLocationService;
  }

  public void setRmsLocationService(RmsLocationService rmsLocationService) {
    this.rmsLocationService = rmsLocationService;
  }

  public RmsConfigurationService getRmsConfigurationService() {
    return rmsConfigurationService;
  }

  public void setRmsConfigurationService(
      RmsConfigurationService rmsConfigurationService) {
    this.rmsConfigurationService = rmsConfigurationService;
  }

  public HourlyDayViewController getHourlyDayViewController() {
    return hourlyDayViewController;
  }

  public void setHourlyDayViewController(
      HourlyDayViewController hourlyDayViewController) {
    this.hourlyDayViewController = hourlyDayViewController;
  }

}
