/*
 * Relays a user-properties request: on run it gets the RemoteClient from the service's host,
 * checks thread and state, builds an AppInfo and enqueues a UserPropertiesFetch with the stored
 * arguments.
 */
package app.measurement.service;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class GetUserPropertiesTask implements Runnable {
    public final remote.ResultCallback callback;
    public final String appId;
    public final String origin;
    public final boolean includeInternal;
    public final AppMeasurementDynamiteService service;

    public GetUserPropertiesTask(AppMeasurementDynamiteService service, remote.ResultCallback callback, String appId, String origin, boolean includeInternal) {
        this.callback = callback;
        this.appId = appId;
        this.origin = origin;
        this.includeInternal = includeInternal;
        this.service = service;
    }

    @Override
    public final void run() {
        MeasurementHost host = this.service.a;
        RemoteClient client = host.getRemoteClient();
        remote.ResultCallback callback = this.callback;
        String appId = this.appId;
        String origin = this.origin;
        boolean includeInternal = this.includeInternal;
        client.checkThread();
        client.checkState();
        // buildAppInfo runs after the checks and is passed false, the same call
        // ConditionalPropertiesTask makes in mode 0.
        AppInfo appInfo = client.buildAppInfo(false);
        client.enqueue(new UserPropertiesFetch(client, appId, origin, appInfo, includeInternal, callback));
    }
}
