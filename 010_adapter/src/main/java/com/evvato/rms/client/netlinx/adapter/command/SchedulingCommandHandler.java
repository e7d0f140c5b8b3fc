package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.result.FailureHandler;
import com.evvato.rms.client.netlinx.adapter.result.SuccessHandler;
import com.evvato.rms.client.netlinx.adapter.result.impl.RmsCreateEventBookingHandler;
import com.evvato.rms.client.netlinx.adapter.result.impl.RmsDailyBookingCountResultImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.RmsEndEventBookingHandler;
import com.evvato.rms.client.netlinx.adapter.result.impl.RmsEventBookingResultImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.RmsEventBookingsResultImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.RmsExtendEventBookingHandler;
import com.evvato.rms.client.netlinx.adapter.result.impl.RmsMonthlyBookingSummaryResultImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.SchedulingBookingActiveSuccessHandlerImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.SchedulingBookingNextActiveSuccessHandlerImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.SchedulingBookingSuccessHandlerImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.SchedulingBookingsSuccessHandlerImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.SchedulingBookingsSummariesDailySuccessHandlerImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.SchedulingBookingsSummaryDailySuccessHandlerImpl;
import com.evvato.rms.client.netlinx.adapter.result.impl.SimpleFailureHandlerImpl;
import com.evvato.rms.client.netlinx.adapter.util.HandlerUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDateUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsSchedulingService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Scheduling send command handler supporting commands issued to
 * scheduling services.
 * <p/>
 * The command handling for this class is defined below.
 * <p/>
 * Query Commands:
 * <p/>
 * ?SCHEDULING.BOOKINGS; date, [location-id]
 * - get booking data for date in location with id = location-id or if location-id
 * parameter is absent return event bookings for default location
 * <p/>
 * ?SCHEDULING.BOOKINGS.SUMMARIES.DAILY; month, [location-id]
 * - get monthly booking summary data for by day of month for location with id = location-id or
 * if location-id
 * parameter is absent return event summary data for default location
 * <p/>
 * ?SCHEDULING.BOOKINGS.SUMMARY.DAILY; date, [location-id]
 * - get daily booking summary data for date in location with id = location-id or if
 * location-id
 * parameter is absent return event summary data for default location
 * <p/>
 * ?SCHEDULING.BOOKING; booking-id, [location-id]
 * - get booking data for booking with id = booking-id in location with id = location-id
 * or if
 * location-id parameter is absent return event booking data for booking with id = booking-id in default location
 * <p/>
 * ?SCHEDULING.BOOKING.ACTIVE; [location-id]
 * - get the currently active for location with id = location-id or if location-id
 * parameter is absent return active event booking for default location
 * <p/>
 * ?SCHEDULING.BOOKING.NEXT.ACTIVE; [location-id]
 * - get the next booking to become active for location with
 * id = location-id or if location-id parameter is absent return next active booking for default location
 * <p/>
 * Instruction Commands:
 * <p/>
 * SCHEDULING.BOOKING.CREATE; date, start-time, duration,  subject, message, [location-id]
 * - request to create a booking in location with id
 * = location-id or if location-id parameter is absent a booking is request to be made in default location.
 * <p/>
 * SCHEDULING.BOOKING.EXTEND; booking-id, extend-duration-minutes, [location-id]
 * - request to extend a booking made in location with
 * id = location-id or if location-id parameter is absent extend a booking made in default location.
 * <p/>
 * SCHEDULING.BOOKING.END; booking-id, [location-id]
 * - request to end a booking made in location with
 * id = location-id or if location-id parameter is absent end a booking made in default location.
 * <p/>
 */
public class SchedulingCommandHandler extends RmsCommandHandlerBase {

	private Logger logger = Log.getLogger(this.getClass().getName());

	/**
	 * Constructs a scheduling command handler instance.
	 */
	public SchedulingCommandHandler() {
	}

	/**
	 * Constructs a scheduling command handler instance with specified service tracker and virtual device.
	 *
	 * @param rmsServiceTracker - {@link RmsServiceTracker} instance to be used by this instance
	 * @param nlpServiceTracker - {@link NlpServiceTracker} instance to be used by this instance
	 * @param virtualDevice     - {@link NetLinxDeviceEx} instance to be used by this instance
	 */
	public SchedulingCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
	}

	/**
	 * @see RmsCommandHandlerBase#handleQueryCommandEvent(SendCommandParser)
	 */
	@Override
	public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception {

		// Holds the current time in the default time zone. Only the monthly summary query uses it,
		// and it keeps the current year and time of day.
		Calendar cal = Calendar.getInstance();
		Date date = null;
		Long locationId = null;
		SuccessHandler successHandler;
		FailureHandler failureHandler;

		// Get local reference to services..
		RmsClientService clientService = rmsServiceTracker.getClientService();
		RmsLocationService locationService = rmsServiceTracker.getLocationService();
		RmsSchedulingService schedulingService = rmsServiceTracker.getSchedulingService();
		String[] dateTime = new String[2];
		TimeZone timeZone = null;
		boolean isDefaultLocation = false;

		// This is built before the service check, so it may be given null services. It is only
		// used once that check has passed.
		HandlerUtil handlerUtil = new HandlerUtil(clientService, locationService);

		// Every query needs all three services and a default location. If any is missing, the
		// command is not consumed: a warning is logged and false is returned.
		if (clientService != null && locationService != null && schedulingService != null && locationService.getDefaultClientLocation() != null) {

			// Only headers starting with the query prefix are examined; anything else is left for
			// other handlers.
			if (!command.headerStartsWith("?SCHEDULING")) {

				// This command is not handled here, return...
				return false;
			}

			// ?SCHEDULING.BOOKINGS; date, [location-id]
			if (command.isHeader("?SCHEDULING.BOOKINGS")) {

				failureHandler = new SimpleFailureHandlerImpl("Exception processing request for EventBookings");

				// Validate the correct number of parameters are sent...
				command.validateParameterCount(1, 2);

				// The optional location id is the second parameter. It may be null, and the
				// service call is then made with a null location id.
				locationId = handlerUtil.getLocationParameter(command, 1);

				// Assume that the default location is referenced unless an explicit location id is specified
				if (command.hasParameterCount(1) || (locationId != null && locationId.equals(locationService.getDefaultClientLocation().getId()))) {

					isDefaultLocation = true;
				}

				// Get the dateTime parameters...
				dateTime[0] = command.getParameter(0);
				// A date-only request is parsed at noon, so a time-zone shift of a few hours still
				// lands on the requested calendar day.
				dateTime[1] = "12:00:00";

				// If the location has a known time zone, the date is read in that zone; otherwise
				// the no-zone parse is used.
				timeZone = handlerUtil.getLocationTimeZone(locationId);

				if (timeZone != null) {

					date = NetLinxDateUtil.parseDateTimeStrings(dateTime, handlerUtil.getLocationTimeZone(locationId));
				} else {

					date = NetLinxDateUtil.parseDateTimeStrings(dateTime);
				}

				// Send the request to the service...
				successHandler = new SchedulingBookingsSuccessHandlerImpl(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice, locationId, isDefaultLocation);
				// The same result object is bound to both handlers before the request is sent, so
				// success and failure callbacks report on the same request.
				RmsEventBookingsResultImpl result = new RmsEventBookingsResultImpl(successHandler, failureHandler);
				successHandler.setSuccessResult(result);
				failureHandler.setExceptionResult(result);
				schedulingService.getEventBookings(result, locationId, date);
			} // ?SCHEDULING.BOOKING; booking-id, [location-id]
			else if (command.isHeader("?SCHEDULING.BOOKING")) {

				failureHandler = new SimpleFailureHandlerImpl("Exception processing request for EventBooking");

				// Validate the correct number of parameters are sent...
				command.validateParameterCount(1, 2);

				// Get the booking id...
				String eventId = command.getParameter(0);

				// For a single booking the location id again comes second, after the booking id.
				locationId = handlerUtil.getLocationParameter(command, 1);

				// Assume that the default location is referenced unless an explicit location id is specified
				if (command.hasParameterCount(1) || (locationId != null && locationId.equals(locationService.getDefaultClientLocation().getId()))) {

					isDefaultLocation = true;
				}

				// Send the request to the service...
				successHandler = new SchedulingBookingSuccessHandlerImpl(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice, isDefaultLocation);
				RmsEventBookingResultImpl result = new RmsEventBookingResultImpl(successHandler, failureHandler);
				successHandler.setSuccessResult(result);
				failureHandler.setExceptionResult(result);
				// The booking id goes to the service as the raw text received.
				schedulingService.getEventBooking(result, locationId, eventId);
			} // ?SCHEDULING.BOOKINGS.SUMMARIES.DAILY; month, [location-id]
			else if (command.isHeader("?SCHEDULING.BOOKINGS.SUMMARIES.DAILY")) {

				RmsMonthlyBookingSummaryResultImpl monthlyResult = null;

				failureHandler = new SimpleFailureHandlerImpl("Exception processing request for RmsMonthlyBookingSummary");

				// Validate the correct number of parameters are sent...
				command.validateParameterCount(1, 2);

				locationId = handlerUtil.getLocationParameter(command, 1);

				if (command.hasParameterCount(1) || (locationId != null && locationId.equals(locationService.getDefaultClientLocation().getId()))) {

					isDefaultLocation = true;
				}

				// A non-numeric month throws a NumberFormatException out of this method rather
				// than falling back.
				int month = new Integer(command.getParameter(0));

				// The month is converted from 1-based to the 0-based Calendar value; for example 3
				// becomes 2.
				if (month >= 1 && 12 >= month) {
					month -= 1;
				} else {
					logger.debug("<<<< Month value = " + month +
							" is out of [1,12] range. Defaulting to current month " +
							(Calendar.getInstance().get(Calendar.MONTH) + 1) +
							" ... >>>>");
					// An out-of-range month, such as 0 or 13, is replaced by the current month
					// instead of being rejected.
					month = Calendar.getInstance().get(Calendar.MONTH);
				}

				// Move to the first day so that changing the month cannot roll over into the following month
				cal.set(Calendar.DAY_OF_MONTH, 1);
				// For example, on 31 January, asking for month 2 gives 1 February rather than
				// rolling into March.
				cal.set(Calendar.MONTH, month);
				// The year is always the current year, so a month number can never reach another
				// year.
				date = cal.getTime();

				// Send the request to the service...
				successHandler = new SchedulingBookingsSummariesDailySuccessHandlerImpl(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice, locationId, isDefaultLocation);
				monthlyResult = new RmsMonthlyBookingSummaryResultImpl(successHandler, failureHandler);
				successHandler.setSuccessResult(monthlyResult);
				failureHandler.setExceptionResult(monthlyResult);
				schedulingService.getMonthlyBookingSummary(monthlyResult, locationId, date);
			} // ?SCHEDULING.BOOKINGS.SUMMARY.DAILY; date, [location-id]
			else if (command.isHeader("?SCHEDULING.BOOKINGS.SUMMARY.DAILY")) {

				failureHandler = new SimpleFailureHandlerImpl("Exception processing request for RmsDailyBookingCountResult");

				// Validate the correct number of parameters are sent...
				command.validateParameterCount(1, 2);

				locationId = handlerUtil.getLocationParameter(command, 1);

				if (command.hasParameterCount(1) || (locationId != null && locationId.equals(locationService.getDefaultClientLocation().getId()))) {

					isDefaultLocation = true;
				}

				// Get the dateTime parameters...
				dateTime[0] = command.getParameter(0);
				dateTime[1] = "12:00:00";

				date = NetLinxDateUtil.parseDateTimeStrings(dateTime, handlerUtil.getLocationTimeZone(locationId));

				// Send the request to the service...
				successHandler = new SchedulingBookingsSummaryDailySuccessHandlerImpl(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice, locationId, isDefaultLocation);
				RmsDailyBookingCountResultImpl dailyResult = new RmsDailyBookingCountResultImpl(successHandler, failureHandler);
				successHandler.setSuccessResult(dailyResult);
				failureHandler.setExceptionResult(dailyResult);
				schedulingService.getDailyBookingCount(dailyResult, locationId, date);
			} // ?SCHEDULING.BOOKING.ACTIVE; [location-id]
			else if (command.isHeader("?SCHEDULING.BOOKING.ACTIVE")) {

				failureHandler = new SimpleFailureHandlerImpl("Exception processing request for active RmsEventBooking");

				// Validate the correct number of parameters are sent...
				command.validateParameterCount(0, 1);

				// Active and next-active queries take at most one parameter, so the location id is
				// at index 0.
				locationId = handlerUtil.getLocationParameter(command, 0);

				if (command.hasParameterCount(0) || (locationId != null && locationId.equals(locationService.getDefaultClientLocation().getId()))) {

					isDefaultLocation = true;
				}

				// Send the request to the service...
				successHandler = new SchedulingBookingActiveSuccessHandlerImpl(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice, isDefaultLocation);
				// The active query uses the multi-booking result type; the success handler decides
				// what is sent to the device.
				RmsEventBookingsResultImpl result = new RmsEventBookingsResultImpl(successHandler, failureHandler);
				successHandler.setSuccessResult(result);
				failureHandler.setExceptionResult(result);
				schedulingService.getActiveEventBookings(result, locationId);
			} // ?SCHEDULING.BOOKING.NEXT.ACTIVE; [location-id]
			else if (command.isHeader("?SCHEDULING.BOOKING.NEXT.ACTIVE")) {

				failureHandler = new SimpleFailureHandlerImpl("Exception processing request for next active RmsEventBooking");

				// Validate the correct number of parameters are sent...
				command.validateParameterCount(0, 1);

				locationId = handlerUtil.getLocationParameter(command, 0);

				if (command.hasParameterCount(0) || (locationId != null && locationId.equals(locationService.getDefaultClientLocation().getId()))) {

					isDefaultLocation = true;
				}

				// Send the request to the service...
				successHandler = new SchedulingBookingNextActiveSuccessHandlerImpl(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice, isDefaultLocation);
				RmsEventBookingsResultImpl result = new RmsEventBookingsResultImpl(successHandler, failureHandler);
				successHandler.setSuccessResult(result);
				failureHandler.setExceptionResult(result);
				schedulingService.getNextActiveEventBookings(result, locationId);
			} else {

				// Unrecognised query headers are logged and returned as not handled.
				if (logger.isInfoEnabled()) {

					logger.info("The command header: " + command.getHeader() + " , is not processed by this handler");
				}

				// Unknown command...
				return false;
			}

			// Command handled here...
			return true;
		} else {

			logger.warning("handleQueryCommandEvent(): One or more required services have not been " + "initalized, no further prcessing can be performed");
		}

		// The command has not been processed, return failure...
		return false;
	}

	/**
	 * @see RmsCommandHandlerBase#handleInstructionCommandEvent(SendCommandParser)
	 */
	@Override
	public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {

		if (logger.isDebugEnabled()) {

			logger.debug("handleQueryCommandEvent(): command: " + command.toString());
		}

		// Instruction headers carry no leading question mark, so query commands never reach this
		// branch.
		if (!command.headerStartsWith("SCHEDULING")) {

			// This command is not handled here, return...
			return false;
		}

		// SCHEDULING.BOOKING.CREATE; date, start-time, duration,  subject, message, [location-id]
		if (command.isHeader("SCHEDULING.BOOKING.CREATE")) {

			// A new handler is created for each command. It reads the command's own parameters and
			// issues the request itself.
			new RmsCreateEventBookingHandler(rmsServiceTracker, rmsVirtualDevice).request(command);
		} // SCHEDULING.BOOKING.END; booking-id, [location-id]
		else if (command.isHeader("SCHEDULING.BOOKING.END")) {

			new RmsEndEventBookingHandler(rmsServiceTracker, rmsVirtualDevice).request(command);
		} // SCHEDULING.BOOKING.EXTEND; booking-id, extend-duration-minutes, [location-id]
		else if (command.isHeader("SCHEDULING.BOOKING.EXTEND")) {

			new RmsExtendEventBookingHandler(rmsServiceTracker, rmsVirtualDevice).request(command);
		} else {

			if (logger.isInfoEnabled()) {

				logger.info("The command header: " + command.getHeader() + " , is not processed by this handler");
			}

			// Unknown command...
			return false;
		}

		// Command handled here...
		return true;
	}

	/**
	 * @see RmsCommandHandlerBase#createCommandDescriptions()
	 */
	@Override
	public void createCommandDescriptions() {

		// The map is replaced on each call. Only instruction commands are described here, not the
		// query commands.
		commandDescriptions = new HashMap<>();

		commandDescriptions.put("SCHEDULING.BOOKING.CREATE", new CommandDescription.Creator("SCHEDULING.BOOKING.CREATE").addParameter(new CommandParameter("start-date", true)).addParameter(new CommandParameter("start-time", true)).addParameter(new CommandParameter("duration-minutes", true)).addParameter(new CommandParameter("subject", true)).addParameter(new CommandParameter("message-body", true)).addParameter(new CommandParameter("location-id", false)).create());

		commandDescriptions.put("SCHEDULING.BOOKING.END", new CommandDescription.Creator("SCHEDULING.BOOKING.END").addParameter(new CommandParameter("booking-id", true)).addParameter(new CommandParameter("location-id", false)).create());

		commandDescriptions.put("SCHEDULING.BOOKING.EXTEND", new CommandDescription.Creator("SCHEDULING.BOOKING.EXTEND").addParameter(new CommandParameter("booking-id", true)).addParameter(new CommandParameter("extend-duration-minutes", true)).addParameter(new CommandParameter("location-id", false)).create());
	}
}
