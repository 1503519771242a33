/*
 * Declares three lifecycle hooks, for post-create, start and destroy.
 */
package app.delegate;

public interface DelegateCallbacks {

    void onPostCreate();

    void onStart();

    void onDestroy();
}
