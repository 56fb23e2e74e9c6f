/*
 * JavaType for a single class; equality and hashing delegate to ClassInfo, which overrides
 * neither, so two types are equal only for the same ClassInfo object.
 */
package unnamed;

/**
 * The type of one class; equal for the same class.
 */
public class ClassJavaType extends JavaType {
    public final ClassInfo classInfo;

    public ClassJavaType(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassJavaType && classInfo.equals(((ClassJavaType) o).classInfo);
    }

    @Override
    public int hashCode() {
        return classInfo.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(classInfo);
    }
}
