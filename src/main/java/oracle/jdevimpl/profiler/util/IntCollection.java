/*
 * Declares a collection of primitive int values, held without boxing each one as an Integer,
 * walked through an IntIterator. Its methods follow set semantics: add reports false for a value
 * already present, remove reports false for one absent, and the bulk methods report whether
 * anything changed. AbstractIntCollection derives the bulk methods, isEmpty and toArray from the
 * single-value ones, so a concrete class still needs add, remove, contains, clear, iterator, size,
 * equals and hashCode.
 */
package oracle.jdevimpl.profiler.util;

/**
 * equals and hashCode are redeclared so implementations compare by the values they hold; two
 * collections that are equal should then give equal hash codes, as with java.util collections. In
 * the AbstractIntCollection version, containsAll of an empty argument is true and toArray returns
 * a newly allocated array.
 */
public interface IntCollection {

    /**
     * Add specified value to collection and return true if collection changes.
     * Return false if collection already contains value.
     * @param value value to be added.
     * @return whether collection was changed.
     */
    public abstract boolean add(int value);

    /**
     * Inserts all the values of the specified collection and returns true
     * if the collection was changed. Return false if collection was not changed.
     * @param collection collection with values to be added.
     * @return whether collection was changed.
     */
    public abstract boolean addAll(IntCollection collection);

    /**
     * Clears all the values in the collection.
     */
    public abstract void clear();

    /**
     * Returns true if value is included in collection. Otherwise, false.
     * @param value value being checked in the collection.
     * @return whether value is included in collection.
     */
    public abstract boolean contains(int value);

    /**
     * Returns true if the collection contains all the values of the supplied collection.
     * @param collection collection with values being checked in this collection.
     * @return whether this collection contains all values in the supplied collection.
     */
    public abstract boolean containsAll(IntCollection collection);

    /**
     * Compares the supplied object to this collection.
     * @param obj object to compare to this collection.
     * @return whether the collection contains the same values as the object.
     */
    public abstract boolean equals(Object obj);

    /**
     * Returns hashcode for this collection.
     * @return hashcode for this collection.
     */
    public abstract int hashCode();

    /**
     * Returns whether the collection is empty.
     * @return whether the collection is empty.
     */
    public abstract boolean isEmpty();
    
    /**
     * Returns an iterator over the elements of this collection.
     * @return an iterator over the elements of this collection.
     */
    public abstract IntIterator iterator();
    
    /**
     * Removes the specified value from the collection.
     * Return true if value was removed. Return false if value was not in the collection.
     * @param value value to remove from the collection.
     * @return whether value was removed.
     */
    public abstract boolean remove(int value);

    /**
     * Removes the values of the specified collection from this collection.
     * Returns true if this collection was changed, otherwise false.
     * @param collection collection providing values to remove from this collection.
     * @return whether this collection was changed.
     */
    public abstract boolean removeAll(IntCollection collection);

    /**
     * Retains only the values of this collection that are in the specified collection.
     * Returns true if this collection was changed, otherwise false.
     * @param collection collection providing values to retain.
     * @return whether this collection was changed.
     */
    public abstract boolean retainAll(IntCollection collection);

    /**
     * Returns size of the collection.
     * @return size of the collection.
     */
    public abstract int size();

    /**
     * Returns an array of primitive int values of this collection.
     * @return array of primitive int values of this collection.
     */
    public abstract int[] toArray();
}
