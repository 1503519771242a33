// Stand-in for the library item whose deferred work SwitchRunnable kind 3 queues on its executor.
package app.tasks;

import java.util.concurrent.ExecutorService;

public class TaskItem {
    public final ExecutorService executor;
    public int loads;

    public TaskItem(ExecutorService executor) {
        this.executor = executor;
    }
}
