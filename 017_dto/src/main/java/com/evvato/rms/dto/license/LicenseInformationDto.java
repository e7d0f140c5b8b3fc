/*
 * Carries license state for the server, trial, asset and scheduling features. With Jackson root
 * wrapping enabled it is written under the root name "license". Every flag starts false and every
 * count starts at 0, so an unset field never reads null unless a setter stores null.
 */
package com.evvato.rms.dto.license;

import com.evvato.rms.dto.BaseDto;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.Formatter;

@JsonRootName("license")
public class LicenseInformationDto extends BaseDto implements Serializable
{
	private static final long serialVersionUID = -7871974841741444096L;
	
	// Server
	private Boolean serverLicensed     = false;
	private Boolean trial              = false;
	/**
	 * Starts at -1 rather than 0 or null, so a value that was never set can be told apart from a
	 * count of zero days.
	 */
	private Long    trialDaysRemaining = -1L;
	
	// Asset
	private Boolean assetLicensed    = false;
	private Long    assetClientCount = 0L;
	/**
	 * The lowercase l suffix is still a long literal, so this is the same Long 0 as the count
	 * above.
	 */
	private Long    assetInUse       = 0l;
	// Schedule
	private Boolean    schedulingLicensed = false;
	
	public Boolean getServerLicensed() 
	{
		return serverLicensed;
	}
	
	public void setServerLicensed(Boolean serverLicensed) 
	{
		this.serverLicensed = serverLicensed;
	}
	
	public Boolean getTrial() 
	{
		return trial;
	}
	
	public void setTrial(Boolean trial) 
	{
		this.trial = trial;
	}
	
	public Long getTrialDaysRemaining() 
	{
		return trialDaysRemaining;
	}
	
	public void setTrialDaysRemaining(Long trialDaysRemaining) 
	{
		this.trialDaysRemaining = trialDaysRemaining;
	}
	
	public Boolean getAssetLicensed() 
	{
		return assetLicensed;
	}
	
	public void setAssetLicensed(Boolean assetLicensed) 
	{
		this.assetLicensed = assetLicensed;
	}
	
	public Long getAssetClientCount() 
	{
		return assetClientCount;
	}
	
	public void setAssetClientCount(Long assetClientCount) 
	{
		this.assetClientCount = assetClientCount;
	}
	
	public Long getAssetInUse()
	{
		return assetInUse;
	}
	
	public void setAssetInUse(Long assetInUse)
	{
		this.assetInUse = assetInUse;
	}
	
	public Boolean getSchedulingLicensed() 
	{
		return schedulingLicensed;
	}
	
	public void setSchedulingLicensed(Boolean schedulingLicensed) 
	{
		this.schedulingLicensed = schedulingLicensed;
	}
	
	@Override
	public String toString() 
	{
		// Prints the trial fields first, then the three licensed flags, then asset usage before
		// the asset client count. Fields from the base class are not included. A null Boolean
		// prints as "false" under %b, and a null Long prints as "null" under %d.
		try (Formatter f = new Formatter(new StringBuilder(500))) 
		{
			f.format( "LicenseInformationDto.toString()\n" );
			
			f.format( "%20s = %b\n", "Trial",                this.getTrial() );
			f.format( "%20s = %d\n", "Trial Days Remaining", this.getTrialDaysRemaining() );
			f.format( "%20s = %b\n", "Server Licensed",      this.getServerLicensed() );
			f.format( "%20s = %b\n", "Scheduling Licensed",  this.getSchedulingLicensed() );
			f.format( "%20s = %b\n", "Asset Licensed",       this.getAssetLicensed() );
			f.format( "%20s = %d\n", "Assets in use",       this.getAssetInUse() );
			f.format( "%20s = %d\n", "Asset Client Count",   this.getAssetClientCount() );
			
			return f.toString();
		}
	}
	
}
