package com.evvato.rms.assembler;

import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.dto.BaseDto;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.dozer.Mapper;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * This abstract class provides a foundational class for all assemblers. This
 * class ensures that all assemblers behave in a consistent way in the
 * application and follow the assembler pattern. As such, it uses a mapping
 * framework to simplify the process of transferring information between
 * DTOs and entities and vice-versa.
 */
public abstract class BaseAssembler<MODEL, DTO extends BaseDto> {
    /**
     * One static logger serves every subclass, so subclass messages appear under BaseAssembler's
     * name.
     */
    private static Logger log = LoggerFactory.getLogger(BaseAssembler.class);
    /**
     * The type arguments are read from the runtime class's direct generic superclass, MODEL first
     * and DTO second. A subclass whose direct superclass is not parameterized, such as a subclass
     * of a concrete assembler, fails here with ClassCastException on construction.
     */
    @SuppressWarnings("unchecked")
    private Class<MODEL> modelClass = (Class<MODEL>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    @SuppressWarnings("unchecked")
    private Class<DTO> dtoClass = (Class<DTO>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    /**
     * Set only through the setters below; mapping calls fail until the mapper has been set.
     */
    private Mapper mapper;
    private MessageSource messageSource;

    /**
     * Instantiates a representation of the entity as a DTO for use outside of
     * the internal services of the application.
     *
     * @param model The entity to be represented as a DTO, must not be null.
     * @return An instantiated DTO representing the entity.
     */
    public DTO assemble(MODEL model) {
        // A null entity is reported as ObjectNotFoundException named after the model class, not as
        // an argument error.
        if (model == null) {
            throw new ObjectNotFoundException(messageSource, modelClass.getSimpleName());
        }
        log.trace("Assembling model<{}> to DTO<{}>",
                model.getClass().getName(),
                dtoClass.getName());
        // Mapping failures become ObjectNotFoundException; the MappingException itself is neither
        // logged nor passed on.
        try {
            return mapper.map(model, dtoClass);
        } catch (MappingException ex) {
            log.warn("Unable to make {} because object not found", dtoClass.getSimpleName());
            throw new ObjectNotFoundException(messageSource, modelClass.getSimpleName());
        }
    }

    /**
     * Instantiates a representation of the entity as a DTO for use outside of
     * the internal services of the application.
     *
     * @param model The entity to be represented as a DTO, must not be null.
     * @param mapId The identifier of the map configuration to be used, if a map
     * ID is provided.
     * @return An instantiated DTO representing the entity.
     */
    public DTO assemble(MODEL model, String mapId) {
        if (model == null) {
            throw new ObjectNotFoundException(messageSource, modelClass.getSimpleName());
        }
        log.trace("Assembling model<{}> to DTO<{}> using map<{}>",
                model.getClass().getName(),
                dtoClass.getName(),
                mapId);
        // Without a map ID the default mapping is used, so the null check and trace log run a
        // second time.
        if (mapId == null) {
            return assemble(model);
        }
        try {
            return mapper.map(model, dtoClass, mapId);
        } catch (MappingException ex) {
            log.warn("Unable to make {} because object not found", dtoClass.getSimpleName());
            throw new ObjectNotFoundException(messageSource, modelClass.getSimpleName());
        }
    }

    /**
     * Instantiates an entity based on information found in a DTO.
     *
     * @param dto The DTO to be used to create an entity, must not be null.
     * @return An entity based on the information provided in the DTO.
     */
    public MODEL assemble(DTO dto) {
        if (dto == null) {
            throw new ObjectNotFoundException(messageSource, dtoClass.getSimpleName());
        }
        log.trace("Assembling DTO<{}> to model<{}>",
                dto.getClass().getName(),
                modelClass.getName());
        // In this direction a MappingException is not translated and reaches the caller as is.
        return mapper.map(dto, modelClass);
    }

    /**
     * Creates an entity based on information found in a DTO. This method also
     * takes a String parameter, which is a reference to a bean mapping
     * configuration which can change the behavior of the mapper.
     *
     * @param dto The DTO to be used to create an entity, must not be null.
     * @param mapId The identifier of the map configuration to be used.
     * @return An entity based on the information provided in the DTO.
     */
    public MODEL assemble(DTO dto, String mapId) {
        if (dto == null) {
            throw new ObjectNotFoundException(messageSource, dtoClass.getSimpleName());
        }
        log.trace("Assembling DTO<{}> to model<{}> using map<{}>",
                dto.getClass().getName(),
                modelClass.getName(),
                mapId);
        return mapper.map(dto, modelClass, mapId);
    }

    /**
     * Creates a <code>List</code> of DTOs based on the items in the
     * entity-<code>Collection</code>, which is provided as a parameter.
     *
     * @param models The <code>Collection</code> of entities used to create the DTOs.
     * @return A <code>List</code> of DTOs corresponding to each entity provided as a parameter.
     */
    public List<DTO> assemble(Collection<MODEL> models) {
        // A null collection is an argument error, but a null element raises
        // ObjectNotFoundException from the single-item call. An empty collection yields an empty
        // list.
        if (models == null) {
            throw new IllegalArgumentException("Cannot assemble a null Collection of MODELs");
        }
        // Each element goes through the overridable single-item method, so subclass overrides
        // apply to every element.
        return models.stream()
                .map(m -> assemble(m))
                .collect(Collectors.toList());
    }

    /**
     * Creates a list of DTOs based on the items in the entity collection,
     * which is provided as a parameter. This method also takes a String
     * parameter, which is a reference to a bean mapping configuration which can
     * change the behavior of the mapper.
     *
     * @param models The collection of entities used to create the DTOs.
     * @param mapId The identifier of the map configuration to be used.
     * @return A list of DTOs corresponding to each entity provided as a parameter.
     */
    public List<DTO> assemble(Collection<MODEL> models, String mapId) {
        if (models == null) {
            throw new IllegalArgumentException("Cannot assemble a null Collection of MODELs");
        }
        if (mapId == null) {
            return assemble(models);
        }
        return models.stream()
                .map(m -> assemble(m, mapId))
                .collect(Collectors.toList());
    }

    /**
     * Merges a DTO into an entity, without checking for versions.
     *
     * @param source The source DTO, must not be null.
     * @param target The target entity, must not be null.
     */
    public void unsafeMerge(DTO source, MODEL target) {
        // No version check and no null check: a null source or target is handled only in the log
        // line and is handed to the mapper unchanged.
        log.trace("Unsafely merging DTO<{}> into model<{}>",
                source != null ? source.getClass().getName() : null,
                target != null ? target.getClass().getName() : null);
        mapper.map(source, target);
    }

    /**
     * Merges a DTO into an entity, without checking for versions.
     *
     * @param source The source DTO, must not be null.
     * @param target The target entity, must not be null.
     * @param mapId The identifier of the map configuration to be used.
     */
    public void unsafeMerge(DTO source, MODEL target, String mapId) {
        log.trace("Unsafely merging DTO<{}> into model<{}> using map<{}>",
                source != null ? source.getClass().getName() : null,
                target != null ? target.getClass().getName() : null,
                mapId);
        mapper.map(source, target, mapId);
    }

    public Mapper getMapper() {
        return mapper;
    }

    public void setMapper(final Mapper mapper) {
        this.mapper = mapper;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public static Logger getLog() {
        return log;
    }

}
