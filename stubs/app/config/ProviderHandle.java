// Stand-in for the SDK's provider handle type (ServiceFactory's return type).
package app.config;

public interface ProviderHandle {
}
