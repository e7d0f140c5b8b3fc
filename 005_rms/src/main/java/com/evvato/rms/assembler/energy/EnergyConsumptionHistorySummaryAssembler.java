/*
 * Maps EnergyConsumptionHistorySummary objects to their DTO through the generic ObjectAssembler
 * base; the class body is empty, so no mapping is customised.
 */
package com.evvato.rms.assembler.energy;

import com.evvato.rms.assembler.ObjectAssembler;
import com.evvato.rms.dto.energy.EnergyConsumptionHistorySummaryDto;
import com.evvato.rms.model.energy.EnergyConsumptionHistorySummary;

public class EnergyConsumptionHistorySummaryAssembler extends ObjectAssembler <EnergyConsumptionHistorySummary,EnergyConsumptionHistorySummaryDto>{
	
}
