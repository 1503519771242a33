// Stand-in for the measurement SDK's trigger manager: pending triggers, retry delay and task,
// its flags and logger.
package app.measurement.service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TriggerManager extends ServiceComponent {
    public boolean registering;
    public boolean abandoned;
    public int retryDelaySeconds = 1;
    public DelayedTask retryTask;
    public final List<Trigger> pending = new ArrayList<>();
    public final Set<String> enabledFlags = new HashSet<>();
    public final Logger logger = new Logger();
    public final String appId;

    public TriggerManager(ServiceHost host, String appId) {
        super(host);
        this.appId = appId;
    }

    public void checkThread() {
    }

    public TriggerManager config() {
        return this;
    }

    public boolean isEnabled(String appId, String flag) {
        return enabledFlags.contains(flag);
    }

    public void abandonRegistration() {
        abandoned = true;
        pending.clear();
    }

    public Logger log() {
        return logger;
    }

    public List<Trigger> pendingTriggers() {
        return pending;
    }

    public TriggerManager identity() {
        return this;
    }

    public String getAppId() {
        return appId;
    }
}
