// Stand-in for the expression runtime's core functions; variant 2 is the fallback, which
// refuses names no handler serves.
package runtime;

import java.util.ArrayList;

import eval.Scope;

public class CoreFunctions extends FunctionHandler {
    public final int variant;

    public CoreFunctions(int variant) {
        super(variant == 0 ? new FunctionName[] {FunctionName.CONCAT, FunctionName.EQUALS}
                : variant == 1 ? new FunctionName[] {FunctionName.NOT} : new FunctionName[0]);
        this.variant = variant;
    }

    @Override
    public Value evaluate(String name, Scope scope, ArrayList<Value> args) {
        if (!names.contains(FunctionName.valueOf(name.toUpperCase()))) {
            throw new IllegalArgumentException("Unknown function: " + name);
        }
        return super.evaluate(name, scope, args);
    }
}
