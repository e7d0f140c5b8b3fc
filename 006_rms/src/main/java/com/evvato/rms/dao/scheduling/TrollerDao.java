package com.evvato.rms.dao.scheduling;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.scheduling.Troller;

import java.util.List;

/** An interface for all operations related to {@link Troller}s. */
public interface TrollerDao extends GenericDao<Troller, Long> {

  /**
   * Find a Troller with the given name.
   * 
   * @param trollerName
   *          - the name of the Troller to find.
   * @return the Troller or <code>null</code> if no Troller with that name.
   */
  Troller findByName(String trollerName);

  /**
   * Find all the {@link Troller}s with the given communication active status.
   * 
   * @param communicationActive
   *          - <code>true</code> if you want only those Trollers with their communication active.
   * @return a list of Trollers with the given communication active status.
   */
  List<Troller> findByCommunicationStatus(boolean communicationActive);

  /**
   * Bulk update all Trollers communication active property to be the new value.
   * 
   * @param communicationActive
   *          - the new communication active setting.
   * @return the number of Trollers updated.
   */
  int updateCommunicationActiveForAll(boolean communicationActive);

}
