/*
 * Connects remote troller agents to the scheduling store. It registers trollers, hands out and
 * deletes their queued messages, keeps the resource profiles each troller owns, stores incoming
 * bookings with their events and attendees, and answers booking queries for a location. Most
 * methods follow one path: find a Troller by name or a ResourceProfile by id through a DAO, change
 * the managed entities, flush, then turn the entities back into DTOs through an assembler. The
 * shared lastContact map records, per troller name, the time of its latest message poll. Hotlist
 * results whose created and modified times are equal are taken as newly raised and trigger a
 * one-time event. Every collaborator arrives through a setter and must be set before any method
 * runs.
 */
package com.evvato.rms.service.scheduling.impl;

import com.evvato.rms.NoMappingException;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.scheduling.AttendeeAssembler;
import com.evvato.rms.assembler.scheduling.BookingAssembler;
import com.evvato.rms.assembler.scheduling.ClientBookingAssembler;
import com.evvato.rms.assembler.scheduling.EventAssembler;
import com.evvato.rms.assembler.scheduling.ResourceProfileAssembler;
import com.evvato.rms.assembler.scheduling.TrollerAssembler;
import com.evvato.rms.assembler.scheduling.TrollerMessageAssembler;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.scheduling.AttendeeDao;
import com.evvato.rms.dao.scheduling.BookingDao;
import com.evvato.rms.dao.scheduling.EventDao;
import com.evvato.rms.dao.scheduling.ResourceProfileDao;
import com.evvato.rms.dao.scheduling.TrollerDao;
import com.evvato.rms.dao.scheduling.TrollerMessageDao;
import com.evvato.rms.dto.scheduling.AttendeeDto;
import com.evvato.rms.dto.scheduling.BookingAuxiliaryDto;
import com.evvato.rms.dto.scheduling.BookingCountDto;
import com.evvato.rms.dto.scheduling.BookingDto;
import com.evvato.rms.dto.scheduling.BookingRequestDto;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.dto.scheduling.BookingsDto;
import com.evvato.rms.dto.scheduling.DailyCountDto;
import com.evvato.rms.dto.scheduling.EventBookingDto;
import com.evvato.rms.dto.scheduling.EventBookingsDto;
import com.evvato.rms.dto.scheduling.EventDto;
import com.evvato.rms.dto.scheduling.MonthlyBookingSummaryDto;
import com.evvato.rms.dto.scheduling.ResourceProfileDto;
import com.evvato.rms.dto.scheduling.ResourceProfilesDto;
import com.evvato.rms.dto.scheduling.TrollerDto;
import com.evvato.rms.dto.scheduling.TrollerMessageDto;
import com.evvato.rms.dto.scheduling.TrollerMessagesDto;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Attendee;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.model.scheduling.BookingAuxiliary;
import com.evvato.rms.model.scheduling.DailyCount;
import com.evvato.rms.model.scheduling.Event;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.scheduling.TrollerMessage;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.location.LocationService;
import com.evvato.rms.service.scheduling.EventService;
import com.evvato.rms.service.scheduling.RestTrollerManager;
import com.evvato.rms.service.scheduling.TrollerManager;
import com.evvato.rms.service.scheduling.TrollerService;
import com.evvato.rms.utility.DateTimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentMap;

import org.dozer.Mapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.util.StringUtils;

/**
 * One instance serves both the TrollerManager and RestTrollerManager contracts, so every method
 * below shares the same injected DAOs, assemblers, services and lastContact map.
 */
public class TrollerManagerImpl implements TrollerManager, RestTrollerManager {

    private final Logger                 log                       = LoggerFactory.getLogger(getClass());

    // DI via spring
    private MessageSource                messageSource;

    /**
     * Used only by getMonthlyBookingSummaryForLocation, to map DailyCount rows to DailyCountDto.
     */
    private Mapper                       mapper;
    private EventService                 eventService;
    private LegacyService                legacyService;
    private HotlistService               hotlistService;
    private TrollerService               trollerService;
    private LocationService              locationService;
    private EventFacade                  eventFacade;
    private ResourceProfileDao           resourceProfileDao;
    private TrollerDao                   trollerDao;
    private TrollerMessageDao            trollerMessageDao;
    private BookingDao                   bookingDao;
    private EventDao                     eventDao;
    private LocationDao                  locationDao;
    private AttendeeDao                  attendeeDao;
    private ClientGatewayDao             clientGatewayDao;
    private ResourceProfileAssembler     resourceProfileAssembler;
    private TrollerAssembler             trollerAssembler;
    private TrollerMessageAssembler      trollerMessageAssembler;
    private BookingAssembler             bookingAssembler;
    private ClientBookingAssembler       clientBookingAssembler;
    private EventAssembler               eventAssembler;
    private LocationAssembler            locationAssembler;
    private AttendeeAssembler            attendeeAssembler;
    /**
     * Keyed by troller name. The value is the time of that troller's latest getTrollerMessages
     * call. The instance comes from setLastContact and is kept by reference, so any other holder
     * of the same map sees these puts.
     */
    private ConcurrentMap<String, Date>  lastContact;

    /**
     * The constructor only logs. Every collaborator field stays null until its setter runs.
     */
    public TrollerManagerImpl() {
        log.trace("TrollerManagerImpl() constructed");
    }

    @Override
    public List<ResourceProfileDto> getAllUnmappedResourceProfiles() {
        // The DAO decides what counts as unmapped. This method only converts each profile it
        // returns to a DTO.
        return this.resourceProfileAssembler.assemble(this.resourceProfileDao.findAllUnmapped());
    }

    @Override
    public TrollerDto getTroller(String name) {
        // The lookup result goes straight to the assembler with no null check, so an unknown name
        // is handled entirely by the assembler.
        return this.trollerAssembler.assemble(this.trollerDao.findByName(name));
    }

    @Override
    public TrollerDto saveTroller(TrollerDto trollerDto) {
        // This is an upsert keyed on the troller name, so two calls with the same name never
        // create two rows.
        Troller troller = this.trollerDao.findByName(trollerDto.getName());
        if (troller == null) {
            log.debug("Creating NEW troller: {}", trollerDto.getName());
            troller = this.trollerAssembler.assemble(trollerDto);
            // On creation, created and modified hold the same instant because modified is copied
            // from created rather than taken from a second clock read.
            troller.setCreated(new Date());
            troller.setModified(troller.getCreated());
            // makePersistent returns the instance to keep using, so the local variable is
            // reassigned to it.
            troller = this.trollerDao.makePersistent(troller);
        } else {
            log.debug("Updating existing troller:  {}", trollerDto.getName());
            troller.setModified(new Date());
            // Host is the only DTO field applied to an existing troller. Every other incoming
            // field is ignored on update.
            troller.setHost(trollerDto.getHost());
        }
        // Flushing before assembling writes the insert or update, including any generated id, to
        // the store before the DTO is built from it.
        this.trollerDao.flush();
        return this.trollerAssembler.assemble(troller);
    }

    @Override
    public TrollerMessagesDto getTrollerMessages(String name) {
        // The result stays null for an unknown troller. A known troller with no messages gets a
        // DTO with an empty list, so callers can tell the two cases apart.
        TrollerMessagesDto messages = null;
        Troller troller = this.trollerDao.findByName(name);
        if (troller != null) {
            messages = new TrollerMessagesDto();
            for (TrollerMessage message : troller.getTrollerMessages()) {
                messages.getMessageList().add(this.trollerMessageAssembler.assemble(message));
            }
            // A poll doubles as a heartbeat. A troller marked as not communicating is switched
            // back to active, its modified time is bumped, and it is taken off the hotlist.
            // Already-active trollers skip this, so the hotlist service is not called on every
            // poll.
            if (!troller.isCommunicationActive()) {
                troller.setCommunicationActive(true);
                troller.setModified(new Date());
                this.hotlistService.removeTrollerFromHotlist(troller);
            }

            //
            // Update the lastContact map in Cache
            //
            Date last = new Date();
            // The put runs only for a known troller, so unknown names never enter the map.
            this.lastContact.put(name, last);

            if (log.isInfoEnabled()) {
                // The timestamp is taken just before the put, so diff measures mostly the put
                // itself. For example, a put that takes 700 ms gives a diff of 700, which is above
                // 500, so an info line is logged. A 40 ms put logs nothing.
                long diff = (new Date()).getTime() - last.getTime();
                if (diff > 500L) {
                    log.info("{} ms elapsed trying to update {} trollLastContact to Infinispan", diff, name);
                }
            }
        }
        return messages;
    }

    @Override
    public void deleteTrollerMessages(String name, String messageIds) {
        Troller troller = this.trollerDao.findByName(name);
        if (troller != null) {
            // IDs arrive as one comma-separated string. Long.valueOf throws NumberFormatException
            // for any token that is not a plain number, such as " 2" or the single empty token
            // produced when messageIds is empty.
            String[] ids = messageIds.split(",");
            for (String id : ids) {
                TrollerMessage message = this.trollerMessageDao.getById(Long.valueOf(id));
                // A message is deleted only when it exists and belongs to this troller. IDs of
                // other trollers' messages, and unknown IDs, are skipped silently. The message is
                // removed from the troller's collection before the DAO delete so the in-memory
                // collection matches the store.
                if (message != null && troller.equals(message.getTroller())) {
                    troller.removeTrollerMessage(message);
                    this.trollerMessageDao.delete(message);
                }
            }
        }
    }

    @Override
    public boolean reportSchedulingError(String name) {
        // Returns false only when the troller name is unknown. For a known troller it returns true
        // even when the hotlist service returns null.
        Troller troller = this.trollerDao.findByName(name);
        if (troller != null) {
            Hotlist hotlist = this.hotlistService.addSchedulingErrorToHotlist(troller);
            // The scheduling-error event fires only when the returned hotlist's created and
            // modified times are equal. When they differ, the hotlist is updated but no event is
            // raised.
            if (hotlist != null && hotlist.getCreated().getTime() == hotlist.getModified().getTime()) {
                this.eventFacade.generateSchedulingError(troller.getId());
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearSchedulingError(String name) {
        // An unknown name makes this a silent no-op.
        Troller troller = this.trollerDao.findByName(name);
        if (troller != null) {
            this.hotlistService.removeSchedulingErrorFromHotlist(troller);
        }
    }

    @Override
    public ResourceProfilesDto saveResourceProfiles(String name, ResourceProfilesDto profiles) {
        // Returns null for an unknown troller. Otherwise there is one result per input profile, in
        // input order. A profile owned by another troller comes back as the caller's own unchanged
        // DTO.
        ResourceProfilesDto results = null;
        Troller troller = this.trollerDao.findByName(name);
        if (troller != null) {
            results = new ResourceProfilesDto();
            for (ResourceProfileDto profile : profiles.getProfileList()) {
                results.getProfileList().add(saveResourceProfile(troller, profile));
            }
        }
        return results;
    }

    @Override
    public ResourceProfileDto saveResourceProfile(String name, ResourceProfileDto profile) {
        ResourceProfileDto result = null;
        Troller troller = this.trollerDao.findByName(name);
        if (troller != null) {
            result = saveResourceProfile(troller, profile);
        }
        return result;
    }

    private ResourceProfileDto saveResourceProfile(Troller troller, ResourceProfileDto profile) {
        // The lookup is by external id across all trollers, not only this one. That is why the
        // ownership check below is needed.
        ResourceProfile rp = this.resourceProfileDao.findByExternalId(profile.getExternalId());
        if (rp != null) {
            //
            // an existing resource profile is not reassigned to another Troller
            //
            if (!troller.equals(rp.getTroller())) {
                log.error("Resource profile {} belongs to troller {}, not troller {}.  Cannot update.", new Object[] { profile.getExternalId(),
                        rp.getTroller().getName(), troller.getName() });
                // Returning the caller's DTO keeps one entry per input in saveResourceProfiles. It
                // also skips the flush below.
                return profile;
            }
            //
            // update just a few fields of the existing ResourceProfile
            //
            log.debug("Update existing resource profile '{}' for troller '{}'", profile.getExternalId(), troller.getName());
            // Friendly name is the only field copied onto an existing profile. Other DTO fields
            // are ignored.
            rp.setFriendlyName(profile.getFriendlyName());
        } else {
            log.debug("Create existing resource profile '{}' for troller '{}'", profile.getExternalId(), troller.getName());
            rp = this.resourceProfileAssembler.assemble(profile);
            rp.setCreated(new Date());
            // The profile is attached to the troller before makePersistent, so the troller link is
            // in place when the new row is written.
            troller.addResourceProfile(rp);
            rp = this.resourceProfileDao.makePersistent(rp);
        }
        // The flush runs for both the update and the create branch, so the returned DTO reflects
        // what was written.
        this.resourceProfileDao.flush();
        return this.resourceProfileAssembler.assemble(rp);
    }

    @Override
    public void deleteResourceProfiles(String name, String externalIds) {
        Troller troller = this.trollerDao.findByName(name);
        if (troller != null) {
            // Entries are hashed external ids, unlike saveResourceProfile, which looks up by
            // external id. The lookup is limited to this troller, so another troller's id gives
            // null, and deleteResourceProfile ignores null.
            String[] ids = externalIds.split(",");
            for (String id : ids) {
                ResourceProfile rp = this.resourceProfileDao.findByTrollerAndHashedExternalId(troller, id);
                deleteResourceProfile(troller, rp);
            }
        }
    }

    @Override
    public void deleteTroller(String name) {
        // Profiles are removed first, which also unlinks their locations and deletes those
        // locations' bookings. The troller is looked up again afterwards because
        // deleteAllResourceProfiles does its own lookup.
        deleteAllResourceProfiles(name);
        Troller troller = this.trollerDao.findByName(name);
        if (troller == null) {
            return;
        }
        Set<Hotlist> hotlists = troller.getHotlists();
        if (hotlists != null && !hotlists.isEmpty()) {
            // Hotlists are handed to the hotlist service to mark for deletion rather than deleted
            // here, and only when the set is non-empty.
            this.hotlistService.markForDeletion(hotlists);
        }
        this.trollerDao.delete(troller);
    }

    @Override
    public void deleteAllResourceProfiles(String name) {
        Troller troller = this.trollerDao.findByName(name);
        // A troller with no profiles skips the copy and the loop entirely.
        if (troller != null && !troller.getResourceProfiles().isEmpty()) {
            // copy the collection of resource profiles
            // so we don't get ConcurrentModificationException
            Set<ResourceProfile> resourceProfiles = new HashSet<>();
            resourceProfiles.addAll(troller.getResourceProfiles());
            for (ResourceProfile rp : resourceProfiles) {
                deleteResourceProfile(troller, rp);
            }
        }
    }

    /**
     * Steps run in this order for each profile: unlink the location on both sides, delete that
     * location's bookings, mark hotlists, detach from the troller, delete, and flush. The flush
     * happens once per profile, so a large troller flushes many times. A null profile does
     * nothing.
     */
    private void deleteResourceProfile(Troller troller, ResourceProfile rp) {
        if (rp != null) {
            Location loc = rp.getLocation();
            if (loc != null) {
                // Both sides of the profile–location link are cleared, so the Location survives
                // with no profile. Its bookings are deleted through the event service.
                rp.setLocation(null);
                loc.setResourceProfile(null);
                this.eventService.deleteBookingsForLocation(loc);
            }
            Set<Hotlist> hotlists = rp.getHotlists();
            if (hotlists != null && !hotlists.isEmpty()) {
                this.hotlistService.markForDeletion(hotlists);
            }
            troller.removeResourceProfile(rp);
            this.resourceProfileDao.delete(rp);
            this.resourceProfileDao.flush();
        }
    }

    @Override
    public ResourceProfileDto getResourceProfileById(Long id) {
        return this.resourceProfileAssembler.assemble(this.resourceProfileDao.findById(id, false));
    }

    @Override
    public ResourceProfilesDto getAllResourceProfilesForTroller(String name) {
        // The result is never null. An unknown troller yields an empty profile list.
        ResourceProfilesDto results = new ResourceProfilesDto();
        Troller troller = this.trollerDao.findByName(name);
        if (troller != null) {
            for (ResourceProfile rp : troller.getResourceProfiles()) {
                results.getProfileList().add(this.resourceProfileAssembler.assemble(rp));
            }
        } else {
            this.trollerAssembler.assemble(troller);
        }
        return results;
    }

    @Override
    public void completeSync(Long resourceProfileId, boolean today) {
        log.debug("completeSync today flag: " + today);

        // The profile is not null-checked, so an unknown id fails on the next line.
        ResourceProfile rp = this.resourceProfileDao.findById(resourceProfileId, false);
        Location loc = rp.getLocation();
        if (loc != null) {
            // notify only the ClientGateways whose communication is active
            List<ClientGateway> clients = this.clientGatewayDao.findByLocationOrAssets(loc);
            // Only gateways with active communication are notified. Legacy gateways go through the
            // legacy service. All others get a queued "booking_change" client message whose data
            // is built from the location and the today flag.
            for (ClientGateway cg : clients) {
                if (cg.isCommunicationActive()) {
                    if (cg.isLegacy()) {
                        this.legacyService.notifyScheduleUpdated(cg);
                    } else {
                        cg.addClientMessage(new ClientMessage("booking_change", ClientMessage.generateBookingChangeData(loc, today)));
                    }
                }
            }
        }
        // After a successful sync, the profile's own hotlist entry is cleared and then its
        // troller's scheduling error. Each service call is made only when the matching hotlist set
        // is non-empty.
        Set<Hotlist> hotlists = rp.getHotlists();
        if (hotlists != null && !hotlists.isEmpty()) {
            this.hotlistService.removeResourceProfileFromHotlist(rp);
        }
        Troller troller = rp.getTroller();
        hotlists = troller.getHotlists();
        if (hotlists != null && !hotlists.isEmpty()) {
            this.hotlistService.removeSchedulingErrorFromHotlist(troller);
        }
    }

    @Override
    public boolean failSync(Long resourceProfileId) {
        boolean result = false;
        ResourceProfile resourceProfile = this.resourceProfileDao.findById(resourceProfileId, false);
        if (resourceProfile.getLocation() != null) {
            Hotlist hotlist = this.hotlistService.addResourceProfileToHotlist(resourceProfile);
            if (hotlist != null) {
                // As in reportSchedulingError, the sync-failure event fires only when created
                // equals modified on the returned hotlist. A hotlist whose times differ leaves
                // result true but raises no event.
                if (hotlist.getCreated().getTime() == hotlist.getModified().getTime()) {
                    this.eventFacade.generateResourceProfileSyncFailureEvent(resourceProfile);
                }
                result = true;
            }
            return result;
        }
        throw new NoMappingException("No Location mapping found for resource profile with id=" + resourceProfileId);
    }

    @Override
    public TimeZone getTimeZone(Long resourceProfileId) {
        TimeZone tz = null;
        // The zone is resolved by location id through the location service. A profile with no
        // location raises NoMappingException instead of returning null.
        Location loc = this.resourceProfileDao.findById(resourceProfileId, false).getLocation();
        if (loc != null) {
            tz = this.locationService.getTimeZone(loc.getId());
            return tz;
        }
        throw new NoMappingException("No Location mapping found for resource profile with id=" + resourceProfileId);
    }

    private Attendee saveAttendee(AttendeeDto dto) {
        // A null DTO maps to a null attendee. This lets the optional organizer and on-behalf-of
        // fields pass through unchanged.
        if (dto == null) {
            return null;
        }
        // Attendees are de-duplicated by friendly name. When one already exists it is returned as
        // is, and the DTO's other fields are not applied to it.
        Attendee attendee = this.attendeeDao.findByFriendlyName(dto.getFriendlyName());
        if (attendee == null) {
            attendee = this.attendeeAssembler.assemble(dto);
            attendee = this.attendeeDao.makePersistent(attendee);
        }
        return attendee;
    }

    private Event saveEvent(BookingDto bookingDto, Date bookingStartDate, Date bookingEndDate) {
        // Events are keyed by their hashed external event id. A found event with id -1 is treated
        // the same as a missing one and rebuilt as new.
        Event event = this.eventDao.findByHashedExternalEventId(bookingDto.getEvent().getHashedExternalEventId());
        if (event == null || event.getId() == -1L) {
            // this is a new event
            log.trace("New event");
            EventDto eventDto = bookingDto.getEvent();
            event = this.eventAssembler.assemble(eventDto);
            // A new event's range is taken from the single booking that created it. Later bookings
            // can only change that range through the update branch.
            event.setStartDate(bookingStartDate);
            event.setEndDate(bookingEndDate);

            event.setOrganizer(saveAttendee(eventDto.getOrganizer()));
            event.setOnBehalfOf(saveAttendee(eventDto.getOnBehalfOf()));

            reconcileAttendees(event, eventDto);

            event = this.eventDao.makePersistent(event);
            // Flushed right away so the event is written before the caller links a booking to it.
            this.eventDao.flush();
        } else {
            log.trace("Updated event {}", event.getId());

            // this is an update to an existing event
            if (bookingDto.getSingleEvent() != null && bookingDto.getSingleEvent()) {
                event.setStartDate(bookingStartDate);
                event.setEndDate(bookingEndDate);
            } else {
                // reset the Event start date if the booking start date is earlier
                // than the current start date
                if (bookingStartDate.getTime() < event.getStartDate().getTime()) {
                    event.setStartDate(bookingStartDate);
                }

                // reset the end date if this booking ends later that the current
                // event end date
                if (bookingEndDate.getTime() > event.getEndDate().getTime()) {
                    event.setEndDate(bookingEndDate);
                }
            }

            // subject and details
            EventDto eventDto = bookingDto.getEvent();
            // Subject, details and the all-day and private flags are overwritten from every
            // incoming booking, whatever its dates.
            event.setSubject(eventDto.getSubject());
            event.setDetails(eventDto.getDetails());
            event.setAllDayEvent(eventDto.isAllDayEvent());
            event.setPrivateEvent(eventDto.isPrivateEvent());

            // organizer and onBehalfOf
            event.setOrganizer(saveAttendee(eventDto.getOrganizer()));
            event.setOnBehalfOf(saveAttendee(eventDto.getOnBehalfOf()));
            // attendees
            reconcileAttendees(event, bookingDto.getEvent());
        }
        return event;
    }

    //
    // Synchronize the attendees of the Event to be the same
    // as the attendees in the EventDto.
    //
    protected void reconcileAttendees(Event event, EventDto eventDto) {
        // temp collects the attendees wanted for the event, while every one of them is also added
        // to the event's own collection.
        Set<Attendee> temp = new HashSet<>();
        for (AttendeeDto attendeeDto : eventDto.getAttendees()) {
            Attendee a = saveAttendee(attendeeDto);
            temp.add(a);
            event.getAttendees().add(a);
        }
        // The size comparison detects extra attendees. For example, if the event holds A, B and C
        // as a set and the DTO lists A and B, temp has 2 entries and the event has 3, so C is
        // marked for removal. When sizes match, nothing is removed.
        if (temp.size() != event.getAttendees().size()) {
            // we need to remove someone.
            Set<Attendee> toRemove = new HashSet<>(5);
            log.trace("Some attendees have been removed from this event.");
            for (Attendee a : event.getAttendees()) {
                if (!temp.contains(a)) {
                    log.trace("Removing attendee {} from event.", a.getFriendlyName());
                    toRemove.add(a);
                }
            }
            // now that we have identified the set of attendees to remove
            // deleting them from the event's attendees list
            for (Attendee a : toRemove) {
                event.removeAttendee(a);
            }
        }
    }

    @Override
    public BookingDto saveBooking(Long id, BookingDto bookingDto) {
        // The profile is not null-checked, and a new booking takes its location from it. The
        // profile's location must therefore be set before bookings are saved.
        ResourceProfile profile = this.resourceProfileDao.findById(id, false);
        Date startDate = new Date(bookingDto.getStartDateTimeMillis());
        Date endDate = new Date(bookingDto.getEndDateTimeMillis());

        Booking booking = this.bookingDao.findByHashedExternalBookingId(bookingDto.getHashedExternalBookingId());
        // As with events, a stored booking with id -1 is treated as absent and a new one is
        // assembled.
        if (booking == null || booking.getId() == -1L) {
            log.debug("Creating NEW booking: {}", bookingDto.getHashedExternalBookingId());
            booking = this.bookingAssembler.assemble(bookingDto);
            Location location = profile.getLocation();
            // The auxiliary record is pointed back at its booking before persisting, so both sides
            // of the link are set.
            booking.getBookingAuxiliary().setBooking(booking);
            booking.setLocation(location);
            booking.setStartDateTime(startDate);
            booking.setEndDateTime(endDate);

            BookingAuxiliaryDto baDto = bookingDto.getBookingAuxiliary();
            // Last troll is always taken from the DTO. A value of 0 millis becomes the epoch
            // rather than being skipped.
            booking.getBookingAuxiliary().setLastTroll(new Date(baDto.getLastTrollMillis()));

            TimeZone local = this.locationService.getTimeZone(booking.getLocation().getId());
            // Local time is the UTC instant plus the zone's offset at that same instant. Start and
            // end each get their own offset, so a daylight-saving change between them is handled.
            // For example, a start of 1000000000000 in a zone with offset -18000000 gives
            // 999982000000.
            long localStartTime = bookingDto.getStartDateTimeMillis() + local.getOffset(bookingDto.getStartDateTimeMillis());
            long localEndTime = bookingDto.getEndDateTimeMillis() + local.getOffset(bookingDto.getEndDateTimeMillis());
            booking.getBookingAuxiliary().setLocalStartDateTime(new Date(localStartTime));
            booking.getBookingAuxiliary().setLocalEndDateTime(new Date(localEndTime));

            // A value of 0 means no last-modified time was sent, so the assembled value is left as
            // it is.
            if (baDto.getLastModifiedMillis() != 0L) {
                booking.getBookingAuxiliary().setLastModified(new Date(baDto.getLastModifiedMillis()));
            }

            // The event is saved and flushed before the booking is persisted, so the booking
            // refers to a stored event.
            booking.setEvent(saveEvent(bookingDto, startDate, endDate));

            booking = this.bookingDao.makePersistent(booking);
        } else {
            log.debug("Updating existing booking:  {}", booking.getHashedExternalBookingId());

            // only some fields can be updated.
            BookingAuxiliaryDto baDto = bookingDto.getBookingAuxiliary();
            BookingAuxiliary ba = booking.getBookingAuxiliary();
            ba.setLastTroll(new Date(baDto.getLastTrollMillis()));

            // only need to recalculate the local start and end time if those have been changed.
            if (!startDate.equals(new Date(booking.getStartDateTime().getTime())) || !endDate.equals(new Date(booking.getEndDateTime().getTime()))) {
                TimeZone local = this.locationService.getTimeZone(booking.getLocation().getId());
                long localStartTime = bookingDto.getStartDateTimeMillis() + local.getOffset(bookingDto.getStartDateTimeMillis());
                long localEndTime = bookingDto.getEndDateTimeMillis() + local.getOffset(bookingDto.getEndDateTimeMillis());
                ba.setLocalStartDateTime(new Date(localStartTime));
                ba.setLocalEndDateTime(new Date(localEndTime));
            }

            if (baDto.getLastModifiedMillis() != 0L) {
                ba.setLastModified(new Date(baDto.getLastModifiedMillis()));
            }

            // Every aux field is overwritten from the DTO, including nulls, so a caller sending a
            // partial DTO clears the fields it left out.
            ba.setAuxInt1(baDto.getAuxInt1());
            ba.setAuxInt2(baDto.getAuxInt2());
            ba.setAuxInt3(baDto.getAuxInt3());
            ba.setAuxInt4(baDto.getAuxInt4());
            ba.setAuxInt5(baDto.getAuxInt5());
            ba.setAuxMemo1(baDto.getAuxMemo1());
            ba.setAuxMemo2(baDto.getAuxMemo2());
            ba.setAuxMemo3(baDto.getAuxMemo3());
            ba.setAuxText1(baDto.getAuxText1());
            ba.setAuxText2(baDto.getAuxText2());
            ba.setAuxText3(baDto.getAuxText3());
            ba.setAuxText4(baDto.getAuxText4());
            ba.setAuxText5(baDto.getAuxText5());

            // The stored dates are replaced only after the comparison above, which needs the old
            // values.
            booking.setStartDateTime(startDate);
            booking.setEndDateTime(endDate);

            // Passing the booking's dates lets saveEvent widen the event range, or overwrite it
            // for a single event.
            booking.setEvent(saveEvent(bookingDto, startDate, endDate));
        }
        // One flush covers both branches, so the returned DTO reflects the written state.
        this.bookingDao.flush();
        return this.bookingAssembler.assemble(booking);
    }

    @Override
    public BookingsDto saveBookings(Long resourceProfileId, BookingsDto bookings) {
        BookingsDto results = new BookingsDto();
        for (BookingDto b : bookings.getBookings()) {
            // Null entries are logged and dropped, so the result can be shorter than the input.
            // Each non-null booking is flushed separately inside saveBooking.
            if (b != null) {
                results.getBookings().add(saveBooking(resourceProfileId, b));
            } else {
                log.warn("A NULL BookingDto was passed across the REST API.");
            }
        }
        return results;
    }

    @Override
    public BookingsDto getBookingsForResourceProfile(Long id, Date startDate, Date endDate) {
        BookingsDto bookings = new BookingsDto();
        ResourceProfile resource = this.resourceProfileDao.findById(id, false);
        // An unmapped profile yields an empty result rather than an error. An unknown id fails
        // here because the profile is not null-checked.
        Location location = resource.getLocation();

        if (location != null) {
            List<Booking> found = this.bookingDao.findByLocationAndDate(location, startDate, endDate);
            for (Booking booking : found) {
                bookings.getBookings().add(this.bookingAssembler.assemble(booking));
            }
        }
        return bookings;
    }

    @Override
    public EventBookingsDto getBookingsForLocationAndDate(Long locationId, Long dateMillis) {
        EventBookingsDto bookings = new EventBookingsDto();

        Location loc = this.locationDao.findById(locationId, false);
        TimeZone tz = this.locationService.getTimeZone(loc.getId());
        // Day bounds are computed in the location's own zone, so the query covers local midnight
        // to local end of day.
        Date startDate = DateTimeUtils.getStartOfDay(dateMillis, tz);
        Date endDate = DateTimeUtils.getEndOfDay(dateMillis, tz);

        List<Booking> found = this.bookingDao.findByLocationAndDate(loc, startDate, endDate);

        for (Booking booking : found) {
            EventBookingDto dto = this.clientBookingAssembler.assemble(booking);

            // The offset is taken at each booking's start instant, in milliseconds. Bookings on
            // either side of a daylight-saving change can therefore carry different offsets.
            int offset = tz.getOffset(booking.getStartDateTime().getTime());
            dto.setOffset(offset);
            dto.setTzId(tz.getID());
            // StringUtils.hasText is false for null, empty and whitespace-only strings. Aux text 4
            // and aux memo 1 replace the subject and details only when they hold real text.
            if (StringUtils.hasText(booking.getBookingAuxiliary().getAuxText4())) {
                dto.setSubject(booking.getBookingAuxiliary().getAuxText4());
            }
            if (StringUtils.hasText(booking.getBookingAuxiliary().getAuxMemo1())) {
                dto.setDetails(booking.getBookingAuxiliary().getAuxMemo1());
            }

            bookings.getEventBookings().add(dto);
        }

        return bookings;
    }

    @Override
    public MonthlyBookingSummaryDto getMonthlyBookingSummaryForLocation(Long locationId, Long dateMillis) {

        Location loc = this.locationDao.findById(locationId, false);
        TimeZone tz = this.locationService.getTimeZone(loc.getId());
        // Month bounds are computed in the location's zone, and the zone id is passed to the DAO
        // for its own day grouping.
        Date startDate = DateTimeUtils.getStartOfMonth(dateMillis, tz);
        Date endDate = DateTimeUtils.getEndOfMonth(dateMillis, tz);

        MonthlyBookingSummaryDto results = new MonthlyBookingSummaryDto(locationId, startDate, endDate);

        List<DailyCount> counts = this.bookingDao.getExistingDailyCountsForMonth(loc, startDate, endDate, tz.getID());
        // When the DAO returns null the daily counts are never set on the result. An empty list
        // sets an empty list.
        if (counts != null) {
            List<DailyCountDto> list = new ArrayList<>(counts.size());
            for (DailyCount dc : counts) {
                list.add(this.mapper.map(dc, DailyCountDto.class));
            }
            results.setDailyCounts(list);
        }
        return results;
    }

    @Override
    public BookingDto getBookingByHashedExternalId(String hashedExternalBookingId) {
        return this.bookingAssembler.assemble(this.bookingDao.findByHashedExternalBookingId(hashedExternalBookingId));
    }

    @Override
    public void deleteBookingByHashedExternalId(String hashedExternalBookingId) {
        // The booking is detached from its event before deletion. The event is deleted only when
        // this was its last booking.
        Booking booking = this.bookingDao.findByHashedExternalBookingId(hashedExternalBookingId);
        if (booking != null) {
            Event e = booking.getEvent();
            e.removeBooking(booking);
            this.bookingDao.delete(booking);
            if (e.getBookings().size() == 0) {
                log.debug("Event {} has no more bookings.  Deleting it too.", e.getId());
                this.eventDao.delete(e);
            }
        }
    }

    /**
     * Delete a collection of bookings.
     * 
     * @param bookingDtos
     *            - collection of BookingDto object identifying the bookings to be deleted.
     */
    @Override
    public void deleteBookings(List<BookingDto> bookingDtos) {
        // Works in two passes. First, every booking that can be found is collected, and its event
        // is added to a set, so an event shared by several bookings is checked only once. IDs that
        // match nothing are skipped.
        List<Booking> bookingsToDelete = new ArrayList<>(50);
        Set<Event> events = new HashSet<>(10);

        for (BookingDto booking : bookingDtos) {
            Booking b = this.bookingDao.findByHashedExternalBookingId(booking.getHashedExternalBookingId());
            if (b != null) {
                bookingsToDelete.add(b);
                events.add(b.getEvent());
            }
        }
        for (Booking b : bookingsToDelete) {
            Event e = b.getEvent();
            e.removeBooking(b);
            this.bookingDao.delete(b);
        }

        // Flushing the booking deletes first makes the following emptiness checks and event
        // deletes run against the updated state.
        this.bookingDao.flush();

        for (Event event : events) {
            if (event.getBookings().size() == 0) {
                log.debug("Event {} has no more bookings.  Deleting it too.", event.getId());
                this.eventDao.delete(event);
            }
        }
        // Events are flushed before the attendee cleanup, which finds attendees with no bookings,
        // so the cleanup sees the removed events.
        this.eventDao.flush();

        // now wipe out any Attendees that no longer have bookings
        int deletedAttendees = this.attendeeDao.deleteAttendeeWithNoBookings();
        log.trace("Deleted {} attendee(s)", deletedAttendees);
    }

    @Override
    public void deleteEventByHashedExternalId(String hashedExternalEventId) {
        Event event = this.eventDao.findByHashedExternalEventId(hashedExternalEventId);
        // An unknown id is a no-op.
        if (event != null) {
            this.eventDao.delete(event);
        }
    }

    @Override
    public void deleteEventBookingByHashedExternalIdAndStart(String hashedExternalEventId, long startMillis) {
        Event event = this.eventDao.findByHashedExternalEventId(hashedExternalEventId);
        if (event != null) {
            // The booking is chosen by its event and start time in milliseconds. If there is no
            // match, nothing is deleted.
            Booking booking = this.bookingDao.findByEventAndDate(event, startMillis);
            if (booking != null) {
                log.trace("Delete booking {}", booking.getId());
                event.removeBooking(booking);
                this.bookingDao.delete(booking);
                if (event.getBookings().size() == 0) {
                    log.debug("Event {} has no more bookings.  Deleting it too.", event.getId());
                    this.eventDao.delete(event);
                }
            }
        }

        // now wipe out any Attendees that no longer have bookings
        int deletedAttendees = this.attendeeDao.deleteAttendeeWithNoBookings();
        log.trace("Deleted {} attendee(s)", deletedAttendees);
    }

    @Override
    public BookingCountDto deleteBookingsByResourceProfile(Long id) {
        BookingCountDto result = new BookingCountDto();
        ResourceProfile rp = this.resourceProfileDao.findById(id, false);
        Location loc = rp.getLocation();
        if (loc != null) {
            // An unmapped profile leaves the result DTO as constructed. Otherwise the count comes
            // from the event service's deletion.
            result.setCount(this.eventService.deleteBookingsForLocation(loc));
        }
        return result;
    }

    @Override
    public BookingCountDto deleteBookingsByResourceProfileAndDate(Long id, Date date) {
        BookingCountDto result = new BookingCountDto();
        ResourceProfile rp = this.resourceProfileDao.findById(id, false);
        Location loc = rp.getLocation();
        if (loc != null) {
            // Cleanup runs in dependency order: bookings for the date first, then events left
            // without bookings, then attendees left without bookings. Each step finds its orphans
            // only after the previous step's deletions.
            result.setCount(this.bookingDao.deleteForLocationAndDate(loc, date));
            this.eventDao.deleteEventsWithNoBookings();
            // now wipe out any Attendees that no longer have bookings
            int deletedAttendees = this.attendeeDao.deleteAttendeeWithNoBookings();
            log.trace("Deleted {} attendee(s)", deletedAttendees);
        }
        return result;

    }

    @Override
    public BookingDto touchBookingByHashedExternalId(String hashedExternalBookingId, Date lastTroll) {
        Booking booking = this.bookingDao.findByHashedExternalBookingId(hashedExternalBookingId);
        if (booking != null) {
            // Only the last-troll time changes. No flush is done here.
            booking.getBookingAuxiliary().setLastTroll(lastTroll);
        }
        // The assembler is called whether or not the booking was found.
        return this.bookingAssembler.assemble(booking);
    }

    @Override
    public BookingCountDto getBookingCountForResourceProfile(Long id, Date expiryDate, boolean checkAuxInt1) {
        BookingCountDto result = new BookingCountDto();
        ResourceProfile rp = this.resourceProfileDao.findById(id, false);
        Location loc = rp.getLocation();
        if (loc != null) {
            // The expiry date and the aux-int-1 flag are passed through to the DAO count. An
            // unmapped profile leaves the result DTO as constructed.
            result.setCount(this.bookingDao.getCountByLocationAndDate(loc, expiryDate, checkAuxInt1));
        }
        return result;
    }

    @Override
    public boolean processAdhocBookingRequest(Long locationId, BookingRequestDto bookingRequest) throws IOException {
        // The location is loaded by id and handed to the troller service. Any IOException from
        // that service propagates to the caller.
        return this.trollerService.processAdhocBookingRequest((this.locationDao.findById(locationId, false)), bookingRequest);
    }

    @Override
    public void processAdhocBookingResponse(Long resourceProfileId, BookingResponseDto bookingResponse) throws IOException {
        // Same delegation as above, but keyed by resource profile id instead of location id.
        this.trollerService.processAdhocBookingResponse((this.resourceProfileDao.findById(resourceProfileId, false)), bookingResponse);
    }

    //
    // DI Setters
    //

    public TrollerDao getTrollerDao() {
        return this.trollerDao;
    }

    public void setTrollerDao(TrollerDao trollerDao) {
        this.trollerDao = trollerDao;
    }

    public TrollerMessageDao getTrollerMessageDao() {
        return this.trollerMessageDao;
    }

    public void setTrollerMessageDao(TrollerMessageDao trollerMessageDao) {
        this.trollerMessageDao = trollerMessageDao;
    }

    public TrollerAssembler getTrollerAssembler() {
        return this.trollerAssembler;
    }

    public void setTrollerAssembler(TrollerAssembler trollerAssembler) {
        this.trollerAssembler = trollerAssembler;
    }

    public TrollerMessageAssembler getTrollerMessageAssembler() {
        return this.trollerMessageAssembler;
    }

    public void setTrollerMessageAssembler(TrollerMessageAssembler trollerMessageAssembler) {
        this.trollerMessageAssembler = trollerMessageAssembler;
    }

    public ConcurrentMap<String, Date> getLastContact() {
        return this.lastContact;
    }

    /**
     * The map is stored by reference, so the caller's instance receives every heartbeat put.
     */
    public void setLastContact(ConcurrentMap<String, Date> lastContact) {
        this.lastContact = lastContact;
    }

    public ResourceProfileDao getResourceProfileDao() {
        return this.resourceProfileDao;
    }

    public void setResourceProfileDao(ResourceProfileDao resourceProfileDao) {
        this.resourceProfileDao = resourceProfileDao;
    }

    public ResourceProfileAssembler getResourceProfileAssembler() {
        return this.resourceProfileAssembler;
    }

    public void setResourceProfileAssembler(ResourceProfileAssembler resourceProfileAssembler) {
        this.resourceProfileAssembler = resourceProfileAssembler;
    }

    public EventService getEventService() {
        return this.eventService;
    }

    public void setEventService(EventService eventService) {
        this.eventService = eventService;
    }

    public EventFacade getEventFacade() {
        return this.eventFacade;
    }

    public void setEventFacade(EventFacade eventFacade) {
        this.eventFacade = eventFacade;
    }

    public BookingDao getBookingDao() {
        return this.bookingDao;
    }

    public void setBookingDao(BookingDao bookingDao) {
        this.bookingDao = bookingDao;
    }

    public EventDao getEventDao() {
        return this.eventDao;
    }

    public void setEventDao(EventDao eventDao) {
        this.eventDao = eventDao;
    }

    public LocationDao getLocationDao() {
        return this.locationDao;
    }

    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    public AttendeeDao getAttendeeDao() {
        return this.attendeeDao;
    }

    public void setAttendeeDao(AttendeeDao attendeeDao) {
        this.attendeeDao = attendeeDao;
    }

    public BookingAssembler getBookingAssembler() {
        return this.bookingAssembler;
    }

    public void setBookingAssembler(BookingAssembler bookingAssembler) {
        this.bookingAssembler = bookingAssembler;
    }

    public EventAssembler getEventAssembler() {
        return this.eventAssembler;
    }

    public void setEventAssembler(EventAssembler eventAssembler) {
        this.eventAssembler = eventAssembler;
    }

    public LocationAssembler getLocationAssembler() {
        return this.locationAssembler;
    }

    public void setLocationAssembler(LocationAssembler locationAssembler) {
        this.locationAssembler = locationAssembler;
    }

    public AttendeeAssembler getAttendeeAssembler() {
        return this.attendeeAssembler;
    }

    public void setAttendeeAssembler(AttendeeAssembler attendeeAssembler) {
        this.attendeeAssembler = attendeeAssembler;
    }

    public LegacyService getLegacyService() {
        return this.legacyService;
    }

    public void setLegacyService(LegacyService legacyService) {
        this.legacyService = legacyService;
    }

    public HotlistService getHotlistService() {
        return this.hotlistService;
    }

    /**
     * Hotlist updates in message polling, error reporting, sync and deletion all go through the
     * service set here.
     */
    public void setHotlistService(HotlistService hotlistService) {
        this.hotlistService = hotlistService;
    }

    public ClientBookingAssembler getClientBookingAssembler() {
        return this.clientBookingAssembler;
    }

    public void setClientBookingAssembler(ClientBookingAssembler clientBookingAssembler) {
        this.clientBookingAssembler = clientBookingAssembler;
    }

    public Mapper getMapper() {
        return this.mapper;
    }

    public void setMapper(Mapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Only the two ad hoc booking methods use this service.
     */
    public TrollerService getTrollerService() {
        return this.trollerService;
    }

    public void setTrollerService(TrollerService trollerService) {
        this.trollerService = trollerService;
    }

    public MessageSource getMessageSource() {
        return this.messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * Each time-zone lookup in this class goes through this service, by location id.
     */
    public LocationService getLocationService() {
        return this.locationService;
    }

    public void setLocationService(LocationService locationService) {
        this.locationService = locationService;
    }

    public ClientGatewayDao getClientGatewayDao() {
        return this.clientGatewayDao;
    }

    public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
        this.clientGatewayDao = clientGatewayDao;
    }
}
