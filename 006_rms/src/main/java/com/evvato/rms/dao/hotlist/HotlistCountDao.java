package com.evvato.rms.dao.hotlist;

import com.evvato.rms.model.hotlist.HotlistCount;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Gives, per Client Gateway and location, the number of hotlist entries which feed to that Client Gateway.
 * 
 * The count can be zero as well.
 */
public interface HotlistCountDao
{
	/**
	 * Returns the hotlist count for each Client Gateway and location
	 */

	@Transactional(readOnly = true)
	List<HotlistCount> countForClientGateway();

}
