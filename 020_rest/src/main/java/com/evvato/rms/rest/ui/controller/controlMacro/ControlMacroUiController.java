/*
 * Exposes control macro operations as JSON HTTP endpoints: listing macros globally or by location,
 * saving, executing and deleting a macro, reading a macro's methods and schedules, and looking up
 * available assets for a fingerprint. Each handler logs the request URI, passes its input to
 * ControlMacroManager or AssetManager, and wraps any list result in a DTO envelope. Both managers
 * are private fields that are assigned only through the setters at the end of the class, so they
 * must be set before any request is handled. The class keeps no other state between calls.
 */
package com.evvato.rms.rest.ui.controller.controlMacro;

import com.evvato.rms.dto.controlmacro.ControlMacroDto;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodMemberWrapperDto;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodsDto;
import com.evvato.rms.dto.controlmacro.ControlMacroSchedulesDto;
import com.evvato.rms.dto.controlmacro.ControlMacrosDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.controlmacro.ControlMacroManager;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ControlMacroUiController extends BaseController{

    /**
     * Handles every macro operation except the asset search; it stays null until
     * setControlMacroManager is called.
     */
    private ControlMacroManager controlMacroManager;
    /**
     * Used only by findAvailableAssets.
     */
    private AssetManager assetManager;

    @ApiOperation(value = "Fetch all global control macros")
    @RequestMapping(value = "/controlMacros", method = RequestMethod.GET, produces = "application/json")
    public ControlMacrosDto getControlMacros(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getControlMacros) - {}", request.getRequestURI());
        // The manager's list is wrapped in a ControlMacrosDto, so the JSON response is an object
        // holding the list rather than a bare array.
        ControlMacrosDto controlMacrosDto = new ControlMacrosDto();
        controlMacrosDto.setControlMacroList(controlMacroManager.getControlMacros());
        return controlMacrosDto;
    }

    @ApiOperation(value = "Fetch Control Macros based on location id.")
    @RequestMapping(value = "/getControlMacrosByLocationId/{locationId}", method = RequestMethod.GET, produces = "application/json")
    public ControlMacrosDto getControlMacrosByLocationId(@PathVariable("locationId") Long locationId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getControlMacrosByLocationId) - {}", request.getRequestURI());
        // This uses the same envelope as getControlMacros. The location id from the path is passed
        // through unchanged, and its meaning is left to the manager.
        ControlMacrosDto controlMacrosDto = new ControlMacrosDto();
        controlMacrosDto.setControlMacroList(controlMacroManager.getControlMacrosByLocationId(locationId));
        return controlMacrosDto;
    }

    @ApiOperation(value = "Save Control Macro")
    @RequestMapping(value = "/saveControlMacro", method = RequestMethod.POST, produces = "application/json")
    public ControlMacroDto saveControlMacro(@RequestBody ControlMacroDto controlMacroDto, HttpServletRequest request, HttpServletResponse response) {
        log.debug("POST (saveControlMacro) - {}", request.getRequestURI());
        // The methods and schedules are taken from the same request body and passed as separate
        // arguments alongside the whole DTO. The macro the manager returns is sent back as the
        // response.
        return controlMacroManager.saveControlMacro(controlMacroDto, controlMacroDto.getControlMacroMethods(), controlMacroDto.getControlMacroSchedules());
    }

    @ApiOperation(value = "Execute Control Macro")
    @RequestMapping(value = "/executeControlMacro", method = RequestMethod.POST, produces = "application/json")
    public boolean executeControlMacro(@RequestBody ControlMacroDto controlMacroDto, HttpServletRequest request, HttpServletResponse response ) {
        log.debug("POST (executeControlMacro) - {}", request.getRequestURI());
        // The manager's boolean is written directly as a JSON true or false body.
        return controlMacroManager.executeControlMacro(controlMacroDto);
    }

    @ApiOperation(value = "Delete Control Macro.")
    @RequestMapping(value = "/deleteControlMacro", method = RequestMethod.DELETE)
    public void deleteControlMacro(@RequestBody ControlMacroDto controlMacroDto, HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE (deleteControlMacro) - {}", request.getRequestURI());
        // This is a DELETE that carries a JSON body. Because the method is void and takes the
        // response as a parameter, Spring sends no body, and the status set next is the whole
        // reply.
        controlMacroManager.deleteControlMacro(controlMacroDto);
        // 204 is set only after the manager returns, so an exception during deletion never
        // produces this status.
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    @ApiOperation(value = "Fetch Control Macro Methods for a given macro.")
    @RequestMapping(value = "/getControlMacroMethodsByMacroId/{macroId}", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
    public ControlMacroMethodsDto getControlMacroMethodsByMacroId(@PathVariable("macroId") Long macroId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getControlMacroMethodsByMacroId) - {}", request.getRequestURI());
        ControlMacroMethodsDto controlMacroMethods = new ControlMacroMethodsDto();
        // HEAD is mapped as well and runs the same lookup.
        controlMacroMethods.setControlMacroMethods(controlMacroManager.getControlMacroMethodsByMacroId(macroId));
        return controlMacroMethods;
    }

    @ApiOperation(value = "Fetch Control Macro Scheduless for a given macro.")
    @RequestMapping(value = "/getControlMacroSchedulesByMacroId/{macroId}", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
    public ControlMacroSchedulesDto getControlMacroSchedulesByMacroId(@PathVariable("macroId") Long macroId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getControlMacroSchedulesByMacroId) - {}", request.getRequestURI());
        ControlMacroSchedulesDto controlMacroSchedules = new ControlMacroSchedulesDto();
        controlMacroSchedules.setControlMacroSchedules(controlMacroManager.getControlMacroSchedulesByMacroId(macroId));
        return controlMacroSchedules;
    }

    @ApiOperation(value = "Api to find Available Assets for a given fingerprint of control macro.")
    @RequestMapping(value = "/findAvailableAssets", method = RequestMethod.POST, produces = "application/json")
    public ControlMacroMethodMemberWrapperDto findAvailableAssets(@RequestBody ControlMacroMethodMemberWrapperDto controlMacroMethodMemberWrapper, HttpServletRequest request, HttpServletResponse response) {
        log.debug("POST (findAvailableAssets) - {}", request.getRequestURI());
        // A new wrapper is returned rather than the request object. Its members are replaced by
        // the asset manager's result for the request's fingerprint and members.
        ControlMacroMethodMemberWrapperDto controlMacroMethodMemberResponse = new ControlMacroMethodMemberWrapperDto();
        controlMacroMethodMemberResponse.setControlMacroMethodMembers(
                assetManager.findAvailableAssets(controlMacroMethodMemberWrapper.getFingerprint(),
                        controlMacroMethodMemberWrapper.getControlMacroMethodMembers()));
        // The fingerprint is copied across unchanged, so the caller can match the reply to the
        // query it sent.
        controlMacroMethodMemberResponse.setFingerprint(controlMacroMethodMemberWrapper.getFingerprint());
        return controlMacroMethodMemberResponse;
    }

    /**
     * Accessor pair for the managers; these setters are the only places where the fields are
     * assigned.
     */
    public ControlMacroManager getControlMacroManager() {
        return controlMacroManager;
    }

    public void setControlMacroManager(ControlMacroManager controlMacroManager) {
        this.controlMacroManager = controlMacroManager;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }
}
