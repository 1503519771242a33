// Stand-in for the measurement SDK's host: its context, logger, remote client and component counts.
package app.measurement.service;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class MeasurementHost {
    public final Context context;
    public final Logger logger = new Logger();
    public RemoteClient remoteClient;
    public int componentCount;
    public final AtomicInteger initializedCount = new AtomicInteger();

    public MeasurementHost(Context context) {
        this.context = context;
    }

    public Logger log() {
        return logger;
    }

    public RemoteClient getRemoteClient() {
        return remoteClient;
    }
}
