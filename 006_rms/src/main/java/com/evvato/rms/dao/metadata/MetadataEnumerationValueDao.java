package com.evvato.rms.dao.metadata;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.metadata.MetadataEnumerationValue;

/**
 * Metadata Enumeration Value Dao Interface
 */
public interface MetadataEnumerationValueDao extends GenericDao<MetadataEnumerationValue, Long> {

}
