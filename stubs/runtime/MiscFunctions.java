// Stand-in for the expression runtime's other functions.
package runtime;

public class MiscFunctions extends FunctionHandler {
    public MiscFunctions() {
        super(FunctionName.EQUALS);
    }
}
