/*
 * A FieldInfo for a method: isCallable always returns true here, and intercepted is a public
 * mutable flag set at construction.
 */
package unnamed;

/**
 * A method of a class; intercepted marks a method whose calls an interceptor answers.
 */
public class CallableInfo extends FieldInfo {
    public boolean intercepted;

    public CallableInfo(String name, Object typeName, boolean intercepted) {
        super(name, typeName);
        this.intercepted = intercepted;
    }

    @Override
    public boolean isCallable() {
        return true;
    }
}
