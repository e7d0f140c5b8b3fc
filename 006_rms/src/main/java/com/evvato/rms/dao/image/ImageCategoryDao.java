/*
 * Data-access contract for ImageCategory entities keyed by Long, with only GenericDao's
 * operations.
 */
package com.evvato.rms.dao.image;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.image.ImageCategory;

public interface ImageCategoryDao extends GenericDao<ImageCategory, Long> {
}
