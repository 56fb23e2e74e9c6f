/*
 * Holds the class an argument is known to have, in the form passed to CallInterceptor.intercept.
 */
package unnamed;

/**
 * An argument of a call, known to be of one class.
 */
public class ArgumentValue implements ResultItem {
    private final ClassInfo classInfo;

    public ArgumentValue(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public ClassInfo classInfo() {
        return classInfo;
    }
}
