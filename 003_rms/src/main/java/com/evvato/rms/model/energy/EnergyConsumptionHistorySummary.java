/*
 * Models a stored summary over a set of energy consumption history records of one type between a
 * start and an end date, keyed by a fingerprint string. The static generateFingerprint joins the
 * type, the two dates and each location id with colons, MD5-hashes the UTF-8 bytes and hex-encodes
 * them through bytesToHex. addEnergyConsumptionHistory and removeEnergyConsumptionHistory keep the
 * summary's set and each record's back-reference in step. getTotalWattageUsage sums the usage of
 * whatever records are in that set.
 */
package com.evvato.rms.model.energy;

import com.evvato.rms.enumeration.energy.EnergyConsumptionHistoryType;
import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class EnergyConsumptionHistorySummary extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 2364198241937715456L;

	// Constants  ----------------------------------------------------------------------
	private static final String COLON = ":";


	// Enumerated Properties  ----------------------------------------------------------
	private EnergyConsumptionHistoryType type;


	// Non-Associated Properties  ------------------------------------------------------
	private Date startDate;
	private Date endDate;
	/**
	 * Filled by the constructor or setFingerprint; the static generateFingerprint returns a value
	 * but never assigns this field.
	 */
	private String fingerprint;


	// Associated Properties  ----------------------------------------------------------
	private Set<EnergyConsumptionHistory> energyConsumptionHistories = new HashSet<>();
	

	// Constructors  -------------------------------------------------------------------
	public EnergyConsumptionHistorySummary() {
		super();
	}

	/**
	 * Chains to this() so the BaseEntity constructor runs first; the fingerprint is stored as
	 * given rather than computed here.
	 */
	public EnergyConsumptionHistorySummary(EnergyConsumptionHistoryType type,  Date startDate, Date endDate, String fingerprint) {
		this();
		this.type = type;
		this.startDate = startDate;
		this.endDate = endDate;
		this.fingerprint = fingerprint;
	}


	// Public Methods  -----------------------------------------------------------------
	public static String generateFingerprint(EnergyConsumptionHistoryType type, Date startDate, Date endDate, Set<Long> locationIds) {
		try {
			// Create a MessageDigest instance for MD5
			MessageDigest md = MessageDigest.getInstance("MD5");

			// Create a StringBuilder to hold the input parameters
			StringBuilder fingerprintBuilder = new StringBuilder();

			// Append all parameters to the StringBuilder with a colon separator
			fingerprintBuilder.append(type.toString()).append(COLON)
			.append(startDate.toString()).append(COLON)
			.append(endDate);
			// Each id is appended after a colon in the Set's iteration order; an empty set leaves
			// just type:start:end, and a single id 7 adds ":7" to the end.
			for(Long locationId : locationIds) {
				fingerprintBuilder.append(COLON).append(locationId);
			}

			// Compute the MD5 hash of the combined input string
			byte[] hashBytes = md.digest(fingerprintBuilder.toString().getBytes(StandardCharsets.UTF_8));

			// Convert the byte array into a hexadecimal string
			return bytesToHex(hashBytes);
		} catch (NoSuchAlgorithmException e) {
			// This should not happen, as MD5 is a standard algorithm
			throw new IllegalStateException("MD5 algorithm not available", e);
		}
	}

	private static String bytesToHex(byte[] bytes) {
		// Convert the byte array into a hexadecimal string
		StringBuilder hexString = new StringBuilder();
		for (byte b : bytes) {
			// A byte passed to %x is printed as unsigned two-digit hex, so -1 gives "ff" and 10
			// gives "0a"; the 16 MD5 bytes therefore yield a 32-character lowercase string.
			hexString.append(String.format("%02x", b));
		}
		return hexString.toString();
	}
	
	/**
	 * Adds each record's usage into a double; with no records the result is 0.
	 */
	public double getTotalWattageUsage() {
		double usage = 0;
		for(EnergyConsumptionHistory history : this.energyConsumptionHistories) {
			usage += history.getUsage();
		}
		return usage;
	}
	

	
	
	// Collection Associations --------------------------------------------------------
	public void addEnergyConsumptionHistory(EnergyConsumptionHistory energyConsumptionHistory) {
		if (energyConsumptionHistory == null) {
			throw new IllegalArgumentException("Null EnergyConsumptionHistory disallowed!");
		}

		// Manage both ends of the relationship
		energyConsumptionHistory.setEnergyConsumptionHistorySummary(this); 
		// HashSet ignores an element already present by equals, but the back-reference above has
		// been set either way.
		this.energyConsumptionHistories.add(energyConsumptionHistory);
	}

	public void removeEnergyConsumptionHistory(EnergyConsumptionHistory energyConsumptionHistory) {
		if (energyConsumptionHistory == null) {
			throw new IllegalArgumentException("Null EnergyConsumptionHistory disallowed!");
		}

		// The back-reference is cleared even when the record was not in this set.
		this.energyConsumptionHistories.remove(energyConsumptionHistory);
		energyConsumptionHistory.setEnergyConsumptionHistorySummary(null); // Disconnect both ends of the relationship
	}




	// Getters and Setters ------------------------------------------------------------
	public EnergyConsumptionHistoryType getType() {
		return type;
	}

	public void setType(EnergyConsumptionHistoryType type) {
		this.type = type;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Set<EnergyConsumptionHistory> getEnergyConsumptionHistories() {
		return energyConsumptionHistories;
	}

	/**
	 * Stores the caller's set by reference, so later add and remove calls change that same set.
	 */
	public void setEnergyConsumptionHistories(Set<EnergyConsumptionHistory> energyConsumptionHistories) {
		this.energyConsumptionHistories = energyConsumptionHistories;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}
	

}
