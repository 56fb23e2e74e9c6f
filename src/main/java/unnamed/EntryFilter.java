/*
 * Iterator that yields its one stored entry once and then reports that it is exhausted.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The single entry node a graph walk starts from.
 */
public class EntryFilter implements Iterator {
    private final Object entry;
    private boolean done;

    public EntryFilter(Object entry) {
        this.entry = entry;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public Object next() {
        if (done) {
            throw new NoSuchElementException();
        }
        // Set before returning, so hasNext is false afterwards and a second next throws; a null
        // entry is returned like any other.
        done = true;
        return entry;
    }
}
