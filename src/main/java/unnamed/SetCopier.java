/*
 * Interface that HashMultiMapping uses to copy sets going in and coming out.
 */
package unnamed;

import java.util.Set;

public interface SetCopier {
    Set copy(Set set);
}
