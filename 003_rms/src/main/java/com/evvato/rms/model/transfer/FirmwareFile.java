/*
 * Extends File with firmware settings (notes, readme, retry attempts, reboot time and TSK delay)
 * and a many-to-many link to NetlinxDeviceType that is kept on both sides. Set membership still
 * uses the name, group, artifact and version key inherited from File. Ordering compares only the
 * file version, through VersionComparator.
 */
package com.evvato.rms.model.transfer;

import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.utility.VersionComparator;

import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

/**
 * A File carrying firmware-specific settings; firmware files are ordered by file version.
 */

public class FirmwareFile extends File implements Comparable<FirmwareFile> {
	
	private static final long serialVersionUID = -4923051882661624904L;
	private String notes;
	private String readme;
	private int retryAttempts;
	private int rebootTime;
	private int tskDelay;
	/**
	 * Starts as an empty set so addNetlinxDeviceType works on a newly built instance.
	 * setNetlinxDeviceTypes replaces it with the caller's set.
	 */
	private Set<NetlinxDeviceType> netlinxDeviceTypes = new HashSet<>(0);

	public String getReadmeAndNotes() {
		// Plain string concatenation with no separator. A null part is rendered as "null", so
		// readme "A" with notes null gives "Anull".
		return readme+notes;
	}
	
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getReadme() {
		return readme;
	}
	public void setReadme(String readme) {
		this.readme = readme;
	}
	public int getRetryAttempts() {
		return retryAttempts;
	}
	public void setRetryAttempts(int retryAttempts) {
		this.retryAttempts = retryAttempts;
	}
	public int getRebootTime() {
		return rebootTime;
	}
	public void setRebootTime(int rebootTime) {
		this.rebootTime = rebootTime;
	}
	public int getTskDelay() {
		return tskDelay;
	}
	public void setTskDelay(int tskDelay) {
		this.tskDelay = tskDelay;
	}
	

	/**
	 * @return the netlinxDeviceTypes
	 */
	public Set<NetlinxDeviceType> getNetlinxDeviceTypes() {
		return netlinxDeviceTypes;
	}

	/**
	 * @param netlinxDeviceTypes the netlinxDeviceTypes to set
	 */
	public void setNetlinxDeviceTypes(Set<NetlinxDeviceType> netlinxDeviceTypes) {
		this.netlinxDeviceTypes = netlinxDeviceTypes;
	}
	
	public void addNetlinxDeviceType(NetlinxDeviceType ndt) {
		if(ndt==null) {
			throw new IllegalArgumentException("Null NetlinxDeviceType disallowed!");
		}
		// Both sides of the link are updated so the file and the device type see each other.
		// Adding a device type that is already present leaves both sets unchanged.
		this.netlinxDeviceTypes.add(ndt);
		ndt.getFirmwareFiles().add(this);
	}
	
	public void removeNetlinxDeviceType(NetlinxDeviceType ndt) {
		if(ndt==null) {
			throw new IllegalArgumentException("Null NetlinxDeviceType disallowed!");
		}
		// Removes the link from both sides. Removing a device type that was never linked changes
		// nothing.
		this.netlinxDeviceTypes.remove(ndt);
		ndt.getFirmwareFiles().remove(this);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		try(Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("FirmwareFile.toString()\n");
			f.format(super.toString());
			f.format("%20s = %d\n","Reboot Time", this.getRebootTime());
			f.format("%20s = %d\n","TSK Delay", this.getTskDelay());
			f.format("%20s = %d\n","Retries", this.getRetryAttempts());
			return f.toString();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable<FirmwareFile>#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(FirmwareFile obj) {
		if(obj == null){
			throw new IllegalArgumentException("Null FirmwareFile argument disallowed!");
		}
		// Only the file version decides the order. Two files with the same version but different
		// names compare as 0 here, even though File.equals treats them as different.
		return VersionComparator.factory().compare(this.getFileVersion(), obj.getFileVersion());
	}
}
