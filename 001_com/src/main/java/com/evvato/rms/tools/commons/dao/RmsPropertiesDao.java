/*
 * Contract for loading the current and default RMS settings and saving them back.
 */
package com.evvato.rms.tools.commons.dao;

import com.evvato.rms.tools.commons.model.RmsPropertiesModel;

public interface RmsPropertiesDao {
	
	RmsPropertiesModel get();
	RmsPropertiesModel getDefaults();
	void save(RmsPropertiesModel rmsProperties);
}
