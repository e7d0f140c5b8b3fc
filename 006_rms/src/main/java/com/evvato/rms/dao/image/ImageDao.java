/*
 * Data-access contract for Image entities keyed by Long, with only GenericDao's operations.
 */
package com.evvato.rms.dao.image;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.image.Image;

public interface ImageDao extends GenericDao<Image, Long> {
}
