// Stand-in for the expression runtime's call of a named function with its arguments.
package runtime;

import java.util.ArrayList;

public class FunctionCall extends Value {
    public final String name;
    public final ArrayList<Value> arguments;

    public FunctionCall(String name, ArrayList<Value> arguments) {
        super(null);
        this.name = name;
        this.arguments = arguments;
    }
}
