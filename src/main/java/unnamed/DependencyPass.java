package unnamed;

/**
 * Resolves the classes a method depends on against the class database.
 */
public class DependencyPass implements Pass {
    private final DependencyDatabase database;

    public DependencyPass(DependencyDatabase database) {
        this.database = database;
    }
}
