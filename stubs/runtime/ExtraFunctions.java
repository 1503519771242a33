// Stand-in for the expression runtime's text functions.
package runtime;

public class ExtraFunctions extends FunctionHandler {
    public ExtraFunctions(int variant) {
        super(variant == 0 ? new FunctionName[] {FunctionName.UPPER} : variant == 1 ? new FunctionName[] {FunctionName.LOWER}
                : variant == 2 ? new FunctionName[] {FunctionName.LENGTH} : new FunctionName[] {FunctionName.CONCAT});
    }
}
