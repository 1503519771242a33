// Stand-in for the AppCompat callback that AppCompatBackCallback implements.
package callbacks;

public interface BackCallback {
    void onBackPressed();
}
