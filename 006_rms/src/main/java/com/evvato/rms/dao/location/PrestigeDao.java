package com.evvato.rms.dao.location;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.location.Prestige;

import java.util.List;

public interface PrestigeDao extends GenericDao<Prestige, Long> {

	/**
	 * Finds a Prestige by its name
	 * 
	 * @param name
	 * @return the Prestige found or null
	 */
	public Prestige findByPrestigeName(String name);

	/**
	 * All Prestige records in ascending ordinal order.
	 */
	public List<Prestige> findAllOrderedByOrdinal();
}
