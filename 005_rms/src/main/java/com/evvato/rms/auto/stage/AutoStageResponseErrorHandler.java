/*
 * Turns any response the default Spring handler treats as an error (a 4xx or 5xx status) into an
 * AutoStageRestException and logs the status first. RestTemplate calls hasError after each
 * exchange and calls handleError only when hasError returns true. handleError always throws. The
 * exception carries the status code, reason text and headers in a property map keyed by the public
 * constants below.
 */
package com.evvato.rms.auto.stage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResponseErrorHandler;

public class AutoStageResponseErrorHandler implements ResponseErrorHandler {

  /**
   * Callers read the exception's property map with these keys instead of repeating the literal
   * strings.
   */
  public static final String HTTP_STATUS_CODE = "httpStatusCode";
  public static final String HTTP_STATUS_TEXT = "httpStatusText";
  public static final String HEADERS = "headers";

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Delegate expects that 4xx and 5xx errors are errors.
   */
  private ResponseErrorHandler errorHandler = new DefaultResponseErrorHandler();

  @Override
  public boolean hasError(ClientHttpResponse response) throws IOException {
    return errorHandler.hasError(response);
  }

  @Override
  public void handleError(ClientHttpResponse response) throws IOException {
    HttpStatus code = response.getStatusCode();
    String msg = "An error returned from Auto Stage Application:  "
                                                                    + code.toString();
    AutoStageRestException exception = new AutoStageRestException(msg);

    log.error(msg);

    Map<String, Object> properties = new HashMap<>();
    // Stored as the numeric value, e.g. 404, rather than the HttpStatus enum, so readers of the
    // map get a plain integer.
    properties.put(HTTP_STATUS_CODE, response.getStatusCode().value());
    properties.put(HTTP_STATUS_TEXT, response.getStatusText());
    properties.put(HEADERS, response.getHeaders());
    exception.setProperties(properties);

    // The exception propagates out of the RestTemplate call, so the caller gets no response body.
    throw exception;
  }

}
