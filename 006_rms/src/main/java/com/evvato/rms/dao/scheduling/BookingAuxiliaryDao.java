package com.evvato.rms.dao.scheduling;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.scheduling.BookingAuxiliary;

/**
 * The BookingAuxiliaryDao interface.
 */
public interface BookingAuxiliaryDao extends GenericDao<BookingAuxiliary, Long> {
  // No need for extra methods here
}
