// Stand-in for the expression runtime's function names.
package runtime;

public enum FunctionName {
    CONCAT, UPPER, LOWER, LENGTH, NOT, EQUALS;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
