/*
 * Manages status types and lists notification template types for the UI. Three collaborators are
 * split by role: RestConfigurationManager answers the list query, ConfigurationManager saves and
 * deletes, and EnumManager supplies template types. Each is injected through its own setter and
 * dereferenced without a check, so each one must be set before the endpoint that uses it is
 * called.
 */
package com.evvato.rms.rest.ui.controller.misc;

import com.evvato.rms.dto.EnumsDto;
import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.dto.misc.StatusTypeWrapperDto;
import com.evvato.rms.dto.misc.StatusTypesDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.enumeration.EnumManager;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.misc.RestConfigurationManager;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class StatusTypeUiController extends BaseController {
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Read side only; used by getAllStatusTypes.
     */
    private RestConfigurationManager configurationManager;

    /**
     * Write side; used by the save and delete endpoints.
     */
    private ConfigurationManager configManager;

    private EnumManager enumManager;

    public StatusTypeUiController() {
        log.trace("StatusTypeUiController() constructed");
    }

    @RequestMapping(value = "/statusTypes", method = RequestMethod.GET, produces = { "application/json", "application/xml" })
    public StatusTypesDto getAllStatusTypes(final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (getAllStatusTypes) - {}", request.getRequestURI());
        return configurationManager.getAllStatusTypes();
    }

    /**
     * The wrapper carries a status type and an image together; they are unpacked into two separate
     * arguments for a single saveStatusType call. Only the StatusTypeDto the manager returns is
     * sent back, not the image.
     */
    @RequestMapping(value = "/saveStatusTypes", method = RequestMethod.POST, produces = { "application/json" })
    public StatusTypeDto saveStatusTypes(@RequestBody StatusTypeWrapperDto statusType, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("POST (saveStatusType) - {}", request.getRequestURI());
        return configManager.saveStatusType(statusType.getStatusType(), statusType.getImage());
    }

    @ResponseBody
    @RequestMapping(value = "/notificationTemplateTypes", method = RequestMethod.GET)
    public EnumsDto getNotificationTemplateTypes(final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (getNotificationTemplateTypes) - {}", request.getRequestURI());
        EnumsDto enumsDto = new EnumsDto();
        enumsDto.setEnumsList(enumManager.getNotificationTemplateTypes());
        log.debug("printing enumsList");
        return enumsDto;
    }

    /**
     * The full StatusTypeDto is posted as the DELETE body and forwarded whole; the 204 is set only
     * once deleteStatusType returns.
     */
    @RequestMapping(value = "/deleteStatusType", method = RequestMethod.DELETE)
    @ApiOperation(value = "Delete status type.")
    public void deleteStatusType(@RequestBody StatusTypeDto statusType, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("DELETE (deleteStatusType) - {}", request.getRequestURI());
        configManager.deleteStatusType(statusType);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    public RestConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    public void setConfigurationManager(RestConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public ConfigurationManager getConfigManager() {
        return configManager;
    }

    public void setConfigManager(ConfigurationManager configManager) {
        this.configManager = configManager;
    }

    public EnumManager getEnumManager() {
        return enumManager;
    }

    public void setEnumManager(EnumManager enumManager) {
        this.enumManager = enumManager;
    }

}
