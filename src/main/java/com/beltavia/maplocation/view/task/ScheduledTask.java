package com.beltavia.maplocation.view.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务：按固定频率执行 AutoTask，任务用 AutoTask.stop 取消
 */
public class ScheduledTask {

	private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	/** period 毫秒后第一次执行，之后每 period 毫秒执行一次 */
	public static void addRateTask(AutoTask task, long period) {
		task.setScheduledFuture(executor.scheduleAtFixedRate(task, period, period, TimeUnit.MILLISECONDS));
	}
}
