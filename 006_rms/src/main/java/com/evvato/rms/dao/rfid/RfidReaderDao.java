/*
 * Contract for finding RFID readers beyond generic persistence: one reader by address within a
 * client gateway, or every reader under a gateway.
 */
package com.evvato.rms.dao.rfid;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.rfid.RfidReader;

import java.util.List;

public interface RfidReaderDao extends GenericDao<RfidReader, Long>{
    RfidReader findByReaderAddress(String address, ClientGateway clientGateway);
    List<RfidReader> findReadersByClientGateway(ClientGateway clientGateway);
}
