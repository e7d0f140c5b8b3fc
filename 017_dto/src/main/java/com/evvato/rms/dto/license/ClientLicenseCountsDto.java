/*
 * Carries three client counts (total, asset and schedule) as Long values, with setters, getters
 * and a labelled toString.
 */
package com.evvato.rms.dto.license;

import java.io.Serializable;
import java.util.Formatter;

public class ClientLicenseCountsDto implements Serializable
{
	private static final long serialVersionUID = -2975583364049566633L;
	
	/**
	 * The counts start at 0 rather than null, so a count that is never set reads 0. A setter can
	 * still store null.
	 */
	private Long totalClientCount    = 0L;
	private Long assetClientCount    = 0L;
	private Long scheduleClientCount = 0L;
	
	public void setTotalClientCount(Long totalClientCount) 
	{
		this.totalClientCount = totalClientCount;
	}
	
	public Long getTotalClientCount() 
	{
		return totalClientCount;
	}
	
	public void setAssetClientCount(Long assetClientCount) 
	{
		this.assetClientCount = assetClientCount;
	}
	
	public Long getAssetClientCount() 
	{
		return assetClientCount;
	}
	
	public void setScheduleClientCount(Long scheduleClientCount) 
	{
		this.scheduleClientCount = scheduleClientCount;
	}
	
	public Long getScheduleClientCount() 
	{
		return scheduleClientCount;
	}
	
	@Override
	public String toString() 
	{
		try (Formatter f = new Formatter(new StringBuilder(200))) 
		{
			f.format( "ClientLicenseCountsDto.toString()\n" );

			// Total uses %d and the others use %s. Both print a Long the same way, and a null
			// prints as "null" under either.
			f.format( "%20s = %d\n", "Total",                this.totalClientCount );
			f.format( "%20s = %s\n", "Asset",                this.assetClientCount );
			f.format( "%20s = %s\n", "Schedule",             this.scheduleClientCount );
			
			return f.toString();
		}
	}

}
