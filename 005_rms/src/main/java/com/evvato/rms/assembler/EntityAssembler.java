package com.evvato.rms.assembler;

import com.evvato.rms.StaleDataException;
import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.model.BaseEntity;

/**
 * This abstract class provides a generic class for assembling
 * <code>BaseEntity</code> classes into Data Transfer Object (DTO) instances and
 * provides a convenient means for merging DTOs into entities. As with
 * <code>BaseAssembler</code>, this class uses a mapping framework to simplify
 * the process of transferring information between DTOs and entities and
 * vice-versa.
 */
public abstract class EntityAssembler<MODEL extends BaseEntity, DTO extends BaseDto> extends BaseAssembler<MODEL, DTO> {

    /**
     * Transfers the contents of a source DTO into a target entity.
     *
     * @param source The source DTO, cannot be null.
     * @param target The target entity, cannot be null.
     */
    public void merge(DTO source, MODEL target) {
        getLog().trace("Merging DTO<{}> into model<{}>",
                source != null ? source.getClass().getName() : null,
                target != null ? target.getClass().getName() : null);
        // Mapping happens only when DTO and entity carry the same version; otherwise nothing is
        // copied and StaleDataException is thrown. A null source or target fails here with
        // NullPointerException.
        if (source.getVersion() == target.getVersion()) {
            getMapper().map(source, target);
        } else {
            getLog().debug("source version = {}, target version = {}",
                    source.getVersion(),
                    target.getVersion());
            throw new StaleDataException(getMessageSource());
        }
    }

    /**
     * Transfers the contents of a source DTO into a target entity.
     *
     * @param source The source DTO, cannot be null.
     * @param target The target entity, cannot be null.
     * @param mapId The identifier of the map configuration to be used.
     */
    public void merge(DTO source, MODEL target, String mapId) {
        getLog().trace("Merging DTO<{}> into model<{}> using map<{}>",
                source != null ? source.getClass().getName() : null,
                target != null ? target.getClass().getName() : null,
                mapId);
        // Same version rule as the two-argument merge, but a mismatch is thrown without logging
        // both versions.
        if (source.getVersion() == target.getVersion()) {
            getMapper().map(source, target, mapId);
        } else {
            throw new StaleDataException(getMessageSource());
        }
    }

}
