/*
 * Adapts SNMP4J worker tasks to a Spring TaskExecutor. run hands the wrapped task to the executor
 * instead of running it on the caller's thread, while interrupt, join and terminate go straight to
 * the wrapped task. The inner wrapper passes the daemon flag to the executor as its long-lived
 * hint.
 */
package com.evvato.rms.snmp.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.util.WorkerTask;
import org.springframework.core.task.TaskExecutor;
import org.springframework.scheduling.SchedulingAwareRunnable;

public class SnmpWorkerTaskImpl implements org.snmp4j.util.WorkerTask {
	static final Logger log = LoggerFactory.getLogger(SnmpWorkerTaskImpl.class);

	private TaskExecutor taskExecutor;
	private String name;
	private WorkerTaskWrapper workerTaskWrapper; 

	/**
	 * The daemon flag is kept only in the wrapper, where the executor reads it through
	 * isLongLived.
	 */
	public SnmpWorkerTaskImpl(TaskExecutor theTaskExecutor, String name, WorkerTask workTask, boolean daemon) {
		log.debug("WorkerTask constructor {}",workTask);
		this.taskExecutor = theTaskExecutor;
		this.name = name;
		this.workerTaskWrapper = new WorkerTaskWrapper(workTask, daemon);
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.util.WorkerTask#interrupt()
	 */
	public void interrupt() {
		log.debug("WorkerTask interrupt: "+name);
		workerTaskWrapper.workerTask.interrupt();
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.util.WorkerTask#join()
	 */
	public void join() throws InterruptedException {
		log.debug("WorkerTask join: "+name);
		workerTaskWrapper.workerTask.join();
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.util.WorkerTask#terminate()
	 */
	public void terminate() {
		log.debug("WorkerTask terminate: "+name);
		workerTaskWrapper.workerTask.terminate();
	}

	/* (non-Javadoc)
	 * @see org.snmp4j.util.WorkerTask#run()
	 */
	@Override
	public void run() {
		log.debug("WorkerTask run: "+name);
		// Returns once the executor accepts the wrapper; the wrapped task's own run happens on a
		// thread the executor picks.
		taskExecutor.execute(workerTaskWrapper);
	}
	
	private class WorkerTaskWrapper implements SchedulingAwareRunnable{
		private WorkerTask workerTask;
		private boolean daemon;
		
		public WorkerTaskWrapper(WorkerTask workTask, boolean daemon){
			super();
			log.debug("WorkerTaskWrapper constructor");
			this.workerTask = workTask;
			this.daemon = daemon;
		}
		
		@Override
		public void run(){
			log.debug("WorkerTaskWrapper run");
			log.debug("Task: {}",this.workerTask.toString());
			this.workerTask.run();
		}
		
		@Override
		public boolean isLongLived(){
			log.debug("WorkerTaskWrapper isLongLived");
			return this.daemon;
		}
	}
}
