/*
 * Bundles a method's identity into one Signature, built in the constructor and held in a final
 * field. The Signature holds the owner class, the method signature, the call-site owner wrapped in
 * a CallSite, and the argument line array. Callers read the parts through getSignature.
 * getArgument wraps one array entry in a new Argument on every call, so two calls give distinct
 * objects.
 */
package unnamed;

/**
 * A method in a call graph: the class that owns it, its signature, the member its call sites name
 * (which may differ from the owner, e.g. a call through a super type, or a nested class written
 * "a.Outer$Inner.run"), and the line numbers of its arguments. Reads as "owner.signature", e.g.
 * "com.acme.Main.main([Ljava/lang/String;)V".
 */
public class TraceNode {
    private final Signature signature;

    public TraceNode(ClassInfo owner, MethodSignature methodSignature, Object callSiteOwner, int... argumentLines) {
        // The varargs array is stored as given; a caller that passes an explicit array and later
        // changes it changes what getArgument returns.
        this.signature = new Signature(owner, methodSignature, new CallSite(callSiteOwner), argumentLines);
    }

    public Signature getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return signature.owner.getName() + "." + signature.methodSignature;
    }

    public static final class Signature {
        private final ClassInfo owner;
        private final MethodSignature methodSignature;
        private final CallSite callSite;
        private final int[] argumentLines;

        Signature(ClassInfo owner, MethodSignature methodSignature, CallSite callSite, int[] argumentLines) {
            this.owner = owner;
            this.methodSignature = methodSignature;
            this.callSite = callSite;
            this.argumentLines = argumentLines;
        }

        public ClassInfo getOwner() {
            return owner;
        }

        public MethodSignature getMethodSignature() {
            return methodSignature;
        }

        public CallSite getCallSite() {
            return callSite;
        }

        /**
         * Null when the method has no argument i.
         */
        public Argument getArgument(int i) {
            // With lines {12, 15}, getArgument(1) wraps 15 and getArgument(2) gives null; a
            // negative i passes the length test and throws ArrayIndexOutOfBoundsException.
            return i < argumentLines.length ? new Argument(argumentLines[i]) : null;
        }
    }

    public static final class Argument {
        private final int index;

        Argument(int index) {
            this.index = index;
        }

        /**
         * The source line of the argument.
         */
        public int getIndex() {
            return index;
        }
    }

    public static final class CallSite {
        private final Object owner;

        CallSite(Object owner) {
            this.owner = owner;
        }

        public Object getOwner() {
            return owner;
        }
    }
}
