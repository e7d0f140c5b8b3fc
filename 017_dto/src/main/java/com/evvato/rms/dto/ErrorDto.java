package com.evvato.rms.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * ErrorDto Object.
 * 
 */
@XmlRootElement(name = "error")
@XmlType(propOrder = { "httpStatusCode", "exceptionClass", "message" })
@XmlAccessorType(XmlAccessType.NONE)
public class ErrorDto implements Serializable {

    private static final long serialVersionUID = -3136870683730368477L;

    // Only the three annotated getters are XML-bound. propOrder must name exactly these
    // properties, in the order they should be written.
    private int httpStatusCode;
    private String exceptionClass;
    private String message;

    // JAXB needs this no-argument constructor to create the object when unmarshalling.
    public ErrorDto() {
    }

    /**
     * Constructs an ErrorDto from a status code and an exception, using the exception message.
     * 
     * @param code
     *            the http status code.
     * @param ex
     *            the exception.
     */
    public ErrorDto(int code, Exception ex) {
        this.httpStatusCode = code;
        // ex must not be null. The runtime class name is recorded, not the declared type, and the
        // message may be null when the exception carries none.
        this.exceptionClass = ex.getClass().getName();
        this.message = ex.getMessage();
    }

    /**
     * Constructs an ErrorDto from a status code, an exception and a message.
     * 
     * @param code
     *            the http status code.
     * @param ex
     *            the exception.
     * @param message
     *            the error message.
     */
    public ErrorDto(int code, Exception ex, String message) {
        this.httpStatusCode = code;
        this.exceptionClass = ex.getClass().getName();
        // The given message replaces ex.getMessage(), so the exception's own text is not kept.
        this.message = message;
    }

    /**
     * Gets the error httpStatusCode.
     * 
     * @return returns the error httpStatusCode.
     */
    @XmlElement
    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    /**
     * Sets the error httpStatusCode.
     * 
     * @param error
     *            httpStatusCode.
     */
    public void setHttpStatusCode(final int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    /**
     * Gets the exceptionClass.
     * 
     * @return returns the exceptionClass.
     */
    @XmlElement
    public String getExceptionClass() {
        return exceptionClass;
    }

    /**
     * Sets the exceptionClass.
     * 
     * @param exceptionClass
     *            the exception class name.
     */
    public void setExceptionClass(final String exceptionClass) {
        this.exceptionClass = exceptionClass;
    }

    /**
     * Gets the error message.
     * 
     * @return returns the error message.
     */
    @XmlElement
    public String getMessage() {
        return message;
    }

    /**
     * Sets the error message.
     * 
     * @param error
     *            message.
     */
    public void setMessage(final String message) {
        this.message = message;
    }
}
