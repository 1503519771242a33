// Stand-in for the expression runtime's checks.
package runtime;

import eval.Scope;

public class Checks {
    public static void verify(Scope scope) {
        if (scope == null) {
            throw new NullPointerException("scope");
        }
    }
}
