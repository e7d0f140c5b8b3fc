/*
 * Per-session state context created for every proxied session; it adds nothing to
 * AbstractStateContext.
 */
package com.evvato.rms.legacy.proxy;

import org.apache.mina.statemachine.context.AbstractStateContext;

public class SessionContext extends AbstractStateContext {
	
}
