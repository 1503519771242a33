// Stand-in for the measurement SDK's delayed task: after the delay the manager registers again.
package app.measurement.service;

public class DelayedTask implements Runnable {
    public final TriggerManager manager;
    public final ServiceHost host;

    public DelayedTask(TriggerManager manager, ServiceHost host, int kind) {
        this.manager = manager;
        this.host = host;
    }

    public void schedule(long delayMs) {
        host.handler.removeCallbacks(this);
        host.handler.postDelayed(this, delayMs);
    }

    @Override
    public void run() {
        manager.registering = true;
    }
}
