/*
 * Holds an audit action and a DAO name at runtime, as the Auditable annotation does, and Auditor
 * reads them through package-private accessors.
 */
package com.evvato.rms.service.audit.impl;

public class AuditableInfo {
    private String action = "modified";
    private String daoName = "";

    public AuditableInfo(String actionName, String daoName) {
        this.action = actionName;
        this.daoName = daoName;
    }

    String action() {
        return action;
    }

    String daoName() {
        return daoName;
    }
}
