/*
 * Builds an AppointmentsChangedMessage whose single date entry is today's day, month and year,
 * read from a Calendar in the server's default time zone and locale.
 */
package com.evvato.rms.service.legacy.messagehandlers.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSDateEntry;
import com.evvato.rms.legacy.messages.appointmenttroller.AppointmentsChangedMessage;

import java.util.ArrayList;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppointmentsChangedHandler
{
    private Logger log = LoggerFactory.getLogger(this.getClass());
    
    public AppointmentsChangedHandler()
    {
        log.trace("constructed AppointmentsChangedHandler");
    }
    
    public AppointmentsChangedMessage outboundMessage()
    {
        AppointmentsChangedMessage response = new AppointmentsChangedMessage();
        
        // Reports only the current date as changed.
        ArrayList<RMSDateEntry> dateEntries = new ArrayList<RMSDateEntry>(0);
        
        // The default time zone decides which day counts as today near midnight.
        Calendar date = Calendar.getInstance();
        date.setTime(date.getTime());
        
        // Only the start day, month and year are filled; the entry carries no time of day.
        RMSDateEntry entry = new RMSDateEntry();
        entry.setStartDay(date.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so a calendar in December gives 11 and the entry gets 12.
        entry.setStartMonth(date.get(Calendar.MONTH) + 1);
        entry.setStartYear(date.get(Calendar.YEAR));
        
        dateEntries.add(entry);
        
        // The count is written separately from the array and must match its length of one.
        response.setNumDateEntries(1);
        response.setDateEntries(dateEntries.toArray(new RMSDateEntry[dateEntries.size()]));
        
        return response;
    }
}
