package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetFirmwareHistoryDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetFirmwareHistory;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asset Firmware History Dao.
 */
public class AssetFirmwareHistoryDaoImpl extends GenericHibernateDao<AssetFirmwareHistory, Long> implements AssetFirmwareHistoryDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Asset Firmware History Dao Constructor.
	 */
	public AssetFirmwareHistoryDaoImpl() {

		log.debug("AssetFirmwareHistoryDaoImpl constructed");

	}

	/**
	 * Retrieve Asset Firmware History by Asset.
	 * 
	 * @param asset the asset (not null).
	 * @return list of asset firmware histories.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AssetFirmwareHistory> getFirmwareHistoryByAsset(final Asset asset) {
		
		log.debug("getFirmwareHistoryByAsset()");
		
		// There is no ordering, so entries come in database order. An asset with no history gives
		// an empty list.
		Query q = factory.getCurrentSession().createQuery("from AssetFirmwareHistory where asset=:asset");
		
		q.setEntity("asset", asset);
		
		return (List<AssetFirmwareHistory>) q.list();
		
	}

}
