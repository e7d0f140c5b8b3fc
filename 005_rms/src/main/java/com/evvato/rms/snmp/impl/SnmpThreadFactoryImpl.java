/*
 * Connects a Spring TaskExecutor to SNMP4J. Once the executor is set through setTaskExecutor, this
 * object becomes SNMP4J's global thread factory. Each worker SNMP4J asks for is then wrapped in an
 * SnmpWorkerTaskImpl bound to that executor.
 */
package com.evvato.rms.snmp.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.util.ThreadFactory;
import org.snmp4j.util.WorkerTask;
import org.springframework.core.task.TaskExecutor;
import org.springframework.util.Assert;

public class SnmpThreadFactoryImpl implements ThreadFactory {

    static final Logger log = LoggerFactory.getLogger(SnmpThreadFactoryImpl.class);

    private TaskExecutor taskExecutor;

    public void setTaskExecutor(TaskExecutor taskExecutor) {
        log.debug("SnmpThreadFactoryImpl taskExecutor set");
        this.taskExecutor = taskExecutor;
        // Only the setter registers the factory with SNMP4J; the constructor that takes an
        // executor stores it without registering.
        SNMP4JSettings.setThreadFactory(this);
    }

    public TaskExecutor getTaskExecutor(){
        log.debug("SnmpThreadFactoryImpl taskExecutor get");
        return taskExecutor;
    }

    public SnmpThreadFactoryImpl(){
        log.debug("SnmpThreadFactoryImpl constructor");
    }

    public SnmpThreadFactoryImpl(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    @Override
    public WorkerTask createWorkerThread(String name, WorkerTask task, boolean daemon) {
        log.debug("Creating WorkerThread: "+name+" daemon: "+daemon);
        return new SnmpWorkerTaskImpl(taskExecutor, name, task, daemon);
    }

    /**
     * Spring's Assert.notNull throws IllegalArgumentException when no executor has been given.
     */
    public void init() {
        Assert.notNull(taskExecutor, "taskExecutor is required.");
    }

}
