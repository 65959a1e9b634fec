/*
 * Exercises three segmented growable arrays (int, long and object), which grow to hold any index
 * that is set. Each test fills some indexes, leaves gaps between them, and then checks the values
 * read back, the size, the search for the next filled index, and removal. The iterators of all
 * three types are checked to throw ConcurrentModificationException once the array changes after
 * the iterator was made.
 */
package oracle.jdevimpl.profiler.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.junit.Test;

public class SegArraysTest
{
  /**
   * SegArray needs typed one- and two-dimensional arrays from this allocator, because Java cannot
   * create an array of a type parameter.
   */
  private static final SegBase.ArrayAlloc<String> STRINGS = new SegBase.ArrayAlloc<String>()
  {
    public String[] alloc(int length)
    {
      return new String[length];
    }

    public String[][] alloc2(int length)
    {
      return new String[length][];
    }
  };

  @Test
  public void intArrayKeepsValuesAcrossSegmentsAndGrowth()
  {
    SegIntArray array = new SegIntArray();
    assertEquals(1024, array.getActualCapacity());
    // set takes the value first, then the index; searching from 5 skips the empty slots and lands
    // on index 33.
    array.set(7, 33);
    assertEquals(33, array.findNextEntry(5));
    array.set(1, 4096);
    array.set(3, 1000);

    assertEquals(7, array.get(33));
    assertEquals(3, array.get(1000));
    assertEquals(1, array.get(4096));
    assertEquals(SegIntArray.NO_ENTRY, array.get(34));
    assertEquals(1000, array.findNextEntry(34));
    // Size is the highest index set plus one, so 4096 + 1 = 4097, and the empty slots in between
    // are counted.
    assertEquals(4097, array.size());
  }

  @Test
  public void intArrayRemovesItsLastEntry()
  {
    SegIntArray array = new SegIntArray();
    array.add(5);
    array.set(9, 40);

    // removeLast returns the value at index 40, and the size drops from 41 to 1, so the empty
    // slots 1 to 39 go as well.
    assertEquals(9, array.removeLast());
    assertEquals(1, array.size());
    assertEquals(SegIntArray.NO_ENTRY, array.get(40));
    assertTrue(array.remove(0));
    assertTrue(array.isEmpty());
  }

  @Test
  public void intArrayIteratorFailsFastAfterAChange()
  {
    SegIntArray array = new SegIntArray();
    array.set(1, 0);
    array.set(2, 2);
    // The empty slot at index 1 comes back as NO_ENTRY in the copy.
    assertArrayEquals(new int[] { 1, SegIntArray.NO_ENTRY, 2 }, array.toArray());

    IntIterator it = array.iterator();
    it.next();
    array.set(3, 1);
    try
    {
      it.next();
      fail("iterated after a change");
    }
    catch (ConcurrentModificationException expected)
    {
    }
  }

  @Test
  public void longArrayKeepsValuesAcrossSegmentsAndGrowth()
  {
    SegLongArray array = new SegLongArray();
    // A value shifted past 32 bits checks that the long array keeps its full width.
    array.set(7L << 40, 33);
    assertEquals(33, array.findNextEntry(5));
    array.set(1L, 4096);

    assertEquals(7L << 40, array.get(33));
    assertEquals(1L, array.get(4096));
    assertEquals(4096, array.findNextEntry(34));
  }

  @Test
  public void longArrayRemovesItsLastEntryAndIteratorFailsFast()
  {
    SegLongArray array = new SegLongArray();
    array.add(5L);
    array.set(9L, 40);
    assertEquals(9L, array.removeLast());
    assertEquals(1, array.size());
    assertArrayEquals(new long[] { 5L }, array.toArray());

    LongIterator it = array.iterator();
    array.set(6L, 0);
    try
    {
      // Here hasNext alone already throws, before any call to next.
      it.hasNext();
      fail("iterated after a change");
    }
    catch (ConcurrentModificationException expected)
    {
    }
  }

  @Test
  public void objectArrayKeepsValuesAcrossGrowthAndIteratesInOrder()
  {
    SegArray<String> array = new SegArray<String>(STRINGS);
    array.set("a", 0);
    array.set("b", 33);
    array.set("c", 4096);

    assertEquals("b", array.get(33));
    assertEquals("c", array.get(4096));
    assertNull(array.get(34));
    // actualSize counts only the 3 non-null values, while the loop below steps through all 4097
    // slots, nulls included.
    assertEquals(3, array.actualSize());
    int count = 0;
    for (Iterator<String> it = array.iterator(); it.hasNext(); count++)
    {
      String value = it.next();
      assertEquals(count == 0 ? "a" : count == 33 ? "b" : count == 4096 ? "c" : null, value);
    }
    assertEquals(4097, count);
  }

  @Test
  public void objectArrayCopyKeepsItsCountOfValues()
  {
    SegArray<String> array = new SegArray<String>(STRINGS);
    array.set("a", 0);
    array.set("b", 33);

    // The copy constructor must carry over the count of non-null values as well as the values
    // themselves.
    SegArray<String> copy = new SegArray<String>(array);

    assertEquals("b", copy.get(33));
    assertEquals(2, copy.actualSize());
  }

  @Test
  public void objectArrayIteratorFailsFastAfterAChange()
  {
    SegArray<String> array = new SegArray<String>(STRINGS);
    array.add("a");
    Iterator<String> it = array.iterator();
    array.add("b");
    try
    {
      it.hasNext();
      fail("iterated after a change");
    }
    catch (ConcurrentModificationException expected)
    {
    }
  }
}
