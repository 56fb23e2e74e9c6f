/*
 * Result item that names a class by its ClassInfo.
 */
package unnamed;

public class ClassReference implements ResultItem {
    public final ClassInfo classInfo;

    public ClassReference(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }
}
