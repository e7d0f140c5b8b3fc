package com.evvato.rms.utility;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates one day at a time from a start date to an end date, both days included. Each date
 * returned keeps the start date's time of day.
 */
public class DateIterator implements Iterator<Date> {

    private final Calendar current = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public DateIterator(Date startDate, Date endDate) {
        current.setTime(startDate);
        end.setTime(endDate);
    }

    @Override
    public boolean hasNext() {
        return current.get(Calendar.YEAR) < end.get(Calendar.YEAR)
                || (current.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                        && current.get(Calendar.DAY_OF_YEAR) <= end.get(Calendar.DAY_OF_YEAR));
    }

    @Override
    public Date next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Date date = current.getTime();
        current.add(Calendar.DAY_OF_YEAR, 1);
        return date;
    }
}
