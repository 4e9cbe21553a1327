/*
 * Runnable whose scheduling handle is attached after submission, so callers can query and cancel
 * the scheduled run through the task itself.
 */
package com.beltavia.maplocation.view.task;

import java.util.concurrent.ScheduledFuture;

public abstract class AutoTask implements Runnable {

    private ScheduledFuture<?> scheduledFuture;

    public AutoTask() {
    	
    }

    public void setScheduledFuture(ScheduledFuture<?> scheduledFuture) {
        this.scheduledFuture = scheduledFuture;
    }

    public boolean isDone() {
        // With no handle set, or after stop clears it, the task reports both done and cancelled.
        return scheduledFuture != null ? scheduledFuture.isDone() : true;
    }

    public boolean isCancelled() {
        return scheduledFuture != null ? scheduledFuture.isCancelled() : true;
    }

    public void stop(boolean interrupt) {
    	if (scheduledFuture != null) {
    		scheduledFuture.cancel(interrupt);
		}
    	scheduledFuture = null;
    }
}
