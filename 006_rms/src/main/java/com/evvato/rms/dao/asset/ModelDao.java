package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.Manufacturer;
import com.evvato.rms.model.asset.Model;

import java.util.List;

/**
 * Models keyed by Long, with lookup by name and per-manufacturer listing and counting.
 */
public interface ModelDao extends GenericDao<Model, Long> {

    /**
     * @param name The name of the model.
     * @return A Model that matches the name provided
     */
    Model findByModelName(String name);

    /**
     * Returns every model of the manufacturer as a list.
     */
    List<Model> findByManufacturer(Manufacturer manufacturer);

    List<Model> findByManufacturerPaged(Manufacturer manufacturer);

    /**
     * Returns a primitive long, unlike the boxed Integer of the inherited getCount, so it can
     * never be null.
     */
    long getModelCountByManufacturer(Manufacturer manufacturer);

}
