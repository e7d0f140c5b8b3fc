package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.TouchPanel;

import java.util.List;

/**
 * Implemented by controllers that own a set of touch panel view addresses and handle pushes on
 * them.
 */
public interface ViewController {

	/**
	 * Get a list of view addresses that can be pushed for the view controller
	 * @return a list of view addresses (ints)
	 */
	public List getPushableViewAddresses();

	/**
	 * Called when a view address is pushed for the view controller
	 * @param touchPanel the touch panel on which the view push occurred
	 * @param viewAddress the view address that was pushed
	 */
	public void viewPushed(TouchPanel touchPanel, int viewAddress);

}
