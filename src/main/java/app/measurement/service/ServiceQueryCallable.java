/*
 * Bound to a ServiceHandler, looks up DataStore entries matching the stored app id, origin and
 * name, and returns what findEntries gives.
 */
package app.measurement.service;

import java.util.concurrent.Callable;

public final class ServiceQueryCallable implements Callable {
    public final String appId;

    public final String origin;

    public final String name;

    public final ServiceHandler owner;

    public final int mode;

    public ServiceQueryCallable(ServiceHandler service, String appId, String origin, String name, int mode) {
        this.mode = mode;
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.owner = service;
    }

    @Override
    public final Object call() {
        // both modes run the same lookup
        switch (mode) {
            case 0: {
                ServiceHandler handler = this.owner;
                // The engine is made ready before its dataStore field is read, so the store used
                // reflects that call.
                handler.engine.ensureReady();
                DataStore store = this.owner.engine.dataStore;
                // findEntries is reached only once requireInitialized on the store has returned.
                Engine.requireInitialized(store);
                return store.findEntries(this.appId, this.origin, this.name);
            }
        }
        ServiceHandler handler = this.owner;
        handler.engine.ensureReady();
        DataStore store = this.owner.engine.dataStore;
        Engine.requireInitialized(store);
        return store.findEntries(this.appId, this.origin, this.name);
    }
}
