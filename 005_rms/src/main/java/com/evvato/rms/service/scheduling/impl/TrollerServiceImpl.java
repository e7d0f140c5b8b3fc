package com.evvato.rms.service.scheduling.impl;

import com.evvato.rms.CreateBookingException;
import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.TrollerCommunicationException;
import com.evvato.rms.dao.scheduling.TrollerDao;
import com.evvato.rms.dto.scheduling.BookingRequestDto;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.scheduling.TrollerMessage;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.location.LocationService;
import com.evvato.rms.service.scheduling.TrollerService;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.oxm.Marshaller;

/**
 * Talks to trollers by queuing TrollerMessage entries on the Troller entity. These persist with
 * the surrounding transaction and are handed out, then cleared, through
 * RestTrollerManager.getTrollerMessages.
 */
public class TrollerServiceImpl implements TrollerService {

    private Logger log = LoggerFactory.getLogger(getClass());

    private MessageSource messageSource;

    private Marshaller marshaller;

    private ClientService clientService;

    private HotlistService hotlistService;

    private LocationService locationService;

    /*
     * DAOs
     */
    private TrollerDao trollerDao;

    /*
     * Facades
     */
    private EventFacade eventFacade;

    public TrollerServiceImpl() {
        log.trace("TrollerServiceImpl constructed");
    }

    /***********************************************************************************************
     * METHODS
     **********************************************************************************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void informOfMapping(ResourceProfile rp) {
        Troller troller = rp.getTroller();

        // The profile must already have a troller. The external id in the message identifies the
        // profile to the receiving side.
        troller.addTrollerMessage(new TrollerMessage("resource_profile_mapped", rp.getExternalId()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void informOfUnmapping(ResourceProfile rp) {

        // remove from hotlist if necessary
        Set<Hotlist> hotlists = rp.getHotlists();
        // Null and empty hotlist sets both skip the hotlist service call.
        if (hotlists != null && !(hotlists.isEmpty())) {
            hotlistService.removeResourceProfileFromHotlist(rp);
        }

        // then inform the sc that it has been removed
        Troller troller = rp.getTroller();
        // The hotlist cleanup above runs before this message is queued.
        troller.addTrollerMessage(new TrollerMessage("resource_profile_unmapped", rp.getExternalId()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean processAdhocBookingRequest(Location location, BookingRequestDto bookingRequest) throws IOException {

        // retrieve the resource profile DTO for this location
        boolean success = false;
        ResourceProfile rp = location.getResourceProfile();
        if (rp != null) {

            // first check that the troller is currently able to communicate with the orchestrator
            if (rp.getTroller().isCommunicationActive()) {

                // Take care of creation requests (type 0)
                if (0 == bookingRequest.getType()) {

                    // "Today" is judged in the location's time zone, not the server's. For
                    // example, 23:30 at a UTC-5 location is already the next day in UTC, but it
                    // still counts as today here.
                    TimeZone tz = locationService.getTimeZone(location.getId());
                    Calendar now = Calendar.getInstance(tz);
                    Calendar req = Calendar.getInstance(tz);
                    // Only type 0 (create) requests get the date checks below; other types go
                    // straight to being queued.
                    req.setTimeInMillis(bookingRequest.getStartDateTime());
                    // check if the request is for a day other than today
                    if ((now.get(Calendar.YEAR) != req.get(Calendar.YEAR))
                            || (now.get(Calendar.MONTH) != req.get(Calendar.MONTH))
                            || (now.get(Calendar.DAY_OF_MONTH) != req.get(Calendar.DAY_OF_MONTH))) {
                        log.warn("Cannot CREATE an ad-hoc booking for future or past date:  {}", req.getTime());
                        // throw an exception to tell the client why it failed
                        throw new CreateBookingException();
                    }
                    // check if the request starts more than an hour before now, still today
                    if ((now.get(Calendar.YEAR) == req.get(Calendar.YEAR))
                            && (now.get(Calendar.MONTH) == req.get(Calendar.MONTH))
                            && (now.get(Calendar.DAY_OF_MONTH) == req.get(Calendar.DAY_OF_MONTH))
                            && (now.get(Calendar.HOUR_OF_DAY) > (req.get(Calendar.HOUR_OF_DAY) + 1))) {
                        // Only hours are compared; minutes are ignored. With now at 14:59 and a
                        // start of 13:00, 14 > 14 is false, so the request is accepted. With now
                        // at 15:00 and a start of 13:59, 15 > 14 is true, so it is rejected. Later
                        // start times on the same day always pass.
                        log.warn("Cannot CREATE an ad-hoc booking starting more than an hour ago:  {}", req.getTime());
                        // throw an exception to tell the client why it failed
                        throw new CreateBookingException();
                    }
                }

                // complete the request and then marshal it and send it to the sc
                bookingRequest.setResourceProfile(rp.getId());
                // Details longer than 3000 characters are cut to the first 3000; a 4200-character
                // text keeps 3000. Null details stay null.
                if (bookingRequest.getDetails() != null) {
                    // Trim the string details to the first 3000 characters if longer than this.
                    bookingRequest.setDetails(bookingRequest.getDetails().substring(
                            0,
                            Math.min(bookingRequest.getDetails().length(), 3000)));
                }
                // 500 is only the initial buffer size; the writer grows as needed.
                StringWriter sw = new StringWriter(500);
                // Marshalled after the profile id is set and the details are trimmed, so the
                // payload carries both.
                marshaller.marshal(bookingRequest, new StreamResult(sw));
                // Now set the booking request as payload in the TrollerMessage, and send it to the gateway
                Troller troller = rp.getTroller();
                troller.addTrollerMessage(new TrollerMessage("booking_request", sw.toString()));
                success = true;
            }
            else {
                // communication is inactive
                throw new TrollerCommunicationException();
            }
        }
        else {
            log.error("Resource profile for location {} could not be found.  Cannot process booking request.",
                    location.getId());
            // throw an exception to tell the client why it failed
            throw new ObjectNotFoundException(messageSource, ResourceProfile.class.getSimpleName());
        }
        // Every failure path throws, so this method returns true or throws and never returns
        // false.
        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processAdhocBookingResponse(ResourceProfile resourceProfile, BookingResponseDto bookingResponse)
            throws IOException {

        // here we need to relay the booking response to the correct sc
        Location loc = resourceProfile.getLocation();
        // The response is relayed only for a profile mapped to a location; the location id is
        // stamped on it first. The not-found error names ClientGateway, not Location.
        if (loc != null) {
            bookingResponse.setLocation(loc.getId());
            // The target gateway is taken from the response itself.
            clientService.informClientOfBookingResponse(bookingResponse.getClientGatewayUid(), bookingResponse);
        }
        else {
            log.error("Location for resource profile {} could not be found.  Cannot process booking response.",
                    resourceProfile.getId());
            // throw an exception to tell the client why it failed
            throw new ObjectNotFoundException(messageSource, ClientGateway.class.getSimpleName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateCommunicationStatus(Troller troller, boolean communicationActive) {

        // Merge the troller to the current session
        troller = trollerDao.merge(troller);

        // update the communication active flag
        troller.setCommunicationActive(communicationActive);
        // Update modified date
        troller.setModified(new Date());

        // An error event is raised on every call that sets the flag inactive, even if the troller
        // was already inactive. Going active raises nothing. Changes apply to the merged instance
        // returned by the DAO, not to the object passed in.
        if (!communicationActive) {

            // we need to send a communication-error event so the user can be informed
            eventFacade.generateTrollerCommunicationErrorEvent(troller.getId());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int updateAllTrollersCommunicationStatus(boolean communicationActive) {

        // Unlike updateCommunicationStatus, this bulk update raises no communication-error events
        // and returns the DAO's row count.
        log.debug("Update all Trollers to online={}", communicationActive);

        // Update all trollers to communication active true/false and return number of rows updated
        return trollerDao.updateCommunicationActiveForAll(communicationActive);
    }

    /***********************************************************************************************
     * GETTERS and SETTERS
     **********************************************************************************************/

    public TrollerDao getTrollerDao() {
        return trollerDao;
    }

    /**
     * No collaborator is null-checked where it is used, so each one a called method needs must be
     * set.
     */
    public void setTrollerDao(TrollerDao trollerDao) {
        this.trollerDao = trollerDao;
    }

    public EventFacade getEventFacade() {
        return eventFacade;
    }

    public void setEventFacade(EventFacade eventFacade) {
        this.eventFacade = eventFacade;
    }

    public Marshaller getMarshaller() {
        return marshaller;
    }

    public void setMarshaller(Marshaller marshaller) {
        this.marshaller = marshaller;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public ClientService getClientService() {
        return clientService;
    }

    public void setClientService(ClientService clientService) {
        this.clientService = clientService;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public void setLocationService(LocationService locationService) {
        this.locationService = locationService;
    }

    public HotlistService getHotlistService() {
        return hotlistService;
    }

    public void setHotlistService(HotlistService hotlistService) {
        this.hotlistService = hotlistService;
    }

}
