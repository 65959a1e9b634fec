package oracle.jdevimpl.profiler.util;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

/**
 * A class similar to ArrayList, but much more memory efficient: Uses
 * primitive ints and can grow by adding segments. Entries holding the
 * NO_ENTRY value (Integer.MIN_VALUE) are treated as absent.
 */
public class SegIntArray extends AbstractIntCollection {

    /** number of elements that can be stored without grow */
    protected int actualCapacity;
    
    protected int shift;
    protected int mask;
    
    /** segment size */
    protected int length;
    
    
    /** segments, each holding length entries; null for unused segments */
    protected int[][] header;
    
    /** highest non-empty index; -1 means empty */
    protected int highIndex = -1;

    /** Changes to data */
    protected int changes;
    
    /** The special value indicating non-existent entries. */
    public static final int NO_ENTRY = Integer.MIN_VALUE;
  

    /**
     * Interface used for callback with visitEntries().
     * 
     * @see #visitEntries
     */
    public interface Visitor  {

        /**
         * Visits a single entry.
         */
        void visit(int value, int index);
    }


    /**
     * Sets an element at the given index, growing the table if needed.
     */
    public void set(int value, int index) {           
        if (index < 0) throw new IndexOutOfBoundsException(Integer.toString(index));
        if (index >= actualCapacity) fastGrowTo(Math.max(actualCapacity*3/2, index + 1));
        int[] array = header[index >> shift];
        if (array == null) {
            array = new int[length];
            Arrays.fill(array, Integer.MIN_VALUE);
            header[index >> shift] = array;
        }
        int oldValue = array[index & mask];
        array[index & mask] = value;
        if (highIndex < index) highIndex = index;
        if (oldValue != value) ++changes;        
    }

    /**
     * Add element by appending to end (not very efficient).
     */
    @Override
    public boolean add(int value) {
        set(value, highIndex+1);
        return true;
    }
    
    
    /**
     * Gets a value or NO_ENTRY.
     */ 
    public int get(int index) {
        if (index < 0) throw new IndexOutOfBoundsException(Integer.toString(index));
        if (index >= actualCapacity) return Integer.MIN_VALUE;
        int[] array = header[index >> shift];
        if (array == null) return Integer.MIN_VALUE;
        return array[index & mask];
    }
        

    /**
     * Construct with default capacity.
     */
    public SegIntArray() {
        this(1000);
    }
    
    
    /**
     * Constructor with given initial capacity.
     */
    public SegIntArray(int initialCapacity) {
        if (initialCapacity < 4) initialCapacity = 4;
        initHeader(initialCapacity);
    }


    /**
     * Special copy constructor.
     */
    public SegIntArray(SegIntArray array) {
        actualCapacity = array.actualCapacity;
        shift = array.shift;
        mask = array.mask;
        length = array.length;
        header = new int[length][];
        highIndex = array.highIndex;
        ++changes;

        for (int i=0; i<length; ++i) {
            int[] b = array.header[i];
            if (b != null) {
                int[] v = new int[length];
                for (int j = 0; j < length; j++) {
                    v[j] = b[j];
                }
                header[i] = v;
            }
        }
    }


    /**
     * Init the header array.
     */
    protected void initHeader(int capacity) {
        int[] segParams = new int[3];
        
        SegBase.calcSegParameters(capacity, 0, segParams);
        length = segParams[0];
        shift = segParams[1];
        mask = segParams[2];
        header = new int[length][];        
        
        actualCapacity = length * length;
    }
    

    /**
     * Capacity.
     */
    public int getActualCapacity() {
        return actualCapacity;
    }


    /**
     * Finds the next non-NO_ENTRY entry index starting at an index.
     * 
     * @param startIndex first index to search (must not be negative)
     * @return index of next non-NO_ENTRY entry or -1
     */
    public int findNextEntry(int startIndex) {
        if (startIndex < 0) throw new IndexOutOfBoundsException(Integer.toString(startIndex));        
        if (startIndex > highIndex) return -1;
        
        int i = startIndex >> shift;
        int j = startIndex & mask;
        while (true) {
            int[] array = null;
            for ( ; i<length; ++i, j = 0) {
                array = header[i];
                if (array != null) {
                    ++i;
                    break;
                }
            }
            if (array == null) break;
            
            while (j<length && array[j] == Integer.MIN_VALUE) ++j;
            if (j<length) return (((i-1)<<shift)  + j);
            j = 0;                    
        }
        return -1;
    }    
    
    
    /**
     * Removal of one element. Very expensive unless removing a value at highIndex.
     */
    @Override
    public boolean remove(int index) {
        if (index < 0) throw new IndexOutOfBoundsException("-1");
        if (index >= actualCapacity) return false;
        int i = index >> shift;
        int[] array = header[i];
        if (array == null) return false;
        int j = index & mask;
        int tmp = array[j];
        array[j] = Integer.MIN_VALUE;
        if (index == highIndex) findHighIndex(array, i, j);
        return (tmp != Integer.MIN_VALUE);                    
    }
    
    
    /**
     * Find top index after data removal.
     */
    private void findHighIndex(int[] array, int i, int j) {
        do {
            --j;
            for ( ; j >= 0; --j) {
                if (array[j] != Integer.MIN_VALUE) {
                    highIndex = (i << shift) + j;
                    return;
                }
            }
            
            // Reclaim memory if segment is empty
            j = length;
            header[i] = null;
            
            for (--i; i >= 0; --i) {
                array = header[i];
                if (array != null) break;
            }
        } while (i >= 0);        
        
        highIndex = -1;
    }


    /**
     * Removes and returns the last element.
     */
    public int removeLast() {
        int tmp = get(highIndex);
        if (tmp == Integer.MIN_VALUE) throw new IllegalStateException();
        remove(highIndex);
        return tmp;
    }
    
    
    /**
     * Gets the last element. Use remove() on last element to remove it again.
     */
    public int getLast() {
        int tmp = get(highIndex);
        if (tmp == Integer.MIN_VALUE) throw new IllegalStateException();
        return tmp;
    }
    

    /**
     * Checks for empty list. Faster than getting lastIndex or iterating over all elements.
     */
    @Override
    public boolean isEmpty() {
        return highIndex < 0;
    }
    
    
    /**
     * Grows table to the given size (which should be > size) by copying the data. 
     */
    private void fastGrowTo(int newActualCapacity) {
        int[][] saveHeader = header;
        int saveLength = length;

        // reinit header
        initHeader(newActualCapacity);

        int cacheNewi = -1;
        int[] cacheNewArray = null;
        
        for (int i=0; i<saveHeader.length; ++i) {
            int[] oldArray = saveHeader[i];
            if (oldArray == null) continue;
            
            int objectIndex = i * saveLength;
            int newi = objectIndex >> shift;
            int[] newArray; 
            if (newi == cacheNewi) {
                newArray = cacheNewArray;
            }
            else {
                // look up new array for index i
                newArray = header[newi];
                if (newArray == null) {
                    newArray = new int[length];
                    Arrays.fill(newArray, Integer.MIN_VALUE);
                    header[newi] = newArray;
                }
            }
            int newj = objectIndex & mask;

            int firstn = Math.min(saveLength, length-newj);
            System.arraycopy(oldArray, 0, newArray, newj, firstn);
            if (firstn < saveLength) {
                // Copy remaining values
                objectIndex += firstn;
                newi = newi + 1;
                newArray = header[newi];
                if (newArray == null) {
                    newArray = new int[length];
                    Arrays.fill(newArray, Integer.MIN_VALUE);
                    header[newi] = newArray;
                }
                int nextn = saveLength - firstn;
                newj = objectIndex & mask;
                assert newj == 0;
                System.arraycopy(oldArray, firstn, newArray, 0, nextn);
            }
            
            cacheNewi = newi;
            cacheNewArray = newArray;
 
            // reclaim memory
            saveHeader[i] = null;
        }
    }


    /**
     * Return the number of stored elements.
     */
    @Override
    public int size() {
        return highIndex + 1;
    }


    /**
     * Removes all elements.
     */
    @Override
    public void clear() {
        for (int i=0; i<length; ++i) {
            header[i] = null;
        }
        highIndex = -1;
        ++changes;
    }


    /**
     * Not supported; always returns false.
     */
    @Override
    public boolean contains(int item) {
        return false;
    }


    @Override
    public IntIterator iterator() {
        return new SegIntArrayIterator();
    }

    
    /**
     * A simple and fast iterator without remove support.
     */
    private class SegIntArrayIterator implements IntIterator {
        int saveChanges = changes;
        int index;
        
        private void checkChanges() {
            if (saveChanges != changes) throw new ConcurrentModificationException();
        }
        
        @Override
        public boolean hasNext() {
            checkChanges();
            return index <= highIndex;
        }
       
        @Override
        public int next() {
            checkChanges();
            if (index > highIndex) throw new NoSuchElementException();
            return get(index++);
        }
    }
       

    /**
     * Visits all entries with a Visitor.
     */
    public void visitEntries(Visitor visitor) {
        for (int i=0; i<length; ++i) {
            int[] array = header[i];
            if (array == null) continue;
            for (int j=0; j<length; ++j) {
                int entry = array[j];
                if (entry != Integer.MIN_VALUE) {
                    visitor.visit(entry, i*length+j);
                }
            }
        }
    }
}
