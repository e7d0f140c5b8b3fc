package com.evvato.rms.service.rfid;

import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.rfid.RfidTagDto;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods without their own annotation run in a read-write transaction, including the lookups
 * getTagByTagId and getTagById.
 */
@Transactional
public interface RfidManager {



	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	@Transactional(readOnly=true)
	public List<RfidTagDto> getTags();

	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	@Transactional(readOnly=true)
	public List<RfidTagDto> getUnassignedTags();

	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	public RfidTagDto getTagByTagId(String tagId);

	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	public RfidTagDto getTagById(Long id);

	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public RfidTagDto assignTag(RfidTagDto tag, Long assetId);

	/**
	 * Unlinks and disables oldTag, then links newTag to the asset. Both tags are looked up by
	 * their tag id, not by database id.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public RfidTagDto swapTagAssignment(RfidTagDto oldTag, RfidTagDto newTag, Long assetId);

	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public RfidTagDto updateTag(RfidTagDto tag);

	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public RfidTagDto unassignTag(RfidTagDto tag);

	/**
	 * A null id throws MissingDataException.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public void deleteTagById(Long id);

	/**
	 * Only ROLE_MANAGE_CONFIGURATION may purge; the tag operations also accept ROLE_MANAGE_ASSETS.
	 */
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public void purgeAgedRfidTrackingHistoryRecords();

	/**
	 * Return the paged results based on the range and sort order parameters.
	 * 
	 * @param rowStart - the starting row
	 * @param numOfRecords - the maximum number of records
	 * @param sortField - the field name to sort on
	 * @param reverse - true if the sort order should be reversed
	 * @param unassignedOnly - true to return only unassigned tags
	 */
	@Secured("ROLE_MANAGE_CONFIGURATION")
	@Transactional(readOnly=true)
	public PagedResultDto<RfidTagDto> getPagedRfidTags(int rowStart,
			int numOfRecords, String sortField, boolean reverse, boolean unassignedOnly);
}
