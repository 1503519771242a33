/*
 * Runs one of two jobs, chosen by the constructor used. Mode 0 takes the RemoteClient from the
 * ApiFacade's host, checks thread and state, and enqueues a ConditionalPropertiesFetch with a
 * fresh AppInfo. Mode 1 calls getConditionalProperties on the RemoteClient's bound service and
 * delivers the converted bundles to a ResultCallback. payload and callback change type with the
 * mode, so run casts them by mode.
 */
package app.measurement.service;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertiesTask implements Runnable {
    public final String appId;
    public final String origin;
    public final Object payload;
    public final ServiceComponent owner;
    /**
     * Holds a remote.ResultCallback in mode 1 and the key string in mode 0.
     */
    public final Object callback;
    public final int mode;

    public ConditionalPropertiesTask(RemoteClient client, String appId, String origin, AppInfo appInfo, remote.ResultCallback callback) {
        this.mode = 1;
        this.appId = appId;
        this.origin = origin;
        this.payload = appInfo;
        this.callback = callback;
        this.owner = client;
    }

    public ConditionalPropertiesTask(ApiFacade api, AtomicReference atomicReference, String origin, String key) {
        this.mode = 0;
        // In mode 0, payload is the AtomicReference handed on to ConditionalPropertiesFetch, and
        // appId is never read.
        this.payload = atomicReference;
        this.appId = null;
        this.origin = origin;
        this.callback = key;
        this.owner = api;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MeasurementHost host = (MeasurementHost) ((ApiFacade) this.owner).host;
                RemoteClient client = host.getRemoteClient();
                AtomicReference atomicReference = (AtomicReference) this.payload;
                String origin = this.origin;
                String key = (String) this.callback;
                // Both checks run before buildAppInfo and enqueue, so the fetch is queued only
                // after they return.
                client.checkThread();
                client.checkState();
                AppInfo appInfo = client.buildAppInfo(false);
                client.enqueue(new ConditionalPropertiesFetch(client, atomicReference, origin, key, appInfo));
                return;
            }
        }
        // Declared as Object before the try, so the finally block can send whatever it holds on
        // every exit, including the early returns.
        Object bundles = new ArrayList<Bundle>();
        try {
            // never runs; lets the RemoteException handler below compile
            if (false) {
                throw (RemoteException) null;
            }
            MeasurementService service = ((RemoteClient) this.owner).service;
            // With no bound service, the method logs app id and origin and returns before any
            // remote call.
            if (service == null) {
                ((RemoteClient) this.owner).logger().error.logPair(this.appId, this.origin, "Failed to get conditional properties; not connected to service");
                return;
            }
            common.Checks.notNull((AppInfo) this.payload);
            bundles = Conversions.toBundleList(service.getConditionalProperties(this.appId, this.origin, (AppInfo) this.payload));
            ((RemoteClient) this.owner).afterServiceCall();
            return;
        }
        catch (RemoteException e) {
            ((RemoteClient) this.owner).logger().error.logTriple("Failed to get conditional properties; remote exception", this.appId, this.origin, e);
            return;
        }
        finally {
            // the callback always receives a list, empty on failure
            ((RemoteClient) this.owner).callbacks().sendBundles((remote.ResultCallback) this.callback, (ArrayList<Bundle>) bundles);
        }
    }

}
