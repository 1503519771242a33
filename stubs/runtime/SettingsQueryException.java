// Stand-in for the settings client's failed query.
package runtime;

public class SettingsQueryException extends Exception {
}
