/*
 * On back press, it makes the host's delegate build its sub-decor, consumes the registry entry
 * under the appcompat key, and then destroys the delegate.
 */
package app.delegate;

import callbacks.BackCallback;

public final class AppCompatBackCallback implements BackCallback {

    public final ActivityHost owner;

    public AppCompatBackCallback(ActivityHost owner) {
        this.owner = owner;
    }
    @Override
    public final void onBackPressed() {
        ActivityDelegate delegate = owner.getDelegate();

        delegate.ensureSubDecor();
        owner.savedStateOwner.registry.consume("androidx:appcompat");

        delegate.onDestroyDelegate();
    }
}
