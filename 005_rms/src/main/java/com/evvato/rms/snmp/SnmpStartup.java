/*
 * Ties the agent to the Spring bean lifecycle: setSnmpAgent must be called first, then the agent
 * is started after property injection and shut down on destroy.
 */
package com.evvato.rms.snmp;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class SnmpStartup implements InitializingBean, DisposableBean {

	private SnmpAgent snmpAgent;

	public void setSnmpAgent(SnmpAgent snmpAgent) {
		this.snmpAgent = snmpAgent;
	}

	public SnmpAgent getSnmpAgent() {
		return snmpAgent;
	}

	public void afterPropertiesSet() throws Exception {
		snmpAgent.start();
	}

	public void destroy() throws Exception {
		snmpAgent.shutdown();
	}

}
