// Stand-in for AppCompatActivity as the delegate's callbacks see it: its delegate and its
// saved-state owner's registry.
package app.delegate;

import state.StateRegistry;

public class ActivityHost {
    public final ActivityDelegate delegate = new ActivityDelegate();
    public final SavedStateOwner savedStateOwner = new SavedStateOwner();

    public ActivityDelegate getDelegate() {
        return delegate;
    }

    public static class SavedStateOwner {
        public final StateRegistry registry = new StateRegistry();
    }
}
