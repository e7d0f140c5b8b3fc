package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.event.ActiveEventBookingUpdateEvent;
import com.evvato.rms.client.event.NextActiveEventBookingUpdateEvent;
import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.gui.TouchPanelCache;
import com.evvato.rms.client.gui.command.CreateMeetingRequestMessageCommand;
import com.evvato.rms.client.gui.command.CreateMeetingRequestSubjectCommand;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsBookingResponse;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.result.RmsCreateEventBookingResult;
import com.evvato.rms.client.service.result.RmsEndEventBookingResult;
import com.evvato.rms.client.service.result.RmsExtendEventBookingResult;
import com.evvato.rms.client.util.DateTimeUtils;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SchedulingHomeViewController class manages the view over a single page in the
 * scheduling view for the touch panel. This controller view will have the following 
 * functional space:
 * - Meeting reservation
 * - Meeting extension
 * - Meeting end
 * - Do not disturb
 * - Ring the doorbell
 */
public class SchedulingHomeViewController implements ViewController
{
	/**
	 * 60 seconds times 1000 milliseconds.
	 */
	private static final long MILLISECONDS_PER_MINUTE = 60000;
	
	private static final String DOORBELL_SOUND_NAME = "doorbell.wav";
	
	/**
	 * These are the state values for the room availability view: 1 means available and 2 means in
	 * use.
	 */
	private static final int ROOM_AVAILABLE_STATE = 1;
	private static final int ROOM_IN_USE_STATE = 2;
	
	/**
	 * This is the per-line character limit for the two subject lines on the home view.
	 */
	private static final int MAX_STRING_LENGTH = 32;
	
	// View addresses for scheduling home.
	private static final int ROOM_AVAILABILITY_VIEW_ADDRESS = 1300;
	private static final int SUBJECT_1_VIEW_ADDRESS = 1301;
	private static final int SUBJECT_2_VIEW_ADDRESS = 1302;
	private static final int START_TIME_VIEW_ADDRESS = 1303;
	private static final int END_TIME_VIEW_ADDRESS = 1304;
	private static final int START_TIME_END_TIME_SEPARATOR_ADDRESS = 1305;
	private static final int MEETING_INFO_VIEW_ADDRESS = 1306;
	private static final int CREATE_MEETING_VIEW_ADDRESS = 1307;
	private static final int EXTEND_MEETING_VIEW_ADDRESS = 1308;
	private static final int END_MEETING_VIEW_ADDRESS = 1309;
	private static final int ROOM_CALENDAR_VIEW_ADDRESS = 1310;
	private static final int DO_NOT_DISTURB_VIEW_ADDRESS = 1311;
	private static final int RING_DOORBELL_VIEW_ADDRESS = 1312;
	
	// View addresses for Meeting in Progress view:
	private static final int MEETING_MINUTES_REMAINING_VIEW_ADDRESS = 1320;
	private static final int MEETING_ENDING_WARNING_EXTEND_YES_VIEW_ADDRESS = 1321;
	private static final int END_MEETING_NOW_CONFIRMATION_YES_VIEW_ADDRESS = 1322;

	
	// View addresses for message dialogs.
	private static final int SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS = 1330;
	private static final int SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS = 1331;
	private static final int SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS = 1332;
	private static final int SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS = 1333;
	
	// View addresses for Meeting Details view.
	private static final int MEETING_DETAILS_START_TIME_VIEW_ADDRESS = 1340;
	private static final int MEETING_DETAILS_END_TIME_VIEW_ADDRESS = 1341;
	private static final int MEETING_DETAILS_SCHEDULED_BY_VIEW_ADDRESS = 1342;
	private static final int MEETING_DETAILS_SUBJECT_VIEW_ADDRESS = 1343;
	private static final int MEETING_DETAILS_ATTENDEES_VIEW_ADDRESS = 1344;
	private static final int MEETING_DETAILS_MESSAGE_VIEW_ADDRESS = 1345;
	
	// View addresses for Meeting Info pop-up view.
	private static final int MEETING_INFO_START_TIME_VIEW_ADDRESS = 1360;
	private static final int MEETING_INFO_END_TIME_VIEW_ADDRESS = 1361;
	private static final int MEETING_INFO_SCHEDULED_BY_VIEW_ADDRESS = 1362;
	private static final int MEETING_INFO_SUBJECT_VIEW_ADDRESS = 1363;
	private static final int MEETING_INFO_ATTENDEES_VIEW_ADDRESS = 1364;
	private static final int MEETING_INFO_MESSAGE_VIEW_ADDRESS = 1365;
	private static final int MEETING_INFO_ELAPSED_TIME_VIEW_ADDRESS = 1366;
	private static final int MEETING_INFO_REMAINING_TIME_VIEW_ADDRESS = 1367;
	
	// View addresses for Meeting Does Not Exist view.
	private static final int MEETING_DOES_NOT_EXIST_DATE_VIEW_ADDRESS = 1350;
	private static final int MEETING_DOES_NOT_EXIST_TIME_VIEW_ADDRESS = 1351;
	private static final int MEETING_DOES_NOT_EXIST_YES_BUTTON_VIEW_ADDRESS = 1352;
	
	// View addresses for Reserve Meeting view.
	private static final int CREATE_REQUEST_START_DATE = 1370;
	private static final int CREATE_REQUEST_START_TIME = 1371;
	private static final int CREATE_REQUEST_DURATION = 1372;
	private static final int CREATE_REQUEST_DURATION_MINUS = 1373;
	private static final int CREATE_REQUEST_DURATION_PLUS = 1374;
	private static final int CREATE_REQUEST_SUBJECT = 1375;
	private static final int CREATE_REQUEST_MESSAGE = 1376;
	private static final int CREATE_REQUEST_RESERVE_MEETING = 1377;
	
	// Dialog view names
	private static final String RMS_MEETING_EXTEND_WARNING_VIEW_NAME = "rmsMeetingExtendWarning";
	private static final String RMS_MEETING_END_WARNING_VIEW_NAME = "rmsMeetingEndWarning";
	private static final String RMS_MEETING_END_CONFIRMATION_VIEW_NAME = "rmsMeetingEndConfirmation";
	private static final String RMS_DO_NOT_DISTURB_VIEW_NAME = "rmsDoNotDisturb";
	private static final String RMS_SCHEDULING_RING_DOORBELL_VIEW_NAME = "rmsSchedulingDoorbell";
	private static final String RMS_GLOBAL_RING_DOORBELL_VIEW_NAME = "rmsGlobalDoorbell";
	private static final String RMS_SCHEDULING_MESSAGE_VIEW_NAME = "rmsMessage";
	private static final String RMS_SCHEDULING_MEETING_DETAILS_VIEW_NAME = "rmsMeetingDetails";
	private static final String RMS_SCHEDULING_MEETING_INFO_VIEW_NAME = "rmsMeetingInfo";
	private static final String RMS_SCHEDULING_MEETING_DOES_NOT_EXIST_VIEW_NAME = "rmsMeetingDoesNotExist";
	private static final String RMS_SCHEDULING_MEETING_REQUEST_VIEW_NAME = "rmsMeetingRequest";
	
	// Message dialog box states for create meeting request.
	private static final int CREATE_REQUEST_IN_PROGRESS_STATE = 1;
	private static final int CREATE_REQUEST_SUCCESS_STATE = 2;
	private static final int CREATE_REQUEST_FAILURE_STATE = 3;
	
	// Message dialog box states for extend meeting request.
	private static final int EXTEND_REQUEST_IN_PROGRESS_STATE = 4;
	private static final int EXTEND_REQUEST_SUCCESS_STATE = 5;
	private static final int EXTEND_REQUEST_FAILURE_STATE = 6;
	
	// Message dialog box states for end meeting request.
	private static final int END_REQUEST_IN_PROGRESS_STATE = 7;
	private static final int END_REQUEST_SUCCESS_STATE = 8;
	private static final int END_REQUEST_FAILURE_STATE = 9;
	
	private Logger logger;
	
	private TouchPanelCache touchPanelCache;
	private RmsSchedulingService rmsSchedulingService;
	private RmsLocationService rmsLocationService;
	
	// Cache of meeting requests that have not yet been completed.
	private Map cachedMeetingRequests;
	
	private String defaultSubject = "";
	private String defaultBody = "";
	/**
	 * Duration is in minutes; this is the value a new request starts from.
	 */
	private int defaultDuration = 60;
	
	private boolean autoKeyboardEnabled = true;
	private boolean ledSupportEnabled = true;
	
	public SchedulingHomeViewController()
	{
		this.logger = Log.getLogger(this.getClass().getName());
		// Requests are stored and looked up per panel through this map. Each single get or put is
		// made atomic by the synchronized wrapper.
		this.cachedMeetingRequests = Collections.synchronizedMap(new HashMap());
	}
	
	/**
	 * A new list is built on each call. It holds the button addresses whose presses viewPushed
	 * acts on, plus the extend button, which it ignores.
	 */
	public List getPushableViewAddresses()
	{
		List pushableViews = new ArrayList();
		
		pushableViews.add(new Integer(CREATE_MEETING_VIEW_ADDRESS));
		pushableViews.add(new Integer(CREATE_REQUEST_RESERVE_MEETING));
		pushableViews.add(new Integer(MEETING_DOES_NOT_EXIST_YES_BUTTON_VIEW_ADDRESS));
		pushableViews.add(new Integer(EXTEND_MEETING_VIEW_ADDRESS));
		pushableViews.add(new Integer(MEETING_ENDING_WARNING_EXTEND_YES_VIEW_ADDRESS));
		pushableViews.add(new Integer(END_MEETING_NOW_CONFIRMATION_YES_VIEW_ADDRESS));
		pushableViews.add(new Integer(CREATE_REQUEST_DURATION_MINUS));
		pushableViews.add(new Integer(CREATE_REQUEST_DURATION_PLUS));
		pushableViews.add(new Integer(DO_NOT_DISTURB_VIEW_ADDRESS));
		pushableViews.add(new Integer(RING_DOORBELL_VIEW_ADDRESS));
		
		return pushableViews;
	}
	
	/**
	 * Invoked when the push state of a push button on some GUI panel has changed.
	 * @param touchPanel The touch panel which reported the change in push state.
	 * @param viewAddress The view address of the push button which changed.
	 */
	public void viewPushed(TouchPanel touchPanel, int viewAddress)
	{
		switch (viewAddress)
		{
			case CREATE_MEETING_VIEW_ADDRESS:
				openMeetingDoesNotExistView(touchPanel);
				break;
			case MEETING_ENDING_WARNING_EXTEND_YES_VIEW_ADDRESS:
				extendMeeting(touchPanel);
				break;
			// These buttons take no action here. Extending and ending run only from the warning's
			// and the confirmation's Yes buttons.
			case EXTEND_MEETING_VIEW_ADDRESS:
				break;
			case END_MEETING_NOW_CONFIRMATION_YES_VIEW_ADDRESS:
				endMeeting(touchPanel);
				break;
			case END_MEETING_VIEW_ADDRESS:
				break;
				
			case MEETING_DOES_NOT_EXIST_YES_BUTTON_VIEW_ADDRESS:
				openMeetingRequestView(touchPanel);
				break;
			case CREATE_REQUEST_DURATION_MINUS:
				updateReserveMeetingViewWithDurationSubtraction(touchPanel);
				break;
			case CREATE_REQUEST_DURATION_PLUS:
				updateReserveMeetingViewWithDurationAddition(touchPanel);
				break;
			case CREATE_REQUEST_RESERVE_MEETING:
				requestMeetingReservation(touchPanel);
				break;
			case DO_NOT_DISTURB_VIEW_ADDRESS:
				updateDoNotDisturbView(touchPanel);
				break;
			case RING_DOORBELL_VIEW_ADDRESS:
				updateDoorbellView(touchPanel);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Clears the current view on the touch panel.
	 * @param touchPanel The touch panel whose current scheduling view to clear.
	 */
	public void clearView(TouchPanel touchPanel)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

		if (logger.isDebugEnabled())
		{
			logger.debug("Clearing view for touch panel in location " + touchPanel.getLocationId());
		}
		
		touchPanel.setViewState(ROOM_AVAILABILITY_VIEW_ADDRESS, ROOM_AVAILABLE_STATE);
		touchPanel.setViewString(START_TIME_VIEW_ADDRESS, "");
		touchPanel.setViewString(END_TIME_VIEW_ADDRESS, "");
		touchPanel.setViewString(SUBJECT_1_VIEW_ADDRESS, "");
		touchPanel.setViewString(SUBJECT_2_VIEW_ADDRESS, "");
		touchPanel.setViewVisible(START_TIME_END_TIME_SEPARATOR_ADDRESS, false);
		touchPanel.setViewVisible(CREATE_MEETING_VIEW_ADDRESS, true);
		touchPanel.setViewVisible(MEETING_INFO_VIEW_ADDRESS, false);
	}
	
	/**
	 * Updates the current view on the touch panel.
	 * @param touchPanel The touch panel whose current scheduling view to update.
	 */
	public void updateView(TouchPanel touchPanel)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

		if (logger.isDebugEnabled())
		{
			logger.debug("Updating view for touch panel in location " + touchPanel.getLocationId());
		}
		
		// Type 10 is treated as an internal panel and 20 as an external panel. Any other type gets
		// no extend, end, do-not-disturb or doorbell buttons.
		boolean internalPanelType = touchPanel.getType() == TouchPanel.INTERNAL_TYPE;
		boolean externalPanelType = touchPanel.getType() == TouchPanel.EXTERNAL_TYPE;
		
		List activeEventBookings = this.rmsSchedulingService.getActiveEventBookings(touchPanel.getLocationId());
		
		if (activeEventBookings.size() >= 1)
		{	
			// When several bookings are active, only the first one in the list is shown.
			RmsEventBooking eventBooking = (RmsEventBooking)activeEventBookings.get(0);
			updateMeetingStatusView(touchPanel, eventBooking);

			touchPanel.setViewState(ROOM_AVAILABILITY_VIEW_ADDRESS, ROOM_IN_USE_STATE);
			touchPanel.setViewVisible(CREATE_MEETING_VIEW_ADDRESS, false);
			touchPanel.setViewVisible(MEETING_INFO_VIEW_ADDRESS, true);
			touchPanel.setViewVisible(EXTEND_MEETING_VIEW_ADDRESS, internalPanelType);
			touchPanel.setViewVisible(END_MEETING_VIEW_ADDRESS, internalPanelType);
			
			if (this.ledSupportEnabled)
			{
				// Turn on red LED, signalling the room is currently in use.
				touchPanel.showGreenLed(false);
				touchPanel.showRedLed(true);
			}
		}
		else
		{	
			touchPanel.setViewVisible(EXTEND_MEETING_VIEW_ADDRESS, false);
			touchPanel.setViewVisible(END_MEETING_VIEW_ADDRESS, false);
			
			if (this.ledSupportEnabled)
			{
				// Turn on green LED, signalling that the room is currently available.
				touchPanel.showRedLed(false);
				touchPanel.showGreenLed(true);
			}
			
			List nextActiveEventBookings = this.rmsSchedulingService.getNextActiveEventBookings(touchPanel.getLocationId());
			
			if (nextActiveEventBookings.size() >= 1)
			{	
				// The next booking's times and subject are shown, but the room stays in the
				// available state with Create Meeting visible.
				RmsEventBooking eventBooking = (RmsEventBooking)nextActiveEventBookings.get(0);
				updateMeetingStatusView(touchPanel, eventBooking);

				touchPanel.setViewState(ROOM_AVAILABILITY_VIEW_ADDRESS, ROOM_AVAILABLE_STATE);
				touchPanel.setViewVisible(CREATE_MEETING_VIEW_ADDRESS, true);
				touchPanel.setViewVisible(MEETING_INFO_VIEW_ADDRESS, false);
			}
			else
			{
				// Having no active or upcoming booking resets the panel to the available state
				// with empty times and subject.
				this.clearView(touchPanel);
			}
		}
		
		touchPanel.setViewVisible(DO_NOT_DISTURB_VIEW_ADDRESS, internalPanelType);
		touchPanel.setViewVisible(RING_DOORBELL_VIEW_ADDRESS, externalPanelType);
	}
	
	/**
	 * Updates the active event booking view when an active event booking change occurs.
	 * This will update the GUI views associated with active event booking changes such 
	 * as extensions or meeting ending.
	 * @param touchPanel The touch panel which will be updated.
	 * @param activeEventBookingUpdateEvents The batched event update events.
	 */
	public void updateActiveEventBookingsView(TouchPanel touchPanel, List activeEventBookingUpdateEvents)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(activeEventBookingUpdateEvents, "List activeEventBookingUpdateEvents");
		
		// The full view is refreshed first, so availability, LEDs and buttons reflect the latest
		// bookings before the minutes and the pop-up are written.
		this.updateView(touchPanel);
		
		if (activeEventBookingUpdateEvents.size() >= 1)
		{
			// Only the first event in the batch is used; the other events are ignored.
			ActiveEventBookingUpdateEvent event = (ActiveEventBookingUpdateEvent)activeEventBookingUpdateEvents.get(0);
			RmsEventBooking eventBooking = event.getEventBooking();
			
			touchPanel.setViewString(MEETING_MINUTES_REMAINING_VIEW_ADDRESS, Long.toString(event.getRemainingMinutes()));

			// The warning pops up only when exactly 5 minutes remain. If a batch of updates skips
			// that value, no warning is shown.
			if (event.getRemainingMinutes() == 5)
			{
				touchPanel.popUpView(RMS_MEETING_EXTEND_WARNING_VIEW_NAME, "rmsSchedulingPage");	
			}
			
			updateMeetingInfoView(touchPanel, event);
		}
	}
	

	/**
	 * Updates the next active event booking view when a next active event booking change occurs.
	 * This will update the GUI views associated with next active event booking changes such 
	 * as the next meeting start time being pushed back, the next meeting subject being changed.
	 * @param touchPanel The touch panel which will be updated.
	 * @param nextActiveEventBookingUpdateEvents The batched event update events.
	 */
	public void updateNextActiveEventBookingsView(TouchPanel touchPanel, List nextActiveEventBookingUpdateEvents)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(nextActiveEventBookingUpdateEvents, "List nextActiveEventBookingUpdateEvents");
		
		this.updateView(touchPanel);
		
		if (nextActiveEventBookingUpdateEvents.size() >= 1)
		{
			NextActiveEventBookingUpdateEvent event = (NextActiveEventBookingUpdateEvent)nextActiveEventBookingUpdateEvents.get(0);
			RmsEventBooking eventBooking = event.getEventBooking();
		}
	}
	
	
	/**
	 * Extend the current meeting.
	 * @param touchPanel The touch panel to extend the meeting from.
	 */
	public void extendMeeting(final TouchPanel touchPanel)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		
		List activeEventBookings = this.rmsSchedulingService.getActiveEventBookings(touchPanel.getLocationId());
		
		if (activeEventBookings.size() >= 1)
		{	
			RmsEventBooking eventBooking = (RmsEventBooking)activeEventBookings.get(0);
			
			this.rmsSchedulingService.extendEventBooking(new RmsExtendEventBookingResult()
			{
				public void success(RmsBookingResponse bookingResponse)
				{
					touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS, true);
					touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS, false);
					touchPanel.setViewState(SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS, EXTEND_REQUEST_SUCCESS_STATE);
					touchPanel.setViewString(SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS, "");
					touchPanel.popUpView(RMS_SCHEDULING_MESSAGE_VIEW_NAME, "rmsSchedulingPage");
					
					// Close dialog in 15s from being displayed (if not dismissed before)
					touchPanel.setPopUpViewTimeout(RMS_SCHEDULING_MESSAGE_VIEW_NAME, 15 * 10L);
				}
	
				public void failure(Exception exception, String failureMessage)
				{
					touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS, false);
					touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS, true);
					touchPanel.setViewState(SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS, EXTEND_REQUEST_FAILURE_STATE);
					touchPanel.setViewString(SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS, failureMessage);
					touchPanel.popUpView(RMS_SCHEDULING_MESSAGE_VIEW_NAME, "rmsSchedulingPage");
					
					// Close dialog in 15s from being displayed (if not dismissed before)
					touchPanel.setPopUpViewTimeout(RMS_SCHEDULING_MESSAGE_VIEW_NAME, 15 * 10L);
				}
			}, touchPanel.getLocationId(), eventBooking.getExternalBookingId(), 15L);
		}
		else
		{
			return;
		}
		
		// The in-progress dialog is set after extendEventBooking returns. This relies on the
		// result callback running later. A callback run during that call would have its success or
		// failure state replaced by these lines. This block is skipped when no active booking was
		// found.
		touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS, false);
		touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS, false);
		touchPanel.setViewState(SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS, EXTEND_REQUEST_IN_PROGRESS_STATE);
		touchPanel.setViewString(SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS, "");
		touchPanel.popUpView(RMS_SCHEDULING_MESSAGE_VIEW_NAME, "rmsSchedulingPage");
		
		// Close dialog in 15s from being displayed (if not dismissed before)
		touchPanel.setPopUpViewTimeout(RMS_SCHEDULING_MESSAGE_VIEW_NAME, 15 * 10L);
	}
	
	/**
	 * Ends the meeting of the current quick meeting.
	 * @param touchPanel The touch panel which will be end the meeting.
	 */
	public void endMeeting(final TouchPanel touchPanel)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		
		List activeEventBookings = this.rmsSchedulingService.getActiveEventBookings(touchPanel.getLocationId());
		
		if (activeEventBookings.size() >= 1)
		{	
			RmsEventBooking eventBooking = (RmsEventBooking)activeEventBookings.get(0);
			
			this.rmsSchedulingService.endEventBooking(new RmsEndEventBookingResult()
			{
				public void success(RmsBookingResponse bookingResponse)
				{
					touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS, true);
					touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS, false);
					touchPanel.setViewState(SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS, END_REQUEST_SUCCESS_STATE);
					touchPanel.setViewString(SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS, "");
					touchPanel.popUpView(RMS_SCHEDULING_MESSAGE_VIEW_NAME, "rmsSchedulingPage");
					
					// Close dialog in 15s from being displayed (if not dismissed before)
					touchPanel.setPopUpViewTimeout(RMS_SCHEDULING_MESSAGE_VIEW_NAME, 15 * 10L);
				}
	
				public void failure(Exception exception, String failureMessage)
				{
					touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS, false);
					touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS, true);
					touchPanel.setViewState(SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS, END_REQUEST_FAILURE_STATE);
					touchPanel.setViewString(SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS, failureMessage);
					touchPanel.popUpView(RMS_SCHEDULING_MESSAGE_VIEW_NAME, "rmsSchedulingPage");
					
					// Close dialog in 15s from being displayed (if not dismissed before)
					touchPanel.setPopUpViewTimeout(RMS_SCHEDULING_MESSAGE_VIEW_NAME, 15 * 10L);
				}
			}, touchPanel.getLocationId(), eventBooking.getExternalBookingId());
		}
		
		// This relies on the same ordering as in extendMeeting: the result callback must run after
		// this in-progress dialog is shown, or its state is overwritten here. This block runs even
		// when there is no active booking.
		touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS, false);
		touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS, false);
		touchPanel.setViewState(SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS, END_REQUEST_IN_PROGRESS_STATE);
		touchPanel.setViewString(SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS, "");
		touchPanel.popUpView(RMS_SCHEDULING_MESSAGE_VIEW_NAME, "rmsSchedulingPage");
		
		// Close dialog in 15s from being displayed (if not dismissed before)
		touchPanel.setPopUpViewTimeout(RMS_SCHEDULING_MESSAGE_VIEW_NAME, 15 * 10L);
	}

	/**
	 * Creates a quick meeting from the create meeting view.
	 * @param touchPanel The touch panel to create the meeting.
	 * @param createMeetingRequest The meeting request.
	 */
	public void createMeeting(final TouchPanel touchPanel, final CreateMeetingRequest createMeetingRequest)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(createMeetingRequest, "CreateMeetingRequest createMeetingRequest");
		
		// Duration is in minutes and is converted to milliseconds. The multiplication is done in
		// long because duration is a long. Example: the default of 60 minutes adds 3,600,000 ms to
		// the start time.
		Date endTime = new Date(createMeetingRequest.startTime.getTime() + createMeetingRequest.duration * MILLISECONDS_PER_MINUTE);		
				
		this.rmsSchedulingService.createEventBooking(new RmsCreateEventBookingResult()
		{
			public void success(RmsBookingResponse bookingResponse)
			{
				touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS, true);
				touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS, false);
				touchPanel.setViewState(SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS, CREATE_REQUEST_SUCCESS_STATE);
				touchPanel.setViewString(SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS, "");
				touchPanel.popUpView(RMS_SCHEDULING_MESSAGE_VIEW_NAME, "rmsSchedulingPage");
				
				// Close dialog in 15s from being displayed (if not dismissed before)
				touchPanel.setPopUpViewTimeout(RMS_SCHEDULING_MESSAGE_VIEW_NAME, 15 * 10L);
			}
	
			public void failure(Exception exception, String failureMessage)
			{
				touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS, false);
				touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS, true);
				touchPanel.setViewState(SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS, CREATE_REQUEST_FAILURE_STATE);
				touchPanel.setViewString(SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS, failureMessage);
				touchPanel.popUpView(RMS_SCHEDULING_MESSAGE_VIEW_NAME, "rmsSchedulingPage");
				
				// Close dialog in 15s from being displayed (if not dismissed before)
				touchPanel.setPopUpViewTimeout(RMS_SCHEDULING_MESSAGE_VIEW_NAME, 15 * 10L);
			}
		}, touchPanel.getLocationId(), createMeetingRequest.startTime, endTime, createMeetingRequest.subject, createMeetingRequest.message);
		
		// This relies on the same ordering: the create result callback must arrive after this
		// point, or the in-progress state below would replace the success or failure dialog.
		touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_CHECKBOX_VIEW_ADDRESS, false);
		touchPanel.setViewVisible(SCHEDULING_MESSAGE_DIALOG_XBOX_VIEW_ADDRESS, false);
		touchPanel.setViewState(SCHEDULING_MESSAGE_DIALOG_MESSAGE_VIEW_ADDRESS, CREATE_REQUEST_IN_PROGRESS_STATE);
		touchPanel.setViewString(SCHEDULING_MESSAGE_DIALOG_REASON_VIEW_ADDRESS, "");
		touchPanel.popUpView(RMS_SCHEDULING_MESSAGE_VIEW_NAME, "rmsSchedulingPage");
		
		// Close dialog in 15s from being displayed (if not dismissed before)
		touchPanel.setPopUpViewTimeout(RMS_SCHEDULING_MESSAGE_VIEW_NAME, 15 * 10L);
	}
		
	/**
	 * Updates the meeting info view with an updated meeting information.
	 * This is displayed in the pop-up view request for the meeting details.
	 * @param touchPanel The touch panel to show the meeting info data for.
	 * @param activeEventBookingUpdateEvent The active event update that triggered the meeting info update.
	 */
	public void updateMeetingInfoView(TouchPanel touchPanel, ActiveEventBookingUpdateEvent activeEventBookingUpdateEvent)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(activeEventBookingUpdateEvent, "ActiveEventBookingUpdateEvent event");
		
		RmsEventBooking eventBooking = activeEventBookingUpdateEvent.getEventBooking();
		// The same rule applies here: the booking's attendees must not be null.
		RmsLocation location = this.rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());

		touchPanel.setViewString(MEETING_INFO_START_TIME_VIEW_ADDRESS, touchPanel.getShortFormattedTime(eventBooking.getStartDateTime(), location));
		touchPanel.setViewString(MEETING_INFO_END_TIME_VIEW_ADDRESS, touchPanel.getShortFormattedTime(eventBooking.getEndDateTime(), location));
		touchPanel.setViewString(MEETING_INFO_SCHEDULED_BY_VIEW_ADDRESS, eventBooking.getOrganizer());
		touchPanel.setViewString(MEETING_INFO_SUBJECT_VIEW_ADDRESS, eventBooking.getSubject());
		touchPanel.setViewString(MEETING_INFO_MESSAGE_VIEW_ADDRESS, eventBooking.getDetails());
		touchPanel.setViewString(MEETING_INFO_ATTENDEES_VIEW_ADDRESS, eventBooking.getAttendees().getAttendeesFriendlyNameListing());
		touchPanel.setViewString(MEETING_INFO_ELAPSED_TIME_VIEW_ADDRESS, activeEventBookingUpdateEvent.getElapsedTime());
		touchPanel.setViewString(MEETING_INFO_REMAINING_TIME_VIEW_ADDRESS, activeEventBookingUpdateEvent.getRemainingTime());
	}
	
	/**
	 * Updates the meeting details view with a new meeting information.
	 * This is displayed in the pop-up view request for the meeting details.
	 * @param touchPanel The touch panel to show the meeting details data for.
	 * @param eventBooking The active event booking view.
	 */
	public void updateMeetingDetailsView(TouchPanel touchPanel, RmsEventBooking eventBooking)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(eventBooking, "RmsEventBooking eventBooking");
		
		RmsLocation location = this.rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());

		touchPanel.setViewString(MEETING_DETAILS_START_TIME_VIEW_ADDRESS, touchPanel.getShortFormattedTime(eventBooking.getStartDateTime(), location));
		touchPanel.setViewString(MEETING_DETAILS_END_TIME_VIEW_ADDRESS, touchPanel.getShortFormattedTime(eventBooking.getEndDateTime(), location));
		touchPanel.setViewString(MEETING_DETAILS_SCHEDULED_BY_VIEW_ADDRESS, eventBooking.getOrganizer());
		touchPanel.setViewString(MEETING_DETAILS_SUBJECT_VIEW_ADDRESS, eventBooking.getSubject());
		touchPanel.setViewString(MEETING_DETAILS_MESSAGE_VIEW_ADDRESS, eventBooking.getDetails());
		touchPanel.setViewString(MEETING_DETAILS_ATTENDEES_VIEW_ADDRESS, eventBooking.getAttendees().getAttendeesFriendlyNameListing());
	}
	
	/**
	 * Opens the meeting details view.
	 * @param touchPanel The touch panel to show the meeting details to.
	 * @param eventBooking The active event booking to open the meeting details for.
	 */
	public void openMeetingDetailsView(TouchPanel touchPanel, RmsEventBooking eventBooking)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(eventBooking, "RmsEventBooking eventBooking");
		
		this.updateMeetingDetailsView(touchPanel, eventBooking);

		touchPanel.popUpView(RMS_SCHEDULING_MEETING_DETAILS_VIEW_NAME, "rmsSchedulingPage");
	}
	
	/**
	 * Open the meeting does not exist view.
	 * @param touchPanel The touch panel to open the view for.
	 */
	public void openMeetingDoesNotExistView(TouchPanel touchPanel)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		
		RmsLocation location = this.rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());
		// A quick meeting starts at the location's master UTC time, not the panel's own clock.
		Date currentTime = location.getMasterUtcTime();
		
		this.openMeetingDoesNotExistView(touchPanel, currentTime);
	}
	
	/**
	 * Open the meeting does not exist view.
	 * @param touchPanel The touch panel to open the view for.
	 * @param time The start time for the quick meeting.
	 */
	public void openMeetingDoesNotExistView(TouchPanel touchPanel, Date time)
	{	
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(time, "Date date");
		
		// Both views are filled in before the pop-up opens. This step also replaces the panel's
		// cached request with a new one built from the defaults.
		this.updateMeetingDoesNotExistView(touchPanel, time);
		this.updateReserveMeetingView(touchPanel, time);
		
		touchPanel.popUpView(RMS_SCHEDULING_MEETING_DOES_NOT_EXIST_VIEW_NAME, "rmsSchedulingPage");
	}
	
	/**
	 * Opens the meeting request view.
	 * @param touchPanel The touch panel to open the view on.
	 */
	public void openMeetingRequestView(TouchPanel touchPanel)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		
		touchPanel.popUpView(RMS_SCHEDULING_MEETING_REQUEST_VIEW_NAME);
		
		// With auto keyboard off, the request keeps the default subject and message unless the
		// panel sends text back.
		if (autoKeyboardEnabled)
		{
			try
			{
				// The 250 ms pause lets the pop-up open before focus moves to the subject field.
				// It blocks the calling thread while it waits.
				Thread.sleep(250);
			}
			catch(InterruptedException interruptedException)
			{
				// An interrupt only shortens the wait; focus is still set afterwards.
				logger.error(interruptedException);
			}
			touchPanel.setButtonFocus(CREATE_REQUEST_SUBJECT);
		}
	}
	
	/**
	 * Updates the create meeting request view with the subject and message text.
	 * This is used to query the user if any subject or message should be entered on the quick meeting.
	 * @param touchPanel The touch panel to send the query for.
	 */
	public void requestMeetingReservation(TouchPanel touchPanel)
	{
		// Asks the panel to return the text of the subject and message fields. Their replies are
		// applied by the two send...Request methods below, and the message reply submits the
		// booking.
		List addressCodes = new ArrayList();
		addressCodes.add(new Integer(CREATE_REQUEST_SUBJECT));
		addressCodes.add(new Integer(CREATE_REQUEST_MESSAGE));
		
		touchPanel.sendButtonText(addressCodes);
	}
	
	/**
	 * Updates the meeting does not exist view on the touch panel.
	 * @param touchPanel The touch panel whose current scheduling view to update.
	 * @param time The date for the start time of the quick meeting.
	 */
	private void updateMeetingDoesNotExistView(TouchPanel touchPanel, Date time)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(time, "Date date");
		
		RmsLocation location = this.rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());
		
		touchPanel.setViewString(MEETING_DOES_NOT_EXIST_DATE_VIEW_ADDRESS, touchPanel.getShortFormattedDate(time, location));
		touchPanel.setViewString(MEETING_DOES_NOT_EXIST_TIME_VIEW_ADDRESS, touchPanel.getShortFormattedTime(time, location));
	}
	
	/**
	 * Initializes the reserve meeting request view with the 'Does not exist' date time.
	 * This is used to initialize the request view with the subject and message text to
	 * be the default, and the duration to be the default.
	 * @param touchPanel The touch panel to send the query for.
	 * @param time The date for the start time of the quick meeting.
	 */
	private void updateReserveMeetingView(TouchPanel touchPanel, Date time)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(time, "Date date");
		
		RmsLocation location = this.rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());
		CreateMeetingRequest createMeetingRequest = new CreateMeetingRequest();
		createMeetingRequest.startTime = time;
		createMeetingRequest.formattedDate = touchPanel.getShortFormattedDate(time, location);
		createMeetingRequest.formattedTime = touchPanel.getShortFormattedTime(time, location);
		createMeetingRequest.duration = this.defaultDuration;
		createMeetingRequest.subject = this.defaultSubject;
		createMeetingRequest.message = this.defaultBody;
		
		// At most one pending request is kept per panel, keyed by its base DPS. Opening the view
		// again replaces any earlier request, including a subject already entered. Nothing in this
		// class removes entries.
		this.cachedMeetingRequests.put(touchPanel.getBaseDps(), createMeetingRequest);
		
		touchPanel.setViewString(CREATE_REQUEST_START_DATE, createMeetingRequest.formattedDate);
		touchPanel.setViewString(CREATE_REQUEST_START_TIME, createMeetingRequest.formattedTime);
		touchPanel.setViewString(CREATE_REQUEST_DURATION, DateTimeUtils.getFormattedTime(createMeetingRequest.duration));
		touchPanel.setViewString(CREATE_REQUEST_SUBJECT, createMeetingRequest.subject);
		touchPanel.setViewString(CREATE_REQUEST_MESSAGE, createMeetingRequest.message);
	}
	
	/**
	 * Updates the reserve meeting request view with an increase in the duration for the request.
	 * @param touchPanel The touch panel to update.
	 */
	private void updateReserveMeetingViewWithDurationAddition(TouchPanel touchPanel)
	{
		// A null result means this panel has no request cached, because the "does not exist" view
		// was never opened there. In that case the press is ignored.
		CreateMeetingRequest createMeetingRequest = (CreateMeetingRequest)this.cachedMeetingRequests.get(touchPanel.getBaseDps());
		
		if (createMeetingRequest != null)
		{
			// Plus adds 15 minutes each press with no upper bound.
			createMeetingRequest.duration += 15;
			touchPanel.setViewString(CREATE_REQUEST_DURATION, DateTimeUtils.getFormattedTime(createMeetingRequest.duration));
		}
	}
	
	/**
	 * Updates the reserve meeting request view with an decrease in the duration for the request.
	 * @param touchPanel The touch panel to update.
	 */
	private void updateReserveMeetingViewWithDurationSubtraction(TouchPanel touchPanel)
	{
		CreateMeetingRequest createMeetingRequest = (CreateMeetingRequest)this.cachedMeetingRequests.get(touchPanel.getBaseDps());
		
		// Minus applies only if the result stays at 15 minutes or more. For example, 30 can go
		// down to 15, but 15 cannot go down to 0. A duration of 20 stays at 20, since 5 is below
		// the limit. A default duration under 30 can therefore never be lowered with this button.
		if ((createMeetingRequest != null) && ((createMeetingRequest.duration - 15) >= 15))
		{
			createMeetingRequest.duration -= 15;
			touchPanel.setViewString(CREATE_REQUEST_DURATION, DateTimeUtils.getFormattedTime(createMeetingRequest.duration));
		}
	}
	
	/**
	 * Updates the reserve meeting view with the completed subject text through the keyboard
	 * request dialog, if it is enabled.
	 * @param touchPanel The touch panel to update
	 * @param command The command containing the subject text to update in the cached meeting request.
	 */
	public void sendMeetingReservationSubjectRequest(TouchPanel touchPanel, CreateMeetingRequestSubjectCommand command)
	{
		// This is ignored when the panel has no cached request. The subject is only stored here;
		// nothing is sent until the message arrives.
		CreateMeetingRequest createMeetingRequest = (CreateMeetingRequest)this.cachedMeetingRequests.get(touchPanel.getBaseDps());
		
		if (createMeetingRequest != null)
		{
			createMeetingRequest.subject = command.getSubject();
		}
	}
	
	/**
	 * Updates the reserve meeting view with the completed message text through the keyboard
	 * request dialog, if it is enabled. Once the message has been updated, the meeting is 
	 * scheduled with the updated request details.
	 * @param touchPanel The touch panel to update.
	 * @param command The command containing the message text to update in the cached meeting request.
	 */
	public void sendMeetingReservationMessageRequest(TouchPanel touchPanel, CreateMeetingRequestMessageCommand command)
	{
		// Receiving the message is what submits the booking. The subject command must therefore
		// arrive before the message command, or the booking goes out with the default subject.
		CreateMeetingRequest createMeetingRequest = (CreateMeetingRequest)this.cachedMeetingRequests.get(touchPanel.getBaseDps());
		
		if (createMeetingRequest != null)
		{
			createMeetingRequest.message = command.getMessage();
			// The request stays in the cache after submission. A later message command for the
			// same panel would book it again with the same start time.
			this.createMeeting(touchPanel, createMeetingRequest);
		}
	}
	
	/**
	 * Enables or disables the do-not-disturb view for all external panels in the location
	 * if internal touch panel has been enabled.
	 * @param touchPanel The touch panel which toggled the do not disturb view.
	 */
	public void updateDoNotDisturbView(TouchPanel touchPanel)
	{
		// 10: internal touch panel type
		if (touchPanel.getType() == TouchPanel.INTERNAL_TYPE)
		{
			// The current flag is flipped, and the button state is set to match: 1 for off and 2
			// for on.
			if (touchPanel.isDoNotDisturb())
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Changing do-not-disturb button state to OFF");
				}
				
				touchPanel.setViewState(DO_NOT_DISTURB_VIEW_ADDRESS, 1);
				touchPanel.setDoNotDisturb(false);
			}
			else
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Changing do-not-disturb button state to ON");
				}
				
				touchPanel.setViewState(DO_NOT_DISTURB_VIEW_ADDRESS, 2);
				touchPanel.setDoNotDisturb(true);
			}
						
			List touchPanels = this.touchPanelCache.getTouchPanels(touchPanel.getLocationId());
			
			for(Iterator i = touchPanels.iterator(); i.hasNext();)
			{
				TouchPanel tp = (TouchPanel)i.next();
				
				// 20: external touch panel type
				if ((tp.getBaseDps() != touchPanel.getBaseDps())
						&& (tp.getType() == TouchPanel.EXTERNAL_TYPE))
				{
					// This reads the flag after the toggle above, so external panels follow the
					// new state.
					if (touchPanel.isDoNotDisturb())
					{
						tp.popUpView(RMS_DO_NOT_DISTURB_VIEW_NAME);
					}
					else
					{
						tp.closePopUpView(RMS_DO_NOT_DISTURB_VIEW_NAME);
					}
				}
			}
		}
	}
	
	/**
	 * Rings the doorbell for internal touch panels in the location.
	 * @param touchPanel The touch panel which requested the doorbell ring.
	 */
	public void updateDoorbellView(TouchPanel touchPanel)
	{	
		// 20: external touch panel type
		if (touchPanel.getType() == TouchPanel.EXTERNAL_TYPE)
		{
			List touchPanels = this.touchPanelCache.getTouchPanels(touchPanel.getLocationId());
			
			for(Iterator i = touchPanels.iterator(); i.hasNext();)
			{
				TouchPanel tp = (TouchPanel)i.next();
				
				// 10: internal touch panel type
				if ((touchPanel.getBaseDps() != tp.getBaseDps()) 
						&& (tp.getType() == TouchPanel.INTERNAL_TYPE))
				{
					// Every other internal panel in the location plays the sound and shows the
					// doorbell pop-up. That pop-up closes itself after the same 150 timeout used
					// for dialogs.
					tp.playSound(DOORBELL_SOUND_NAME);
					tp.popUpView(RMS_SCHEDULING_RING_DOORBELL_VIEW_NAME);
					tp.setPopUpViewTimeout(RMS_SCHEDULING_RING_DOORBELL_VIEW_NAME, 15 * 10L);
				}
			}
		}
	}
	
	/**
	 * Updates the meeting status view with information about the meeting booking.
	 * @param touchPanel The touch panel that will accept the update.
	 * @param eventBooking The active event booking that provided a soon to be met alert.
	 */
	private void updateMeetingStatusView(TouchPanel touchPanel, RmsEventBooking eventBooking)
	{
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(eventBooking, "RmsEventBooking eventBooking");
		
		RmsLocation location = this.rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());
		
		// Update the scheduling views with the event booking data.
		String startTime = touchPanel.getShortFormattedTime(eventBooking.getStartDateTime(), location);
		String endTime = touchPanel.getShortFormattedTime(eventBooking.getEndDateTime(), location);
		
		touchPanel.setViewString(START_TIME_VIEW_ADDRESS, startTime);
		touchPanel.setViewVisible(START_TIME_END_TIME_SEPARATOR_ADDRESS, true);
		touchPanel.setViewString(END_TIME_VIEW_ADDRESS, endTime);
		
		String subject = eventBooking.getSubject();
				
		// A null or empty subject clears both subject lines.
		if (subject != null && subject.length() > 0)
		{
			String subject1 = subject;
			String subject2 = "";
			
			if (subject.length() > MAX_STRING_LENGTH)
			{
				// The first line takes 31 characters (indexes 0 to 30) and the second line starts
				// at index 31. A subject of exactly 32 characters is not split, because the test
				// above is strictly greater than 32. A 33-character subject gives a 31-character
				// first line and a 2-character second line.
				subject1 = subject.substring(0, MAX_STRING_LENGTH - 1);
				subject2 = subject.substring(MAX_STRING_LENGTH - 1);
				
				if (subject2.length() > MAX_STRING_LENGTH)
				{
					// Longer tails are cut to 29 characters plus "...", so the second line is
					// never longer than 32. A 70-character subject gives a 31-character first line
					// and a 39-character remainder, and that remainder becomes 29 characters plus
					// "..." (32 in all). Any text beyond that is dropped.
					subject2 = subject2.substring(0, MAX_STRING_LENGTH - 3) + "...";
				}
			}
				
			touchPanel.setViewString(SUBJECT_1_VIEW_ADDRESS, subject1);
			touchPanel.setViewString(SUBJECT_2_VIEW_ADDRESS, subject2);
		}
		else
		{
			touchPanel.setViewString(SUBJECT_1_VIEW_ADDRESS, "");
			touchPanel.setViewString(SUBJECT_2_VIEW_ADDRESS, "");
		}
	}
	
	public RmsSchedulingService getRmsSchedulingService()
	{
		return rmsSchedulingService;
	}
	
	public void setRmsSchedulingService(RmsSchedulingService rmsSchedulingService)
	{
		this.rmsSchedulingService = rmsSchedulingService;
	}

	public RmsLocationService getRmsLocationService()
	{
		return rmsLocationService;
	}

	public void setRmsLocationService(RmsLocationService rmsLocationService)
	{
		this.rmsLocationService = rmsLocationService;
	}

	public TouchPanelCache getTouchPanelCache()
	{
		return touchPanelCache;
	}

	public void setTouchPanelCache(TouchPanelCache touchPanelCache)
	{
		this.touchPanelCache = touchPanelCache;
	}

	public String getDefaultSubject()
	{
		return defaultSubject;
	}

	public void setDefaultSubject(String defaultSubject)
	{
		logger.debug("Updating default subject from " + this.defaultSubject + " to " + defaultSubject);
		this.defaultSubject = defaultSubject;
	}

	public String getDefaultBody()
	{
		return defaultBody;
	}

	public void setDefaultBody(String defaultBody)
	{
		logger.debug("Updating default body from " + this.defaultBody + " to " + defaultBody);
		this.defaultBody = defaultBody;
	}

	public int getDefaultDuration()
	{
		return defaultDuration;
	}

	public void setDefaultDuration(int defaultDuration)
	{
		// Values below 1 are raised to 1, so a reserved meeting always has at least one minute.
		// The minus button still enforces its own 15-minute floor.
		if (defaultDuration < 1)
		{
			logger.debug("Default duration of " + defaultDuration + " is invalid. Setting to minimum duration");
			defaultDuration = 1;
		}
		
		logger.debug("Updating default duration from " + this.defaultDuration + " to " + defaultDuration);
		this.defaultDuration = defaultDuration;
	}

	
	public boolean isLedSupportEnabled()
	{
		return this.ledSupportEnabled;
	}
	
	public void setLedSupportEnabled(boolean ledSupportEnabled)
	{
		logger.debug("Updating LED support from " + this.ledSupportEnabled + " to " + ledSupportEnabled);
		this.ledSupportEnabled = ledSupportEnabled;
	}
	
	/**
	 * Turns on or off the automatic create meeting request flow. If turned on, when touch panels
	 * create a quick meeting reservation, they will be prompted with the keyboard to enter a subject
	 * and message for the meeting reservation. If turned off, quick meetings will default to a subject
	 * and message.
	 * @param autoKeyboardEnabled
	 */
	public void setEventBookingAutoKeyboardEnabled(boolean autoKeyboardEnabled)
	{
		logger.debug("Updating event booking auto keyboard enabled from " + this.autoKeyboardEnabled + " to " + autoKeyboardEnabled);
		this.autoKeyboardEnabled = autoKeyboardEnabled;
	}
	
	//NestedClasses
	private class CreateMeetingRequest
	{
		public Date startTime;
		public String formattedDate;
		public String formattedTime;
		public long duration;
		public String subject;
		public String message;
	}
}
