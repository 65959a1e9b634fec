/*
 * Stores objects by int index in the segmented layout SegBase maintains, growing it when set
 * reaches past the capacity and allocating a segment on the first write into it. set is the only
 * mutator here; it tracks the highest index written, the count of non-null slots and a change
 * counter. The iterator walks every index up to the highest one, nulls included, and fails fast
 * once a later set changes the counter.
 */
package oracle.jdevimpl.profiler.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * A list along the lines of an object array, stored in segments so that
 * a large index range does not require one large contiguous array.
 * Segments are allocated only when used.
 */
public class SegArray<T> extends SegBase<T> implements Iterable<T>{
    // Incremented on every set; used by the iterator to detect modification.
    int changeCount;

    // number of non-null elements in this array.
    int actualSize;

    public Iterator<T> iterator() {
        return new SegArrayIterator();
    }

   
    /**
     * Default initial capacity 1000, which SegBase turns into a square of equal-length header and
     * segments.
     */
    public SegArray(SegBase.ArrayAlloc<T> arrayAlloc) {
    	super(1000, arrayAlloc);
    }
    
    public SegArray(int initialCapacity, SegBase.ArrayAlloc<T> arrayAlloc) {
    	super(initialCapacity, arrayAlloc);
    }
    
   
    public SegArray(SegArray<T> other) {
        super(other);
        actualSize = other.actualSize;
    }

    public void set(T value, int index) {
        if (index < 0)
            throw new IndexOutOfBoundsException(Integer.toString(index));

        // Growth example: with actualCapacity 1024, set at index 1500 asks for max(1536, 1501) =
        // 1536, while set at index 5000 asks for 5001.
        if (index >= actualCapacity) {
            // grow by half, or at least to hold the index
            int newCapacity = Math.max(actualCapacity * 3 / 2, index + 1);

            if (useFastGrowTo)
                fastGrowTo(newCapacity);
            else
                growTo(newCapacity);
        }

		//Significant assumption:  segment has lower bits of index, header has upper bits
        T[] array = header[index >> shift];

        if (array == null) {
            array = arrayAlloc.alloc(length);
            header[index >> shift] = array;
        }

        T oldValue = array[index & mask];

        // actualSize goes up by one when a null slot gets a value, down by one when a value is
        // replaced by null, and is unchanged otherwise.
        array[index & mask] = value;
        // handle actual size
        actualSize += (oldValue == null) ? ((value == null) ? 0 : 1) : 
            ((value == null) ? - 1 : 0);
        //immediately update indices
        changeCount++;
        // highIndex only rises, so setting the last element to null does not shrink size().
        if (highIndex < index)
            highIndex = index;
    }

    /**
     * Appends just past the highest index written so far; on an empty array that is index 0.
     */
    public void add (T value) {
        set(value, highIndex+1);
    }

    // get single item from array. null if beyond capacity. 
    public T get(int index) {
        if (index < 0)
            throw new IndexOutOfBoundsException(Integer.toString(index));

        if (index >= actualCapacity)
            return null;

        T[] array = header[index >> shift];

        if (array == null)
            return null;

        return array[index & mask];
    }

    private class SegArrayIterator implements Iterator<T> {
        int nextHeaderIndex = 0;
        int nextArrayIndex = 0;
        int nextIndex = 0;
        T next;
        int saveChange;
        boolean hasNext = true;

        public SegArrayIterator() {
            saveChange = changeCount;
            // Prefetches the first element so each next can return the held one and load the
            // following one; on an empty array this only sets hasNext to false.
            next();
        }

        private void checkChange() {
            if (changeCount != saveChange)
                throw new ConcurrentModificationException();
        }

        public boolean hasNext() {
            checkChange();
            return hasNext;
        }

        public T next() {
            checkChange();
            if (!hasNext)
                throw new IllegalStateException("next called when hasNext false");

            T tmp = next;
            if (nextIndex > highIndex) {
                hasNext = false;
            }
            else {
                if (nextArrayIndex == length) {
                    nextArrayIndex = 0;
                    nextHeaderIndex++;
                }
                if (nextHeaderIndex == length)
                    hasNext = false;

                T[] array = header[nextHeaderIndex];

                if (array == null)
                    next = null;
                else
                    next = array[nextArrayIndex];

                nextIndex++;
                nextArrayIndex++;

            }
            return tmp;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
    
    // returns the count of non-null elements in the array
    public int actualSize() {
        return actualSize;
    }
}
