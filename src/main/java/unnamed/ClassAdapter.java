/*
 * Adapter that carries one ClassInfo, readable inside the package.
 */
package unnamed;

public class ClassAdapter implements Adapter {
    final ClassInfo classInfo;

    public ClassAdapter(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }
}
