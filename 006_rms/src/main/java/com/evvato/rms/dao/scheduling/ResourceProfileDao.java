package com.evvato.rms.dao.scheduling;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;

import java.util.List;

/**
 * An interface for all operations related to {@link ResourceProfile}.
 */
public interface ResourceProfileDao extends GenericDao<ResourceProfile, Long> {

  /**
   * Find an {@link ResourceProfile} with the given external id.
   * 
   * @param externalId
   *          - the exact text to find.
   * @return the ResourceProfile or <code>null</code> if not found.
   */
  ResourceProfile findByExternalId(String externalId);

  /**
   * Find an {@link ResourceProfile} by the given {@link Troller} and {@code hashedExternalId}.
   * 
   * @param troller
   *          - the {@link Troller} that this resource lives for.
   * @param hashedExternalId
   *          - the {@code hashedExternalId} that this resource lives for.
   * @return the ResourceProfile or <code>null</code> if not found.
   */
  ResourceProfile findByTrollerAndHashedExternalId(Troller troller, String hashedExternalId);

  /**
   * Find all the unmapped (i.e. not associated to a {@link Location}) {@link ResourceProfile}s. The list will be sorted on the
   * {@link ResourceProfile#getFriendlyName()} and will never be <code>null</code>.
   * 
   * @return the unmapped ResourceProfiles or empty list of none found.
   */
  List<ResourceProfile> findAllUnmapped();
}
