package com.evvato.rms.rest.controller;

import com.evvato.rms.AlreadyExistsException;
import com.evvato.rms.AssetLicenseException;
import com.evvato.rms.CreateBookingException;
import com.evvato.rms.DuplicateNameException;
import com.evvato.rms.NoMappingException;
import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.SchedulingLicenseException;
import com.evvato.rms.ServerLicenseException;
import com.evvato.rms.TrollerCommunicationException;
import com.evvato.rms.dto.ErrorDto;

import java.io.IOException;

import org.hibernate.exception.ConstraintViolationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Base class for REST Controllers.
 * 
 * Performs automatic exception to HttpStatus conversion
 *
 */
abstract public class BaseController {
    /**
     * Built from getClass(), so each subclass logs under its own name.
     */
    protected Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Exception Handler for Access Denied exceptions.
     * 
     * Status Code: 401
     * @param ex
     * @return The ErrorDto
     * 
     */
    @ResponseStatus(value=HttpStatus.UNAUTHORIZED)
    @ExceptionHandler(AccessDeniedException.class)
    public ErrorDto handleAccessDeniedException(AccessDeniedException ex) {
        log.debug("handleAccessDeniedException() called.  Returning 401 (Unauthorized).");
        // Access denied is reported as 401, not 403. The code inside the ErrorDto repeats the
        // @ResponseStatus value, so the two must be changed together in every handler.
        return new ErrorDto(HttpStatus.UNAUTHORIZED.value(), ex);
    }
    
    
    /**
     * Exception Handler for Object Not Found exceptions.
     * 
     * Status Code: 404
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.NOT_FOUND)
    @ExceptionHandler(ObjectNotFoundException.class)
    public ErrorDto handleObjectNotFoundException(ObjectNotFoundException ex) {
        // This handles the project's own not-found exception.
        log.debug("handleObjectNotFoundException() called.  Returning 404 (Not Found).");
        return new ErrorDto(HttpStatus.NOT_FOUND.value(), ex);
    }

    
    /**
     * Exception Handler for Hibernate Object Not Found exceptions.
     * 
     * Status Code: 404
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.NOT_FOUND)
    @ExceptionHandler(org.hibernate.ObjectNotFoundException.class)
    public ErrorDto handleHibernateObjectNotFoundException(org.hibernate.ObjectNotFoundException ex) {
        // Hibernate's ObjectNotFoundException is a separate type from the project's, so it needs
        // its own handler to also map to 404 instead of falling through to 500.
        log.debug("handleHibernateObjectNotFoundException() called.  Returning 404 (Not Found).");
        return new ErrorDto(HttpStatus.NOT_FOUND.value(), ex);
    }
    

    //-----------------------------------------------------------------
    // License exceptions are converted to 503 Service Unavailable.
    
    
    /**
     * Exception handler for Server License Exceptions.
     * These get converted to Service Unavailable by default.
     * 
     * Status Code: 503
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.SERVICE_UNAVAILABLE)
    @ExceptionHandler(ServerLicenseException.class)
    public ErrorDto handleServerLicenseException(ServerLicenseException ex) {
        // License failures are logged at warn and reported as 503, so clients see a temporary
        // unavailability rather than a client error.
        log.warn("handleServerLicenseException() called.  Returning 503 (ServiceUnavailable).");
        return new ErrorDto(HttpStatus.SERVICE_UNAVAILABLE.value(), ex);
    }

    
    /**
     * Exception handler for Asset License Exceptions.
     * These get converted to Service Unavailable by default.
     * 
     * Status Code: 503
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.SERVICE_UNAVAILABLE)
    @ExceptionHandler(AssetLicenseException.class)
    public ErrorDto handleAssetLicenseException(AssetLicenseException ex) {
        log.warn("handleAssetLicenseException() called.  Returning 503 (ServiceUnavailable).");
        return new ErrorDto(HttpStatus.SERVICE_UNAVAILABLE.value(), ex);
    }

    
    /**
     * Exception handler for Scheduling License Exceptions.
     * These get converted to Service Unavailable by default.
     * 
     * Status Code: 503
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.SERVICE_UNAVAILABLE)
    @ExceptionHandler(SchedulingLicenseException.class)
    public ErrorDto handleSchedulingLicenseException(SchedulingLicenseException ex) {
        log.warn("handleSchedulingLicenseException() called.  Returning 503 (ServiceUnavailable).");
        return new ErrorDto(HttpStatus.SERVICE_UNAVAILABLE.value(), ex);
    }
    
    /**
     * Exception Handler for Create Booking Exceptions.
     * This gets converted to Forbidden (403).
     * 
     * Status Code: 403 (Forbidden)
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.FORBIDDEN)
    @ExceptionHandler(CreateBookingException.class)
    public ErrorDto handleCreateBookingException(CreateBookingException ex) {
        log.warn("handleCreateBookingException() called.  Returning 403 (Forbidden).");
        // A booking that cannot be created is reported as 403, distinct from the 401 used for
        // access denied.
        return new ErrorDto(HttpStatus.FORBIDDEN.value(), ex);
    }

    
    /**
     * Exception handler for communications errors to the controller.
     * These get converted to Conflict by default.
     * 
     * Status Code: 409
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.CONFLICT)
    @ExceptionHandler(TrollerCommunicationException.class)
    public ErrorDto handleTrollerCommunicationException(TrollerCommunicationException ex) {
        // Failed communication with the controller is reported as 409, not as a 5xx.
        log.warn("handleTrollerCommunicationException() called.  Returning 409 (Conflict).");
        return new ErrorDto(HttpStatus.CONFLICT.value(), ex);
    }
    
    
    /**
     * Exception handler for no mapping exceptions.
     * 
     * Status Code: 409 (Conflict)
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.CONFLICT)
    @ExceptionHandler(NoMappingException.class)
    public ErrorDto handleNoMappingException(NoMappingException ex) {
        log.warn("handleNoMappingException() called.  Returning 409 (Conflict).");
        return new ErrorDto(HttpStatus.CONFLICT.value(), ex);
    }

    
    /**
     * Exception handler for Already Exists exceptions and duplicate names.
     * 
     * Status Code: 409 (Conflict)
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.CONFLICT)
    @ExceptionHandler({ AlreadyExistsException.class, DuplicateNameException.class })
    public ErrorDto handleAlreadyExistsException(RuntimeException ex) {
        log.warn("handleAlreadyExistsException() called.  Returning 409 (Conflict).");
        return new ErrorDto(HttpStatus.CONFLICT.value(), ex);
    }


    /**
     * Exception handler for Illegal Argument exceptions.
     * 
     * Status Code: 400 (Bad Request)
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.BAD_REQUEST)
    @ExceptionHandler(IllegalArgumentException.class)
    public ErrorDto handleIllegalArgumentException(IllegalArgumentException ex) {
        log.warn("handleIllegalArgumentException() called.  Returning 400 (Bad Request).");
        // Handlers that catch IllegalArgumentException themselves, as AssetController's metadata
        // saves do, never reach this method.
        return new ErrorDto(HttpStatus.BAD_REQUEST.value(), ex);
    }
    
    
    /**
     * Exception handler for Unsupported Operation exceptions.
     * 
     * Status Code: 415 (Unsupported Media Type)
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.UNSUPPORTED_MEDIA_TYPE)
    @ExceptionHandler(UnsupportedOperationException.class)
    public ErrorDto handleUnsupportedOperationException(UnsupportedOperationException ex) {
        log.warn("handleUnsupportedOperationException() called.  Returning 415 (Unsupported Media Type).");
        // UnsupportedOperationException is deliberately mapped to 415 rather than 500.
        return new ErrorDto(HttpStatus.UNSUPPORTED_MEDIA_TYPE.value(), ex);
    }
    
    
    /**
     * Exception handler for Hibernate constraint violations.
     * The underlying SQL error message is passed on in the ErrorDto.
     * 
     * Status Code: 409 (Conflict)
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.CONFLICT)
    @ExceptionHandler(ConstraintViolationException.class)
    public ErrorDto handleConstraintViolationException(ConstraintViolationException ex) {
        log.warn("handleConstraintViolationException() called.  Returning 409 (Conflict).");
        // This calls getSQLException() on the Hibernate exception to get the driver's message for
        // the response body.
        return new ErrorDto(HttpStatus.CONFLICT.value(), ex, ex.getSQLException().getMessage());
    }
    

    
    /**
     * Exception handler for Runtime exceptions.
     * This exception handler acts as the last line of defense, for handling
     * unknown runtime exceptions.  It defaults to the code:
     *   HTTP 500 Internal Server Error
     * 
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.INTERNAL_SERVER_ERROR)
    @ExceptionHandler(RuntimeException.class)
    public ErrorDto handleRuntimeException(RuntimeException ex) {
        // Spring picks the handler whose declared type is closest to the thrown exception. Runtime
        // subclasses with their own handler above, such as IllegalArgumentException, never reach
        // this one; it only takes the rest.
        log.error("Generic Exception logging handler for REST API:  ", ex);
        return new ErrorDto(HttpStatus.INTERNAL_SERVER_ERROR.value(), ex);
    }

    
    /**
     * Exception handler for IO exceptions.
     * This exception handler acts as the last line of defense, for handling
     * unknown IO exceptions.  It defaults to the code:
     *   HTTP 500 Internal Server Error
     * 
     * @param ex
     * @return The ErrorDto
     */
    @ResponseStatus(value=HttpStatus.INTERNAL_SERVER_ERROR)
    @ExceptionHandler(IOException.class)
    public ErrorDto handleIOException(IOException ex) {
        log.error("Generic Exception logging handler for REST API:  ", ex);
        // IOException is a checked exception and not a RuntimeException, so it needs its own
        // fallback to also produce 500.
        return new ErrorDto(HttpStatus.INTERNAL_SERVER_ERROR.value(), ex);
    }

}
