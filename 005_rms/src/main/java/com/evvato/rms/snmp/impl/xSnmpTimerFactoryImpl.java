/*
 * Supplies SNMP4J's TimerFactory contract with a createTimer method that returns null.
 */
package com.evvato.rms.snmp.impl;

import org.snmp4j.util.CommonTimer;
import org.snmp4j.util.TimerFactory;

public class xSnmpTimerFactoryImpl implements TimerFactory {

	@Override
	public CommonTimer createTimer() {
		return null;
	}

}
