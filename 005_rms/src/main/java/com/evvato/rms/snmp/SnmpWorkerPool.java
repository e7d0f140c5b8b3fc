/*
 * Adapts a Spring TaskExecutor to the SNMP4J WorkerPool contract: execute passes each task to the
 * executor, which must be set before the first call. isIdle always returns false, and tryToExecute
 * returns true after logging; cancel and stop only log, so the executor's lifecycle is left to its
 * own owner.
 */
package com.evvato.rms.snmp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.util.WorkerPool;
import org.snmp4j.util.WorkerTask;
import org.springframework.core.task.TaskExecutor;

public class SnmpWorkerPool implements WorkerPool {

    final static Logger log = LoggerFactory.getLogger(SnmpWorkerPool.class);
    private TaskExecutor taskExecutor;

    public SnmpWorkerPool() {
        log.debug("SnmpWorkerPool constructor");
    }

    @Override
    public void cancel() {
        log.debug("SnmpWorkerPool::cancel");
    }

    @Override
    public void execute(WorkerTask task) {
        log.debug("execute --> {}", task.toString());
        taskExecutor.execute(task);
    }

    @Override
    public boolean isIdle() {
        log.debug("SnmpWorkerPool::isIdle");
        return false;
    }

    @Override
    public void stop() {
        log.debug("SnmpWorkerPool::stop");
    }

    @Override
    public boolean tryToExecute(WorkerTask task) {
        log.debug("SnmpWorkerPool::tryToExecute");
        return true;
    }

    public void setTaskExecutor(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

}
