/*
 * Contract for RFID tag lookups beyond generic persistence: one tag by tag id, all unassigned
 * tags, and a sorted, optionally filtered page with its total count.
 */
package com.evvato.rms.dao.rfid;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.model.rfid.RfidTag;

import java.util.List;

public interface RfidTagDao extends GenericDao<RfidTag, Long>{
    RfidTag findByTagID(String tagID);

    List<RfidTag> findAllUnassigned();

    PagedResult<RfidTag> findPagedResult(int rowStart, int numOfRecords, String sortField, boolean sortDescending, boolean unassignedOnly);
}
