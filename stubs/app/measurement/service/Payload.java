// Stand-in for the measurement SDK's upload payload type.
package app.measurement.service;

public class Payload {
}
