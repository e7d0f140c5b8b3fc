package com.evvato.rms.dto.transfer;

import java.io.Serializable;
import java.util.List;

/**
 ** File Transfer DTO. Class for a list of transporter objects.
 */
public class TransportersDto implements Serializable
{
    private static final long serialVersionUID = 2316452817739028616L;

    private List<TransporterDto> transporterList;

	/**
	 * @return the transporterList
	 */
	public List<TransporterDto> getTransporterList()
	{
		return transporterList;
	}

	/**
	 * @param transporterList the transporterList to set
	 */
	public void setTransporterList(List<TransporterDto> transporterList)
	{
		this.transporterList = transporterList;
	}

	@Override
	public String toString()
	{
		// Relies on List.toString, which calls each TransporterDto.toString and so gives
		// multi-line text. A null list prints as "null".
		return "TransportersDto [transporterList=" + transporterList + "]";
	}

    
}
