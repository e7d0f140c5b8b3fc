/*
 * Builds a hotlist item DTO for one threshold of a parameter-trip hotlist, combining the base
 * hotlist mapping with the threshold's id, name, value, compare operator and status type details.
 */
package com.evvato.rms.assembler.hotlist;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.hotlist.HotlistItemDto;
import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.hotlist.Hotlist;

public class HotlistItemAssembler extends EntityAssembler<Hotlist, HotlistItemDto> {

	public HotlistItemDto assembleForParameterTrip(Hotlist hotlist, AssetParameterThreshold threshold) {

        // Stays null, and is returned as null, unless the hotlist is a parameter trip and this
        // threshold is tripped, so callers must check for null.
        HotlistItemDto hotlistItemDto = null;

        // Only populate if this is a hotlist item based on a parameter trip type hotlist
        if (hotlist.getHotlistType().equals(HotlistType.PARAMETER_TRIP) && threshold.isThresholdTripped()) {

            hotlistItemDto = assemble(hotlist);
            hotlistItemDto.setThreshold(threshold.getId());
            hotlistItemDto.setThresholdName(threshold.getName());
            hotlistItemDto.setThresholdValue(threshold.getThreshold());
            // Stored as the enum's ordinal, so reordering the operator constants changes the
            // stored numbers.
            hotlistItemDto.setThresholdCompareOperator(threshold.getAssetParameterThresholdCompareOperator().ordinal());
            hotlistItemDto.setStatusType(threshold.getStatusType().getId());
            hotlistItemDto.setStatusTypeName(threshold.getStatusType().getName());
            hotlistItemDto.setPriority(threshold.getStatusType().getHotlistPriority());
        }

		return hotlistItemDto;
    }
}
