package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.Manufacturer;

/**
 * Manufacturers keyed by Long. The only addition to GenericDao is a lookup by name.
 */
public interface ManufacturerDao extends GenericDao<Manufacturer, Long> {

    /**
     * Finds a Manufacturer based on name.
     *
     * @param manufacturerName Name to search on
     * @return The matching manufacturer, if any
     */
    Manufacturer findByManufacturerName(String manufacturerName);

}
