// Stand-in for the expression runtime's evaluation scope.
package eval;

public class Scope {
}
