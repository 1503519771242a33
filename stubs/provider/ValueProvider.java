// Stand-in for the SDK's provider interface.
package provider;

public interface ValueProvider {
    Object get();
}
