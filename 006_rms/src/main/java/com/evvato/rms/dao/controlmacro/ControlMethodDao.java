/*
 * Contract for control methods, found by asset, parent group, key or fingerprint, or as the
 * methods whose fingerprint all assets in a list share. It also offers a bulk delete of an asset's
 * methods that returns the row count.
 */
package com.evvato.rms.dao.controlmacro;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;

import java.util.List;

public interface ControlMethodDao extends GenericDao<ControlMethod, Long> {

	List<ControlMethod> findByAsset(Asset asset);

	List<ControlMethod> findByParent(ControlMethodGroup parentControlMethodGroup);

	ControlMethod findByAssetAndKey(Asset asset, String key);

	List<ControlMethod> findCommonMethodsByAssets(List<Asset> assets);

	List<ControlMethod> findByFingerprint(String fingerprint);

	ControlMethod findTopByFingerprint(String fingerprint);

	ControlMethod findByAssetAndFingerprint(Asset asset, String fingerprint);

	int deleteByAsset(Asset asset);
}
