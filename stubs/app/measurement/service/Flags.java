// Stand-in for the measurement SDK's flag names.
package app.measurement.service;

public class Flags {
    public static final String TRIGGER_RETRY = "measurement.trigger_retry";
}
