// Stand-in for the settings client's shared cache.
package runtime;

public class SettingsSupplier {
    public static Object instance = new SettingsCache("measurement.");
}
