/*
 * Maps EnergyConsumptionSummary objects to EnergyConsumptionSummaryDto; with an empty body, all
 * behaviour comes from the inherited ObjectAssembler.
 */
package com.evvato.rms.assembler.energy;

import com.evvato.rms.assembler.ObjectAssembler;
import com.evvato.rms.dto.energy.EnergyConsumptionSummaryDto;
import com.evvato.rms.model.energy.EnergyConsumptionSummary;

public class EnergyConsumptionSummaryAssembler extends ObjectAssembler <EnergyConsumptionSummary,EnergyConsumptionSummaryDto> {

}
