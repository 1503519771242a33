// Stand-in for the measurement SDK's trigger registration request.
package app.measurement.service;

public class Trigger {
    public final String name;

    public Trigger(String name) {
        this.name = name;
    }
}
