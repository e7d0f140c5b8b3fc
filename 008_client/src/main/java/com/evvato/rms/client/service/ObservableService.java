/*
 * Declares untyped listener handling: add, remove or clear listeners, and list the accepted
 * listener types.
 */
package com.evvato.rms.client.service;

import java.util.List;

public interface ObservableService
{

	List getListenerTypes();

	void addListener(Object listener);

	void removeListener(Object listener);

	void removeAllListeners();
}
