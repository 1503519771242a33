/*
 * Defines the abstract action bar contract (hiding, display options, home flag, title) alongside a
 * one-method callback interface and margin-aware layout params that add a gravity. The params can
 * be built with a default gravity, inflated from XML attributes, or copied from other params.
 */
package app.delegate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public abstract class ActionBarBase {

    public interface ActionBarCallback {

        void onInvoke();
    }
    public abstract void hide();

    public abstract int getDisplayOptions();

    public abstract void setHomeEnabled(boolean first_screen);

    public abstract void setTitle(CharSequence title);

    public static class ActionBarLayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity;

        public ActionBarLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
            // The default places children vertically centred at the start edge.
            gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        public ActionBarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            gravity = 0;

            final TypedArray a = c.obtainStyledAttributes(attrs, styles.Styleables.LAYOUT_GRAVITY);
            // Index 0 is the only gravity attribute requested, and it yields 0 when unset in XML.
            gravity = a.getInt(0, 0);
            // Recycling hands the TypedArray back to the framework pool, so it must not be read
            // after this.
            a.recycle();
        }

        public ActionBarLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            // Generic params carry no gravity, so copies from them start at 0.
            gravity = 0;
        }

        public ActionBarLayoutParams(ActionBarLayoutParams source) {
            super((ViewGroup.MarginLayoutParams) source);
            gravity = 0;

            // Margins are copied by the super call, so only gravity needs copying here.
            this.gravity = source.gravity;
        }
    }
}
