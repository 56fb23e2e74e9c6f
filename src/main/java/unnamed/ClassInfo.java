/*
 * Record of one class in the database: its dotted name, source file and members. The member list
 * is copied in at construction, while both field accessors return that internal list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A class of the class database: its dotted name, the source file it came from and its members.
 */
public class ClassInfo {
    private final String name;
    private final String sourceFile;
    private final List<FieldInfo> fields;

    public ClassInfo(String name, String sourceFile, List<FieldInfo> fields) {
        this.name = name;
        this.sourceFile = sourceFile;
        // Copied, so later changes to the caller's list do not reach this class.
        this.fields = new ArrayList<>(fields);
    }

    public Object getName() {
        return name;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public Collection getFields() {
        // Returns the internal list itself, as fields also does, so a change made through either
        // one alters this class.
        return fields;
    }

    public Collection fields() {
        return fields;
    }

    /**
     * The type descriptor of the class, e.g. "Lcom/acme/Main;" for com.acme.Main.
     */
    public Descriptor getDescriptor() {
        return new Descriptor("L" + name.replace('.', '/') + ";");
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Descriptor {
        public final Object text;

        Descriptor(Object text) {
            this.text = text;
        }
    }
}
