/*
 * Represents a variable as a class entry whose type points at the file of the value it was read
 * from, and lets the cached values of its fields be cleared.
 */
package unnamed;

import java.util.List;

/**
 * A class entry standing for a variable: its type refers to the value it was read from, which knows
 * its file.
 */
public class VariableInfo extends ClassInfo {
    public final TypeRef type;

    public VariableInfo(String name, String sourceFile, List<FieldInfo> fields, String valueFileName) {
        super(name, sourceFile, fields);
        // A null file name gives a TypeRef whose value is null, not a null type, so type itself is
        // never null.
        this.type = new TypeRef(valueFileName == null ? null : new ValueRef(valueFileName));
    }

    /**
     * Drops the cached values of the variable's fields.
     */
    public void releaseCaches() {
        // Fields are taken as plain objects; only CachedFieldInfo entries have their cached value
        // cleared, and other kinds are left as they are.
        for (Object field : fields()) {
            if (field instanceof CachedFieldInfo) {
                ((CachedFieldInfo) field).cachedValue = null;
            }
        }
    }

    public static final class TypeRef {
        public final ValueRef value;

        TypeRef(ValueRef value) {
            this.value = value;
        }
    }

    public static final class ValueRef {
        private final String fileName;

        ValueRef(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
