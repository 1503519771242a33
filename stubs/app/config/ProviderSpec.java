// Stand-in for the SDK's provider description type (ServiceFactory's parameter).
package app.config;

public class ProviderSpec {
}
