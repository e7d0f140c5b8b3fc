/*
 * Data-access contract for ImageDictionary entities keyed by Long, adding a lookup by key string.
 */
package com.evvato.rms.dao.image;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.image.ImageDictionary;

public interface ImageDictionaryDao extends GenericDao<ImageDictionary, Long> {

	public ImageDictionary findByKey(String key);
}
