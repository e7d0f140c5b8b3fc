/*
 * Serves metadata definitions over REST, each handler logging the request URI and delegating to
 * the injected MetadataManager. Reads come back as a single DTO, a plain list or a
 * MetadataDefinitionsDto wrapper depending on the endpoint. Saves go through one POST, and deletes
 * go through a batch DELETE that loops per id. The handlers write to the inherited logger and
 * dereference metadataManager without a check, so setMetadataManager must be called before any
 * request is served.
 */
package com.evvato.rms.rest.ui.controller.metadata;

import com.evvato.rms.dto.metadata.MetadataDefinitionDto;
import com.evvato.rms.dto.metadata.MetadataDefinitionsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.metadata.MetadataManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MetadataDefinitionController extends BaseController {

    /**
     * Null until setMetadataManager runs; every handler below depends on it.
     */
    private MetadataManager metadataManager;

    public MetadataDefinitionController() {
        log.trace("MetadataDefinitionController() constructed");
    }

    @RequestMapping(value = "/metadataDefinitions/{mid}", method = RequestMethod.GET, produces = { "application/json", "application/xml" })
    MetadataDefinitionDto getMetadataDefinitionsById(@PathVariable(value = "mid") final Long metadataDefinitionId, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (getMetadataDefinitionById) - {}", request.getRequestURI());
        return metadataManager.getMetadataDefinitionById(metadataDefinitionId);
    }

    /**
     * Category is optional: ?category=3 leads to getMetadataDefinitionsByCategory(3), while
     * omitting it binds null and leads to getAllMetadataDefinitions(). Either result is wrapped in
     * a fresh MetadataDefinitionsDto rather than returned as a bare list.
     */
    @RequestMapping(value = "/metadataDefinitions", method = RequestMethod.GET, produces = { "application/json", "application/xml" })
    MetadataDefinitionsDto getMetadataDefinitions(@RequestParam(value = "category", required = false) final Integer category, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (getMetadataDefinitions) - {}", request.getRequestURI());
        MetadataDefinitionsDto metadataDefinitionsDto = new MetadataDefinitionsDto();
        if (category != null) {
            metadataDefinitionsDto.setMetadataDefinitionList(metadataManager.getMetadataDefinitionsByCategory(category));
        }
        else {
            metadataDefinitionsDto.setMetadataDefinitionList(metadataManager.getAllMetadataDefinitions());
        }
        return metadataDefinitionsDto;
    }

    /**
     * Returns the manager's list as is; Spring prefers the literal "/location" path over the
     * "{mid}" pattern, so "location" is not parsed as an id.
     */
    @RequestMapping(value = "/metadataDefinitions/location", method = RequestMethod.GET, produces = { "application/json", "application/xml" })
    List<MetadataDefinitionDto> getUniqueLocationMetadata(final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (getUniqueLocationMetadata) - {}", request.getRequestURI());
        return metadataManager.getUniqueLocationMetadata();
    }

    /**
     * Same shape as the location endpoint, fed by getUniqueAssetMetadata(); the literal "/asset"
     * path likewise wins over "{mid}".
     */
    @RequestMapping(value = "/metadataDefinitions/asset", method = RequestMethod.GET, produces = { "application/json", "application/xml" })
    List<MetadataDefinitionDto> getUniqueAssetMetadata(final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (getUniqueAssetMetadata) - {}", request.getRequestURI());
        return metadataManager.getUniqueAssetMetadata();
    }

    /**
     * The body is bound to a MetadataDefinitionDto, and the DTO the manager returns is what the
     * client receives, so fields the manager fills in appear in the response.
     */
    @RequestMapping(value = "/saveMetadataDefinition", method = RequestMethod.POST, produces = { "application/json", "application/xml" })
    MetadataDefinitionDto savMetadataDefinition(@RequestBody final MetadataDefinitionDto metadataDefinitionDto, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("POST (savMetadataDefinition) - {}", request.getRequestURI());
        return metadataManager.saveMetadataDefinition(metadataDefinitionDto);
    }

    /**
     * Only each entry's id is read; other fields in the posted DTOs are ignored. Deletion is one
     * manager call per entry in list order, so an empty list deletes nothing yet still answers
     * 204, and if a call throws, the ids before it have already been handed to the manager.
     */
    @RequestMapping(value = "/deleteMetadataDefinitions", method = RequestMethod.DELETE, produces = { "application/json" })
    public void deleteMetadataDefinitions(@RequestBody final MetadataDefinitionsDto metadataDefinitionsDto, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("DELETE (deleteMetadataDefinitions) - {}", request.getRequestURI());
        metadataDefinitionsDto.getMetadataDefinitionList().forEach(dto -> metadataManager.deleteMetadataDefinitionById(dto.getId()));
        // Reached only if every delete returns normally; an exception skips the 204.
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    public MetadataManager getMetadataManager() {
        return metadataManager;
    }

    public void setMetadataManager(MetadataManager metadataManager) {
        this.metadataManager = metadataManager;
    }

}
