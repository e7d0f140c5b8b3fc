package com.evvato.rms.client.management;

import java.util.List;

/**
 * Interface for manager objects used by the client gateway service to manage internal processes.
 */
public interface ObservableManager {

    //--------------------------------------------------------------------------
    //    METHODS
    //--------------------------------------------------------------------------

	public List getListenerTypes();

	/**
	 * The listener is an untyped Object. Sub-interfaces add typed overloads, and the compiler
	 * picks an overload from the argument's static type.
	 */
	public void addListener(Object listener);

	public void removeListener(Object listener);

	public void removeAllListeners();
}
