/*
 * Iterates primitive long values the same way IntIterator does for ints: call hasNext before each
 * next, with no remove operation.
 */
package oracle.jdevimpl.profiler.util;

public interface LongIterator {

    /**
     * Returns true if this iterator has more elements.
     * Otherwise, it returns false.
     * @return whether this iterator has more elements.
     */
    public abstract boolean hasNext();

    /**
     * Returns a primitive long value of the next element in the iteration.
     * @return a primitive long value of the next element.
     */
    public abstract long next();

}
