/*
 * Contract for control method groups, found by name, parent group and asset together, plus a bulk
 * delete that returns how many of an asset's groups were removed.
 */
package com.evvato.rms.dao.controlmacro;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;

public interface ControlMethodGroupDao extends
		GenericDao<ControlMethodGroup, Long> {

	public ControlMethodGroup findByNameParentAndAsset(String name,
			ControlMethodGroup controlMethodGroup, Asset asset);

	int deleteByAsset(Asset asset);
}
