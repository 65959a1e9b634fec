package oracle.jdevimpl.profiler.util;

/**
 * Bit arithmetic used by the segmented arrays.
 */
public class Bits {

  /**
   * Gets the smallest power of two not below the given value; e.g. 32 for
   * both 17 and 32, and 1 for values below 2.
   */
  public static int pow2(int value) {
    if (value <= 1)
      return 1;
    return Integer.highestOneBit(value - 1) << 1;
  }
}
