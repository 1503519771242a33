// Stand-in for the SDK's result listener of a remote call.
package remote;

public interface ResultCallback {
    void onResult(Object result);
}
