// Stand-in for the measurement SDK's client of the remote service: the bound service (null while
// not connected), its work queue, its logger and the callback sender.
package app.measurement.service;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RemoteClient extends ServiceComponent {
    public MeasurementService service;
    public final List<Runnable> queue = new ArrayList<>();
    public int serviceCalls;

    public RemoteClient(MeasurementHost host) {
        super(host);
        host.remoteClient = this;
    }

    public void checkThread() {
    }

    public void checkState() {
    }

    public AppInfo buildAppInfo(boolean includeInternal) {
        return new AppInfo(((MeasurementHost) host).context.getPackageName());
    }

    public void enqueue(Runnable task) {
        queue.add(task);
    }

    public Logger logger() {
        return ((MeasurementHost) host).log();
    }

    public void afterServiceCall() {
        serviceCalls++;
    }

    public Callbacks callbacks() {
        return new Callbacks();
    }

    public static class Callbacks {
        public void sendBundles(remote.ResultCallback callback, ArrayList<Bundle> bundles) {
            callback.onResult(bundles);
        }
    }
}
