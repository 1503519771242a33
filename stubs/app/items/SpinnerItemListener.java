// Stand-in for the library task that SwitchRunnable kind 3 submits: kind 4 does the item's work.
package app.items;

import app.tasks.TaskItem;

public class SpinnerItemListener implements Runnable {
    public final int kind;
    public final TaskItem item;

    public SpinnerItemListener(int kind, TaskItem item) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void run() {
        item.loads++;
    }
}
