/*
 * Implements the bulk and derived IntCollection operations on top of a subclass's add, remove,
 * contains, iterator and size.
 */
package oracle.jdevimpl.profiler.util;

public abstract class AbstractIntCollection implements IntCollection {

    @Override
    public boolean addAll(IntCollection collection) {
        boolean changed = false;

        // Uses |= so every value is still added after the first change; an empty argument leaves
        // the result false.
        for (IntIterator it = collection.iterator(); it.hasNext();)
            changed |= add(it.next());

        return changed;
    }

    @Override
    public boolean containsAll(IntCollection collection) {
        for (IntIterator it = collection.iterator(); it.hasNext();)
            if (!contains(it.next()))
                return false;

        return true;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public boolean removeAll(IntCollection collection) {
        boolean changed = false;

        for (IntIterator it = collection.iterator(); it.hasNext();)
            changed |= remove(it.next());

        return changed;
    }

    @Override
    public boolean retainAll(IntCollection collection) {
        boolean changed = false;

        // Removes from this collection while walking its own iterator, so the subclass iterator
        // must tolerate remove calls during iteration.
        for (IntIterator it = iterator(); it.hasNext();) {

            int item = it.next();

            if (!collection.contains(item))
                changed |= remove(item);
        }

        return changed;
    }

    @Override
    public int[] toArray() {
        // The array is sized from size() first, so the iterator must return exactly that many
        // values.
        int[] tmp = new int[size()];

        int i = 0;

        for (IntIterator it = iterator(); it.hasNext();)
            tmp[i++] = it.next();

        return tmp;
    }
}
