/*
 * HTTP methods a mapping can declare; GET is the mapping default.
 */
package com.evvato.rms.client.netlinx.web.controller.annotation;

public enum RequestMethod {
	GET,
	HEAD,
	POST,
	PUT,
	PATCH,
	DELETE,
	OPTIONS,
	TRACE;
}
