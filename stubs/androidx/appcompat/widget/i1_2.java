// Stand-in for the AppCompat widget internal that SwitchRunnable kind 1 runs; a() is its step.
package androidx.appcompat.widget;

public class i1_2 {
    public int runs;

    public void a() {
        runs++;
    }
}
