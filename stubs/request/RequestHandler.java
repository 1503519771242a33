// Stand-in for the SDK's request handler type (ServiceFactory's return type).
package request;

public interface RequestHandler {
}
