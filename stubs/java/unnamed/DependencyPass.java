// Stand-in for the IR framework's dependency pass: holds the class database it is given.
package unnamed;

public class DependencyPass implements Pass {
    private final DependencyDatabase database;

    public DependencyPass(DependencyDatabase database) {
        this.database = database;
    }
}
