/*
 * Contract for reading and deleting the status record that links one RFID tag to one reader; the
 * delete reports how many rows it removed.
 */
package com.evvato.rms.dao.rfid;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.model.rfid.RfidTag;
import com.evvato.rms.model.rfid.RfidTagStatus;

public interface RfidTagStatusDao extends GenericDao<RfidTagStatus, Long> {
    RfidTagStatus findByTagAndReader(RfidTag tag, RfidReader reader);
    
    int removeByTagAndReader(RfidTag tag, RfidReader reader);
}
