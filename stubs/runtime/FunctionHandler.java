// Stand-in for the expression runtime's function handlers: each serves some names and computes
// them on the argument values.
package runtime;

import java.util.ArrayList;
import java.util.Arrays;

import eval.Scope;

public abstract class FunctionHandler {
    public final ArrayList<FunctionName> names;

    protected FunctionHandler(FunctionName... names) {
        this.names = new ArrayList<>(Arrays.asList(names));
    }

    public Value evaluate(String name, Scope scope, ArrayList<Value> args) {
        StringBuilder text = new StringBuilder();
        for (Value arg : args) {
            text.append(arg.value);
        }
        switch (FunctionName.valueOf(name.toUpperCase())) {
            case CONCAT: return new Value(text.toString());
            case UPPER: return new Value(text.toString().toUpperCase());
            case LOWER: return new Value(text.toString().toLowerCase());
            case LENGTH: return new Value(text.length());
            case NOT: return new Value(!Boolean.parseBoolean(text.toString()));
            default: return new Value(args.size() == 2 && String.valueOf(args.get(0).value).equals(String.valueOf(args.get(1).value)));
        }
    }
}
