/*
 * Base component that adds one to the host's componentCount when built, and one to its
 * initializedCount when initialize succeeds, which is when onInitialize returns false.
 */
package app.measurement.service;

public abstract class InitializingComponent extends core.Component {
    public boolean initialized;

    public InitializingComponent(MeasurementHost service) {
        super(service);
        ((MeasurementHost)this.host).componentCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // A true result leaves initialized false, so checkInitialized keeps throwing and
        // initialize may be called again.
        if (!this.onInitialize()) {
            ((MeasurementHost)this.host).initializedCount.incrementAndGet();
            this.initialized = true;
            return;
        }
    }

    public abstract boolean onInitialize();
}
