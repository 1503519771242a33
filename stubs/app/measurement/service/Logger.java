// Stand-in for the measurement SDK's logger: one logger with an error and a warning level
// (errors/error and warnings/warn name the same level); each level keeps what it was told.
package app.measurement.service;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    public final Level error = new Level();
    public final Level errors = error;
    public final Level warn = new Level();
    public final Level warnings = warn;

    /** Wraps a value as a log argument. */
    public static Object param(Object value) {
        return value;
    }

    public static class Level {
        public final List<String> lines = new ArrayList<>();

        public void log(String message) {
            lines.add(message);
        }

        public void logWith(Exception e, String message) {
            lines.add(message + ": " + e);
        }

        public void logThrowable(Throwable t, String message) {
            lines.add(message + ": " + t);
        }

        public void logPair(Object first, Object second, String message) {
            lines.add(message + ": " + first + ", " + second);
        }

        public void logTriple(String message, Object first, Object second, Object third) {
            lines.add(message + ": " + first + ", " + second + ", " + third);
        }

        public void logValues(String message, Object first, Object second, Object third) {
            logTriple(message, first, second, third);
        }
    }
}
