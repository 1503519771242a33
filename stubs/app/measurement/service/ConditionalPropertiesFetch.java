// Stand-in for the measurement SDK's fetch of conditional properties: fills the reference.
package app.measurement.service;

import java.util.concurrent.atomic.AtomicReference;

public class ConditionalPropertiesFetch implements Runnable {
    final RemoteClient client;
    final AtomicReference<Object> result;
    final String origin;
    final String key;
    final AppInfo appInfo;

    public ConditionalPropertiesFetch(RemoteClient client, AtomicReference<Object> result, String origin, String key, AppInfo appInfo) {
        this.client = client;
        this.result = result;
        this.origin = origin;
        this.key = key;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        // In this stub the call runs with no check that the service is connected and no exception
        // handling, so a failing call skips both set and notifyAll. The measurement SDK's task
        // instead stores an empty list and still notifies waiters in those cases.
        synchronized (result) {
            result.set(client.service.getConditionalPropertiesByApp(appInfo.packageName, origin, key));
            result.notifyAll();
        }
    }
}
