// Stand-in for the emoji2 loader internal that SwitchRunnable kind 2 runs; c() is its load step.
package androidx.emoji2.text.m_2;

public class b_2 {
    public int loads;

    public void c() {
        loads++;
    }
}
