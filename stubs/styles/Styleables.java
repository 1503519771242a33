// Stand-in for the library's styleable arrays: the action bar layout's gravity attribute.
package styles;

public class Styleables {
    public static final int[] LAYOUT_GRAVITY = {android.R.attr.layout_gravity};
}
