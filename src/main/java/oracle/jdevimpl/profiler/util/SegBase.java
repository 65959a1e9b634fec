/*
 * Keeps a two-level index, a header array of segment arrays with header and segments sharing one
 * length, so the value at index i lives in header[i >> shift][i & mask]. Capacity is that length
 * squared. Growing rebuilds a larger header with new shift and mask and copies the existing
 * segments into it, skipping absent ones. Element access is left to SegArray, which reads and
 * writes these fields directly.
 */
package oracle.jdevimpl.profiler.util;

public class SegBase<T> {

  /**
   * Arrays are created through this interface because Java cannot create a T[] or T[][] from the
   * type parameter alone.
   */
  public interface ArrayAlloc<T> {

    T[] alloc(int length);

    T[][] alloc2(int length);
  }

  // number of bits in array addressing (array length)
  int shift;
  //mask of bits for array addressing
  int mask;
  // length of header and any array in header
  int length;
  // the header array of arrays
  T[][] header;
  ArrayAlloc<T> arrayAlloc;

  // this variable contains the largest valid index
  int highIndex = -1;

  // this defines the number of indices that can be handled by the
  // structure. 
  int actualCapacity;
  //allows optional use of fastgrowto function
  boolean useFastGrowTo = true;

  public SegBase(ArrayAlloc<T> arrayAlloc) {
    this(1000, arrayAlloc);

  }

  public SegBase(int initialCapacity, ArrayAlloc<T> arrayAlloc) {
    this.arrayAlloc = arrayAlloc;

    if (initialCapacity < 4)
      initialCapacity = 4;

    initHeader(initialCapacity);
  }

  // clones segments as well.
  public SegBase(SegBase<T> other) {
    T[][] h = other.header;
    int len = h.length;

    header = other.arrayAlloc.alloc2(len);
    shift = other.shift;
    mask = other.mask;
    length = len;
    arrayAlloc = other.arrayAlloc;
    highIndex = other.highIndex;
    actualCapacity = other.actualCapacity;
    useFastGrowTo = true;

    // only copy present segments.
    for (int i = 0; i < len; i++)
      if (h[i] != null) {
        // New segments use the header length, which equals the segment length because initHeader
        // sets both from one value.
        T[] tmp = arrayAlloc.alloc(len);
        System.arraycopy(h[i], 0, tmp, 0, len);
        header[i] = tmp;
      }
  }

  // params receives segment length, shift and mask for the given capacity.
  public static void calcSegParameters(int capacity, int elementShift,
		  								int[] params) {
	         if (params.length != 3)
	            throw new IllegalArgumentException();

	         // Segment length comes from the square root of the element count, so header and
	         // segments are about equal in size; e.g. if params[0] is 32, baseShift is 5, and with
	         // elementShift 0 the shift is 5 and the mask 31.
	         int sqrt = (int) Math.ceil(Math.sqrt(capacity >> elementShift));

	         params[0] = Bits.pow2(sqrt);
	         // get bits for header index
	         int baseShift = 31 - Integer.numberOfLeadingZeros(params[0]);

	         // allow for number of bytes per element.
	         params[1] = baseShift + elementShift;
	         params[2] = (1 << params[1]) - 1;
	}
  
  protected void initHeader(int capacity) {
        int[] tmp = new int [3];
        calcSegParameters(capacity, 0, tmp);
        length = tmp[0];
        shift = tmp[1];
        mask = tmp[2];

    header = arrayAlloc.alloc2(length);
    // Square capacity, because the header and every segment each hold length entries.
    actualCapacity = length * length;
  }

  protected void growTo(int newCapacity) {
    // do not manipulate old structure 
    T[][] saveHeader = header;
    // The old header and length are saved first because initHeader replaces header, length, shift
    // and mask.
    int saveLength = length;

    initHeader(newCapacity);

    // copy values.
    // handle missing sections.
    for (int i = 0; i < saveHeader.length; i++) {
      T[] oldArray = saveHeader[i];
      if (oldArray != null) {
					// handle this section.
        int objectIndex = i * saveLength;
        int endObjectIndex = objectIndex + saveLength;
        int j = 0;
        while (objectIndex < endObjectIndex) {
          // Each element is placed one by one from old index i * saveLength + j using the new
          // shift and mask, since segment boundaries change with the new length.
          int newi = objectIndex >> shift;
          T[] newArray = header[newi];
            if (newArray == null) {
                newArray = arrayAlloc.alloc(length);
                header[newi] = newArray;
            }
          newArray[objectIndex & mask] = oldArray[j];
          objectIndex++;
          j++;
        }
        saveHeader[i] = null; // don't leave around unused arrays
      }
    }
  }

  public void setUseFastGrowTo(boolean useFastGrowTo) {
    this.useFastGrowTo = useFastGrowTo;
  }

  public int actualCapacity() {
    return actualCapacity;
  }

  public ArrayAlloc getAlloc() {
    return arrayAlloc;
  }

  // like growTo, but copies whole segments at a time
  public void fastGrowTo(int newCapacity) {
    // do not manipulate old structure 
    T[][] saveHeader = header;
    int saveLength = length;

    initHeader(newCapacity);

    int cacheNewi = -1;
    T[] cacheNewArray = null;

    // copy values.
    // handle missing sections.
    for (int i = 0; i < saveHeader.length; i++) {
      T[] oldArray = saveHeader[i];
      if (oldArray != null) {
					// handle this section.
        int objectIndex = i * saveLength;
        int newi = objectIndex >> shift;
        T[] newArray;

        if (newi == cacheNewi)
          newArray = cacheNewArray;
        else {
          newArray = header[newi];
            if (newArray == null) {
                newArray = arrayAlloc.alloc(length);
                header[newi] = newArray;
            }
        }
        // copy what fits into existing section
        int newj = objectIndex & mask;
        // An old segment is copied into at most two new segments; e.g. growing from length 32 to
        // 64, old segment 1 starts at index 32, lands in new segment 0 at offset 32, and all 32
        // values fit there.
        int firstn = Math.min(saveLength, length - newj);
        System.arraycopy(oldArray, 0, newArray, newj, firstn);
        if (firstn < saveLength) { // there is more.
          objectIndex += firstn;
          newi++;
          newArray = header[newi];
            if (newArray == null) {
                newArray = arrayAlloc.alloc(length);
                header[newi] = newArray;
            }
          int nextn = saveLength - firstn;
          newj = objectIndex & mask;
          assert(newj == 0);
          System.arraycopy(oldArray, firstn, newArray, 0, nextn);
        }
        // Remembers the last new segment so the next old segment that lands in it skips the header
        // lookup.
        cacheNewi = newi;
        cacheNewArray = newArray;
        saveHeader[i] = null; // don't leave around unused arrays
      }
    }
  }

  /**
  * Get the number of elements in this array.
  * @return  the number of elements in this array.
  */
  public int size() {
    return highIndex + 1;
  }

  public void clear() {
    // Drops every segment but keeps the header and actualCapacity, so later sets reuse the current
    // capacity without growing.
    for (int i = 0; i < length; i++)
      header[i] = null;

    highIndex = -1;
  }

}
