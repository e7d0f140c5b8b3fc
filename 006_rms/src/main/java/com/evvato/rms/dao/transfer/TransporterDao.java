package com.evvato.rms.dao.transfer;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.transfer.Transporter;

import java.util.List;

/**
 * Lookups and bulk status updates for transporters.
 */
public interface TransporterDao extends GenericDao<Transporter, Long>{
    /** Finds Transporters with the passed in name
     * @param name Transporter name to find
     * @return The Transporter with the passed in name or null if one does not exist
     */
    Transporter findByName(String name);

	/** Finds Transporters with the passed communication status.
	 * @return List of Transporters that match the passed in communication status
	 */
	List<Transporter> findByCommunicationStatus(boolean communicationActive);
	
	/** Updates the communication active status for all Transporters in the DAO.
	 * @return Number of Transporters that had their status updated
	 */
	int updateCommunicationActiveForAll(boolean communicationActive);
}
