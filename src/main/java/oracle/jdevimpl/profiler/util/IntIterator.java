/*
 * Iterates a sequence of primitive int values; callers check hasNext before each next, as the
 * IntCollection bulk methods and toArray do.
 */
package oracle.jdevimpl.profiler.util;

public interface IntIterator {

    /**
     * Returns true if this iterator has more elements.
     * Otherwise, it returns false.
     * @return whether this iterator has more elements.
     */
    public abstract boolean hasNext();

    /**
     * Returns a primitive int value of the next element in the iteration.
     * @return a primitive int value of the next element.
     */
    public abstract int next();

}
