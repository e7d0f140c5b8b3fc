package com.evvato.rms.dto.user;

/**
 * Holds a single guest-enabled flag; it has no id or version.
 */
public class GuestUserDto {
    private boolean guestEnabled;

    /**
	 * @return the guestEnabled
	 */
	public boolean isGuestEnabled() {
		return guestEnabled;
	}

	/**
	 * @param guestEnabled the guestEnabled to set
	 */
	public void setGuestEnabled(boolean guestEnabled) {
		this.guestEnabled = guestEnabled;
	}
}
