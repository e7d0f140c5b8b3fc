/*
 * Keeps an installer frame's previous button locked by running a background thread that calls
 * lockPrevButton every 100 ms and unlocks the button once when it stops. Passing a frame to
 * setIndefinitePreviousButtonLock starts such a thread, and passing null only stops the current
 * one.
 */
package com.evvato.rms.tools.installer.util;

import com.izforge.izpack.installer.gui.InstallerFrame;

/**
 * Singleton used to prevent the Installer's previous button from being enabled when the install is running. 
 * 
 *
 */
public class InstallerPreviousButtonLock {

	private static InstallerPreviousButtonLock installerPreviousButtonLock;

	private InstallerFrame installerFrame;
	private KeepInstallerPreviousButtonLockedThread keepInstallerPreviousButtonLockedThread;

	private InstallerPreviousButtonLock() {
		// prevent instantiation
	}

	public static InstallerPreviousButtonLock getInstance() {
		// The shared instance is created on the first call.
		if (installerPreviousButtonLock == null) {
			installerPreviousButtonLock = new InstallerPreviousButtonLock();
		}

		return installerPreviousButtonLock;
	}

	public void setIndefinitePreviousButtonLock(final InstallerFrame installerFrame) {
		// A cancelled thread unlocks the button as it exits, and a new thread locks it again
		// within about 100 ms.
		if (keepInstallerPreviousButtonLockedThread != null) {
			keepInstallerPreviousButtonLockedThread.cancel();
			keepInstallerPreviousButtonLockedThread = null;
		}

		this.installerFrame = installerFrame;
		if (this.installerFrame != null) {
			keepInstallerPreviousButtonLockedThread = new KeepInstallerPreviousButtonLockedThread(installerFrame);
			keepInstallerPreviousButtonLockedThread.start();
		}
	}

	private class KeepInstallerPreviousButtonLockedThread extends Thread {

		private InstallerFrame installerFrame;
		/**
		 * The flag is volatile so the loop sees a cancel made from another thread.
		 */
		private volatile boolean run = true;

		public KeepInstallerPreviousButtonLockedThread(InstallerFrame installerFrame) {
			this.installerFrame = installerFrame;
		}

		@Override
		public void run() {

			while (run) {
				if (installerFrame != null) {
					installerFrame.lockPrevButton();
				}

				try {
					// Cancel takes effect within about one 100 ms sleep.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// ignored
				}
			}

			if (installerFrame != null) {
				installerFrame.unlockPrevButton();
			}
		}

		public void cancel() {
			this.run = false;
		}
	}

}
