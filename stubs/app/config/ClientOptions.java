// Stand-in for the SDK's client options.
package app.config;

public class ClientOptions {
}
