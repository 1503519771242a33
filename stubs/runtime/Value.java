// Stand-in for the expression runtime's value: it holds one object.
package runtime;

public class Value {
    public final Object value;

    public Value(Object value) {
        this.value = value;
    }
}
