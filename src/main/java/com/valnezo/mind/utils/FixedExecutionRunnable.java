package com.valnezo.mind.utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs action and end by turns, one per period, count times in all (action first), then
 * finalEnd once and shuts the executor down. cancelThread stops it at once, without finalEnd.
 */
public class FixedExecutionRunnable implements Runnable {

    private final Runnable action;
    private final Runnable end;
    private final Runnable finalEnd;
    private final int count;

    private int executions;
    private volatile boolean cancelled;
    private ScheduledExecutorService executor;

    public FixedExecutionRunnable(Runnable action, Runnable end, Runnable finalEnd, int count) {
        this.action = action;
        this.end = end;
        this.finalEnd = finalEnd;
        this.count = count;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        if (executions % 2 == 0) {
            action.run();
        } else {
            end.run();
        }
        executions++;
        if (executions >= count) {
            cancelled = true;
            finalEnd.run();
            executor.shutdown();
        }
    }

    public void runNTimes(ScheduledExecutorService executor, long rate, TimeUnit unit) {
        this.executor = executor;
        executor.scheduleAtFixedRate(this, rate, rate, unit);
    }

    public void cancelThread() {
        cancelled = true;
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
