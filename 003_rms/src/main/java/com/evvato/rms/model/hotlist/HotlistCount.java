package com.evvato.rms.model.hotlist;

/**
 * Pairs a hotlist count with a client uid and a location id.
 */
public class HotlistCount {

	// Fields  -------------------------------------------------------------------------
	// The client uid
	private String clientUid;
	private Long locationId;
	// The hotlist count
	private Integer count;


	// Constructors  -------------------------------------------------------------------
	public HotlistCount() {}

	public HotlistCount(String clientUid, Long locationId, Integer count) {
		this.clientUid = clientUid;
		this.locationId = locationId;
		this.count = count;
	}


	// Accessor and mutator methods  ----------------------------------------------------
	public String getClientUid() { return clientUid; }

	public Long getLocationId() {
		return locationId;
	}

	public Integer getCount() { return count;  }

	public void setClientUid(String clientUid) { this.clientUid = clientUid; }

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public void setCount(Integer count) { this.count = count;  }


	// Public  ---------------------------------------------------------------------------
	/**
	 * Compares this count with another one by client uid.
	 *
	 * @param other the count to compare with
	 * @return true if both have the same client uid
	 */
	public boolean compareKey(HotlistCount other) {
		// Matches on client uid alone, so two counts for different locations or with different
		// counts still match. This throws if this uid or other is null, but a null uid on other
		// just gives false.
		return this.getClientUid().equals(other.getClientUid());
	}

}
