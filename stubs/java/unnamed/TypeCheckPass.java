// Stand-in for the IR framework's type-check pass: holds only the reflective type names below.
package unnamed;

public class TypeCheckPass implements Pass {
    public static final String CHECKED_TYPE_1 = "java.lang.Class";
    public static final String CHECKED_TYPE_2 = "java.lang.ClassLoader";
    public static final String CHECKED_TYPE_3 = "java.lang.reflect.Constructor";
    public static final String CHECKED_TYPE_4 = "java.lang.reflect.Method";
    public static final String CHECKED_TYPE_5 = "java.lang.reflect.Field";
    public static final String CHECKED_TYPE_6 = "java.lang.invoke.MethodHandle";
    public static final String CHECKED_TYPE_7 = "java.lang.invoke.MethodType";
    public static final String CHECKED_TYPE_8 = "java.lang.invoke.MethodHandles$Lookup";
}
