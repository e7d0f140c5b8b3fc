/*
 * Exposes the scheduling operations in two call styles over one RmsSchedulingManager. Overloads
 * that take a result object check their arguments on the calling thread, wrap the manager call in
 * a Command and hand it to the CommandProcessor. Overloads that return a value call the manager
 * directly and return its answer. Inside each Command, an exception is logged through the shared
 * logger and passed to the result's failure method rather than thrown to the caller, except in the
 * two refresh methods, which only log it. Listener registration is forwarded unchanged to the
 * manager. Both collaborators are injected through setters and no method checks them for null.
 */
package com.evvato.rms.client.service.impl;

import com.evvato.rms.client.command.Command;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.event.RmsSchedulingEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsSchedulingManager;
import com.evvato.rms.client.model.RmsDailyCount;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.service.ObservableService;
import com.evvato.rms.client.service.RmsSchedulingServiceObservable;
import com.evvato.rms.client.service.result.RmsCreateEventBookingResult;
import com.evvato.rms.client.service.result.RmsDailyBookingCountResult;
import com.evvato.rms.client.service.result.RmsEndEventBookingResult;
import com.evvato.rms.client.service.result.RmsEventBookingResult;
import com.evvato.rms.client.service.result.RmsEventBookingsResult;
import com.evvato.rms.client.service.result.RmsExtendEventBookingResult;
import com.evvato.rms.client.service.result.RmsMonthlyBookingSummaryResult;
import com.evvato.rms.client.util.Validator;

import java.util.Date;
import java.util.List;

public class RmsSchedulingServiceImpl implements RmsSchedulingServiceObservable, ObservableService {

	/**
	 * Named after the runtime class, so a subclass logs under its own name. Every Command built
	 * here shares this one logger.
	 */
	private Logger logger = Log.getLogger(this.getClass().getName());
	
	/**
	 * Receives every Command built here, and the processor decides when run() executes. Each
	 * submitting method returns right after submitCommand without waiting on the result itself.
	 */
	private CommandProcessor commandProcessor;
	
	/**
	 * Does all the actual work and owns listener registration. This class only adds argument
	 * checks, queuing and error reporting around its calls.
	 */
	private RmsSchedulingManager schedulingManager;

	/**
	 * No result object is taken, so a failure in the manager is only logged, and only when error
	 * logging is enabled. The caller gets no notice of it.
	 */
	@Override
	public void refreshEventBookings() {
		Command command = new Command() {

			@Override
			public void run() {
				try {
					schedulingManager.refreshEventBookings();
				}
				catch (Exception e) {
					// Guarding on isErrorEnabled skips the logging call entirely when the error
					// level is off. The same guard repeats in every Command below.
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
				}
			}
		};
		commandProcessor.submitCommand(command);
	}
	
	@Override
	public void getEventBookings(final RmsEventBookingsResult result, final Long locationId) {
		// The argument checks run on the caller's thread, before the Command is built and ahead of
		// submitCommand. Example: with locationId 42, run() later fetches the manager's list for
		// 42 and passes it to success. If the manager throws, the exception is logged and failure
		// receives it with a fixed message.
		Validator.assertObjectNotNull(result, "RmsEventBookingsResult result");
		Validator.assertLocationIdNotNull(locationId);
		Command command = new Command() {
			
			@Override
			public void run() {
				// The try covers both the fetch and result.success, so an exception thrown by the
				// success callback itself also ends up in result.failure.
				try {
					List list = schedulingManager.getEventBookings(locationId);
					result.success(list);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving event bookings");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}
	
	/**
	 * Only locationId is checked, and any exception from the manager reaches the caller directly
	 * because no result object is involved.
	 */
	@Override
	public List getEventBookings(Long locationId) {
		Validator.assertLocationIdNotNull(locationId);
		return schedulingManager.getEventBookings(locationId);
	}

	/**
	 * Same flow as the per-location overload but with no location filter, so only the result
	 * object is checked.
	 */
	@Override
	public void getEventBookings(final RmsEventBookingsResult result) {
		Validator.assertObjectNotNull(result, "RmsEventBookingsResult result");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					List list = schedulingManager.getEventBookings();
					result.success(list);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving event bookings");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	/**
	 * Calls the manager on the caller's thread, with no Command and no error handling.
	 */
	@Override
	public List getEventBookings() {
		return schedulingManager.getEventBookings();
	}

	/**
	 * Narrows the lookup to one location and one day. All three arguments are checked before the
	 * Command is built.
	 */
	@Override
	public void getEventBookings(final RmsEventBookingsResult result, final Long locationId, final Date day) {
		Validator.assertObjectNotNull(result, "RmsEventBookingsResult result");
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(day, "Date day");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					List list = schedulingManager.getEventBookings(locationId, day);
					result.success(list);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving event bookings");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}
	
	/**
	 * Looks up a single booking and passes the manager's return value to success without
	 * inspecting it.
	 */
	@Override
	public void getEventBooking(final RmsEventBookingResult result, final Long locationId, final String eventBookingId) {
		Validator.assertObjectNotNull(result, "RmsEventBookingResult result");
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(eventBookingId, "String eventBookingId");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					RmsEventBooking booking = schedulingManager.getEventBooking(locationId, eventBookingId);
					result.success(booking);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving event booking");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	/**
	 * No argument checks happen here, unlike in the asynchronous overload, so both values go to
	 * the manager as given.
	 */
	@Override
	public RmsEventBooking getEventBooking(Long locationId, final String eventBookingId) {
		return schedulingManager.getEventBooking(locationId, eventBookingId);
	}

	/**
	 * Looks a booking up by id alone, with no location. Only the result and the id are checked.
	 */
	@Override
	public void getEventBooking(final RmsEventBookingResult result, final String eventBookingId) {
		Validator.assertObjectNotNull(result, "RmsEventBookingResult result");
		Validator.assertObjectNotNull(eventBookingId, "String eventBookingId");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					RmsEventBooking booking = schedulingManager.getEventBooking(eventBookingId);
					result.success(booking);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving event booking");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	@Override
	public RmsEventBooking getEventBooking(String eventBookingId) {
		return schedulingManager.getEventBooking(eventBookingId);
	}
	
	/**
	 * Same fire-and-forget shape as refreshEventBookings: errors are logged and nothing reaches
	 * the caller.
	 */
	@Override
	public void refreshMonthlyBookingSummaries() {
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					schedulingManager.refreshMonthlyBookingSummaries();
				} catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	/**
	 * Neither a location nor a month is passed, so the manager alone decides what summary it
	 * returns.
	 */
	@Override
	public void getMonthlyBookingSummary(final RmsMonthlyBookingSummaryResult result) {
		Validator.assertObjectNotNull(result, "RmsMonthlyBookingSummaryResult result");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					RmsMonthlyBookingSummary summary = schedulingManager.getMonthlyBookingSummary();
					result.success(summary);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving monthly booking summary");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	@Override
	public RmsMonthlyBookingSummary getMonthlyBookingSummary() {
		return schedulingManager.getMonthlyBookingSummary();
	}

	/**
	 * Location-scoped summary, with the same failure message as the other summary overloads.
	 */
	@Override
	public void getMonthlyBookingSummary(final RmsMonthlyBookingSummaryResult result, final Long locationId) {
		Validator.assertObjectNotNull(result, "RmsMonthlyBookingSummaryResult result");
		Validator.assertLocationIdNotNull(locationId);
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					RmsMonthlyBookingSummary summary = schedulingManager.getMonthlyBookingSummary(locationId);
					result.success(summary);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving monthly booking summary");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	/**
	 * Synchronous form that forwards locationId without the null check made by the asynchronous
	 * overload.
	 */
	@Override
	public RmsMonthlyBookingSummary getMonthlyBookingSummary(Long locationId) {
		return schedulingManager.getMonthlyBookingSummary(locationId);
	}

	/**
	 * Month-scoped summary across locations. The month Date is checked for null before queuing.
	 */
	@Override
	public void getMonthlyBookingSummary(final RmsMonthlyBookingSummaryResult result, final Date month) {
		Validator.assertObjectNotNull(result, "RmsMonthlyBookingSummaryResult result");
		Validator.assertObjectNotNull(month, "Date month");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					RmsMonthlyBookingSummary summary = schedulingManager.getMonthlyBookingSummary(month);
					result.success(summary);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving monthly booking summary");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	/**
	 * Combines the location and month filters, and all three arguments are checked up front.
	 */
	@Override
	public void getMonthlyBookingSummary(final RmsMonthlyBookingSummaryResult result, final Long locationId, final Date month) {
		Validator.assertObjectNotNull(result, "RmsMonthlyBookingSummaryResult result");
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(month, "Date month");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					RmsMonthlyBookingSummary summary = schedulingManager.getMonthlyBookingSummary(locationId, month);
					result.success(summary);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving monthly booking summary");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	/**
	 * Counts bookings for one location and day, and delivers the manager's RmsDailyCount through
	 * success.
	 */
	@Override
	public void getDailyBookingCount(final RmsDailyBookingCountResult result, final Long locationId, final Date day) {
		Validator.assertObjectNotNull(result, "RmsDailyBookingCountResult result");
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(day, "Date day");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					RmsDailyCount dailyCount = schedulingManager.getDailyBookingCount(locationId, day);
					result.success(dailyCount);
				} catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving daily booking account");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}
	
	/**
	 * Day-only count with no location. The result and the day are checked before queuing.
	 */
	@Override
	public void getDailyBookingCount(final RmsDailyBookingCountResult result, final Date day) {
		Validator.assertObjectNotNull(result, "RmsDailyBookingCountResult result");
		Validator.assertObjectNotNull(day, "Date day");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					RmsDailyCount dailyCount = schedulingManager.getDailyBookingCount(day);
					result.success(dailyCount);
				} catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving daily booking count");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}
	
	/**
	 * Unlike the query methods, here the result object goes to the manager, which is left to
	 * report success. This wrapper calls failure only when the manager call throws, and then uses
	 * the exception's own message. subject and details are not checked here.
	 */
	@Override
	public void createEventBooking(
			final RmsCreateEventBookingResult result,
			final Long locationId,
			final Date startDateTime,
			final Date endDateTime,
			String subject,
			String details) {
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(startDateTime, "Date startDateTime");
		Validator.assertObjectNotNull(endDateTime, "Date endDateTime");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					schedulingManager.createEventBooking(result, locationId, startDateTime, endDateTime, subject, details);
				} 
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					// getMessage() returns null for an exception built without a message, and in
					// that case failure receives null as its text.
					result.failure(e, e.getMessage());
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	/**
	 * minutes is a primitive long, so it cannot be null and is forwarded with no range check. As
	 * in createEventBooking, the manager receives the result object and reports success itself.
	 */
	@Override
	public void extendEventBooking(
			final RmsExtendEventBookingResult result,
			final Long locationId, 
			final String eventBookingId, 
			final long minutes) {

		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(eventBookingId, "String eventBookingId");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					schedulingManager.extendEventBooking(result, locationId, eventBookingId, minutes);
				} 
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, e.getMessage());
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	/**
	 * Same pattern as extendEventBooking, without a duration.
	 */
	@Override
	public void endEventBooking(
			final RmsEndEventBookingResult result,
			final Long locationId, final 
			String eventBookingId) {

		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(eventBookingId, "String eventBookingId");
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					schedulingManager.endEventBooking(result, locationId, eventBookingId);
				} 
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, e.getMessage());
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	/**
	 * Active bookings for one location, delivered through success. Both arguments are checked
	 * before queuing.
	 */
	@Override
	public void getActiveEventBookings(final RmsEventBookingsResult result, final Long locationId) {
		Validator.assertObjectNotNull(result, "RmsEventBookingsResult result");
		Validator.assertLocationIdNotNull(locationId);
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					List list = schedulingManager.getActiveEventBookings(locationId);
					result.success(list);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occurred while retrieving the active event bookings");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}
	
	/**
	 * Synchronous form that skips the location check made by the asynchronous overload.
	 */
	@Override
	public List getActiveEventBookings(Long locationId) {
		return schedulingManager.getActiveEventBookings(locationId);
	}

	/**
	 * Same shape as getActiveEventBookings, but asks the manager for the next active bookings
	 * instead.
	 */
	@Override
	public void getNextActiveEventBookings(final RmsEventBookingsResult result, final Long locationId) {
		Validator.assertObjectNotNull(result, "RmsEventBookingsResult result");
		Validator.assertLocationIdNotNull(locationId);
		Command command = new Command() {
			
			@Override
			public void run() {
				try {
					List list = schedulingManager.getNextActiveEventBookings(locationId);
					result.success(list);
				}
				catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e);
					}
					result.failure(e, "Error occured while retrieving the next active event bookings");
				}
			}
		};
		commandProcessor.submitCommand(command);
	}

	@Override
	public List getNextActiveEventBookings(Long locationId) {
		return schedulingManager.getNextActiveEventBookings(locationId);
	}

	public CommandProcessor commandProcessor() {
		return commandProcessor;
	}

	/**
	 * Must be set before any operation that queues a Command, since those methods dereference it
	 * without a check.
	 */
	public void setCommandProcessor(CommandProcessor commandProcessor) {
		this.commandProcessor = commandProcessor;
	}

	public RmsSchedulingManager getSchedulingManager() {
		return schedulingManager;
	}

	/**
	 * Must be set before any call, because every operation and listener method goes through this
	 * manager.
	 */
	public void setSchedulingManager(RmsSchedulingManager schedulingManager) {
		this.schedulingManager = schedulingManager;
	}

	/**
	 * Listener registration does not go through the CommandProcessor. It runs on the caller's
	 * thread, directly against the manager.
	 */
	@Override
	public void addListener(RmsSchedulingEventListener listener) {
		schedulingManager.addListener(listener);
	}

	@Override
	public void removeListener(RmsSchedulingEventListener listener) {
		schedulingManager.removeListener(listener);
	}

	/**
	 * Returns the manager's list of listener types as is.
	 */
	@Override
	public List getListenerTypes() {
		return schedulingManager.getListenerTypes();
	}
	
	/**
	 * The untyped ObservableService overloads also go straight to the manager, so any type check
	 * on the listener is the manager's.
	 */
	@Override
	public void addListener(Object listener) {
		schedulingManager.addListener(listener);
	}

	@Override
	public void removeListener(Object listener) {
		schedulingManager.removeListener(listener);
	}

	@Override
	public void removeAllListeners() {
		// Delegates clearing of every registered listener to the manager.
		schedulingManager.removeAllListeners();
	}
}
