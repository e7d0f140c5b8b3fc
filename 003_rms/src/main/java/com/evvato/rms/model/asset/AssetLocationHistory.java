package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

/**
 * One stay of an asset at a location; a null timeOut means the asset has not left, which toString
 * shows as "(still there)".
 */
public class AssetLocationHistory extends BaseEntity implements Serializable
{
	private static final long serialVersionUID = -9036023321969455398L;

	private Asset asset;
	private Location location;
	private Date timeIn;
	private Date timeOut;

	/**
	 * Indicates if this association was created automatically.
	 */
	private boolean autoRelocated;

	/**
	 * Default constructor - enforce 0-arg and "property" style access.
	 */
	public AssetLocationHistory()
	{
	}

	/**
	 * @param asset
	 * @param location
	 * @param autoRelocated
	 */
	public AssetLocationHistory(final Asset asset, final Location location, final boolean autoRelocated)
	{
		this.asset = asset;
		this.location = location;
		this.autoRelocated = autoRelocated;
	}

	/**
	 * @return the asset
	 */
	public Asset getAsset()
	{
		return asset;
	}

	/**
	 * @param asset
	 *            the asset to set
	 */
	public void setAsset(final Asset asset)
	{
		this.asset = asset;
	}

	/**
	 * @return the location
	 */
	public Location getLocation()
	{
		return location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(final Location location)
	{
		this.location = location;
	}

	/**
	 * @return the timeIn
	 */
	public Date getTimeIn()
	{
		// Dates are copied on the way in and out, so callers cannot change the stored times.
		return timeIn != null ? (Date) timeIn.clone() : null;
	}

	/**
	 * @param timeIn
	 *            the timeIn to set
	 */
	public void setTimeIn(final Date timeIn)
	{
		this.timeIn = timeIn != null ? (Date) timeIn.clone() : null;
	}

	/**
	 * @return the timeOut
	 */
	public Date getTimeOut()
	{
		return timeOut != null ? (Date) timeOut.clone() : null;
	}

	/**
	 * @param timeOut
	 *            the timeOut to set
	 */
	public void setTimeOut(final Date timeOut)
	{
		this.timeOut = timeOut != null ? (Date) timeOut.clone() : null;
	}

	/**
	 * @return the autoRelocated
	 */
	public boolean isAutoRelocated()
	{
		return autoRelocated;
	}

	/**
	 * @param autoRelocated
	 *            the autoRelocated to set
	 */
	public void setAutoRelocated(final boolean autoRelocated)
	{
		this.autoRelocated = autoRelocated;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Only asset and location count, matching equals, and both must be non-null. Times and
		// autoRelocated are ignored, so two stays at the same location are equal and a hash set
		// keeps only one of them.
		int result = 17;
		result = 37 * result + getAsset().hashCode();
		result = 37 * result + getLocation().hashCode();

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj) {
			return true;
		} else if (!(obj instanceof AssetLocationHistory)) {
			return false;
		} else {
			final AssetLocationHistory other = (AssetLocationHistory) obj;
			// Same two fields as hashCode; both must be non-null on this instance.
			if (!getAsset().equals(other.getAsset())) {
				return false;
			}

			if (!getLocation().equals(other.getLocation())) {
				return false;
			}

			return true;
		}
	}

	@Override
	public String toString()
	{
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("AssetLocationHistory.toString()\n");
			// A missing asset, location or timeIn prints as an empty value.
			f.format("%20s = %s\n", "Asset Name", asset != null ? asset.getName() : "");
			f.format("%20s = %s\n", "Location Name", location != null ? location.getName() : "");
			f.format("%20s = %s\n", "TimeIn", timeIn != null ? timeIn.toString() : "");
			if (getTimeOut() != null) {
				f.format("%20s = %s\n", "TimeOut", getTimeOut().toString());
			} else {
				f.format("%20s = (still there)\n", "TimeOut");
			}
			return f.toString();
		}
	}

}
