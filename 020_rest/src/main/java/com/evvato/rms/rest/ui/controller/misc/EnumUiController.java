/*
 * Offers one GET endpoint listing asset parameter types, taken straight from the injected
 * EnumManager and returned as a bare list of EnumDto. The manager arrives through setEnumManager,
 * whose property name differs from the field's, and it must be set before the endpoint is called.
 */
package com.evvato.rms.rest.ui.controller.misc;

import com.evvato.rms.dto.EnumDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.enumeration.EnumManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class EnumUiController extends BaseController {
    private Logger log = LoggerFactory.getLogger(getClass());

    private EnumManager enumManaager;

    public EnumUiController() {
        log.trace("EnumUiController() constructed");
    }

    /**
     * No wrapper object is built; the manager's list is serialized directly as the response body.
     */
    @RequestMapping(value = "/assetParameterTypes", method = RequestMethod.GET)
    public List<EnumDto> getAssetParameterTypes(final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (getAssetParameterTypes) - {}", request.getRequestURI());
        return enumManaager.getAssetParameterTypes();
    }

    public EnumManager getEnumManager() {
        return enumManaager;
    }

    public void setEnumManager(EnumManager enumManaager) {
        this.enumManaager = enumManaager;
    }

}
