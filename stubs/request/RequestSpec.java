// Stand-in for the SDK's request description type (ServiceFactory's parameter).
package request;

public class RequestSpec {
}
