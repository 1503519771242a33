// Stand-in for the SDK's factory interface.
package factory;

public interface InstanceFactory {
    Object get();
}
