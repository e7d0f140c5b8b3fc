package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.enumeration.RMSSubsystemRouting;
import com.evvato.rms.legacy.messages.BaseRMSMessage;

/**
 * Common functionality for all Equipment Monitor Messages. Sets subsystem routing to EquipmentMonitor.
 */
public abstract class BaseEquipmentMonitorMessage extends BaseRMSMessage
{

	private static final long serialVersionUID = -7377118185398378400L;

	/**
	 * Every subclass gets equipment-monitor routing from this constructor. Subclasses then set
	 * only their own message command.
	 */
	public BaseEquipmentMonitorMessage()
	{
		super.setRouting(RMSSubsystemRouting.EQUIPMENT_MONITOR.convert());
	}

}
