/*
 * Tests Catalog, the list of use cases with their types, start times, durations and positions. The
 * tests cover the listener calls from beginUseCase and endUseCase, and writing to a stream and to
 * a ByteBuffer. They also cover reading back, the message size a use case reports, the text dump,
 * and the checks on the trailing length and on the opening marker. twoUseCases builds the shared
 * fixture: two finished use cases and the three start values.
 */
package oracle.jdevimpl.profiler.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import oracle.jdevimpl.profiler.ProfilerConstants;

import org.junit.Test;

public class CatalogTest
{
  private static Catalog twoUseCases(List<String> told)
  {
    Catalog catalog = new Catalog();
    catalog.addCatalogListener(new CatalogListener()
    {
      public void useCaseBegin(UseCase useCase)
      {
        // A use case is not finished yet when the listener hears that it has begun.
        told.add("begin " + useCase.getName() + " " + useCase.isFinished());
      }

      public void useCaseEnd(UseCase useCase)
      {
        // The duration is the end time minus the begin time: 1500 - 1000 = 500 for startup, and
        // 2250 - 2000 = 250 for load.
        told.add("end " + useCase.getName() + " " + useCase.duration);
      }
    });
    catalog.beginUseCase(ProfilerConstants.CPU, 1000L, "startup", 0L);
    catalog.endUseCase(1500L);
    // Types are combined bit flags, and getTypes must report the union of both use cases' flags.
    catalog.beginUseCase(ProfilerConstants.MEM | ProfilerConstants.REF, 2000L, "load", 4096L);
    catalog.endUseCase(2250L);
    catalog.setStarts(10L, 20L, 30L);
    return catalog;
  }

  private static DataInputStream input(byte[] bytes)
  {
    return new DataInputStream(new ByteArrayInputStream(bytes));
  }

  private static byte[] written(Catalog catalog) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    catalog.write(new DataOutputStream(bytes));
    return bytes.toByteArray();
  }

  @Test
  public void useCasesBeginAndEndTellingTheListener()
  {
    List<String> told = new ArrayList<String>();
    Catalog catalog = twoUseCases(told);

    assertEquals(List.of("begin startup false", "end startup 500", "begin load false",
        "end load 250"), told);
    // Ordinals count from 0, so the second use case is 1.
    assertEquals(1, catalog.getLastUseCase().getOrdinal());
    assertEquals(ProfilerConstants.CPU | ProfilerConstants.MEM | ProfilerConstants.REF,
        catalog.getTypes());
  }

  @Test
  public void writtenCatalogReadsBackAndBothFormsWriteTheSameBytes() throws IOException
  {
    Catalog catalog = twoUseCases(new ArrayList<String>());
    byte[] bytes = written(catalog);
    // The buffer is exactly the stream form's length. The ByteBuffer write must produce identical
    // bytes: writing fewer leaves zeros that differ, and writing more overflows.
    ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
    catalog.write(buffer);
    assertArrayEquals(bytes, buffer.array());

    Catalog read = new Catalog();
    read.read(input(bytes));
    assertEquals(2, read.getNumUseCases());
    // The configuration start is the third value given to setStarts.
    assertEquals(30L, read.getConfigurationStart());
    UseCase load = read.getUseCase(1);
    assertEquals("load", load.getName());
    assertEquals(4096L, load.position);
    assertEquals(2000L, load.startTime);
    assertEquals(250L, load.duration);
    assertEquals(ProfilerConstants.MEM | ProfilerConstants.REF, load.type);
    assertTrue(load.isFinished());
  }

  @Test
  public void messageSizeHoldsANonAsciiName() throws IOException
  {
    // é takes two bytes in modified UTF-8. getMessageSize must therefore count encoded bytes
    // rather than characters for the write to fill the buffer exactly.
    UseCase useCase = new UseCase(ProfilerConstants.CPU, 1000L, "d\u00e9marrage", 0, 0L);
    ByteBuffer buffer = ByteBuffer.allocate(useCase.getMessageSize());

    useCase.write(buffer);

    assertEquals(buffer.capacity(), buffer.position());
  }

  @Test
  public void dumpBodyPrintsTheUseCases() throws IOException
  {
    byte[] bytes = written(twoUseCases(new ArrayList<String>()));
    DataInputStream in = input(bytes);
    // The first byte is the catalog marker that read checks. dumpBody expects a stream that is
    // already past it.
    in.readByte();
    ByteArrayOutputStream text = new ByteArrayOutputStream();

    // The dump shows dashboardStart as 10, the first setStarts value, and prints each use case's
    // type flags as separate booleans.
    new Catalog().dumpBody(in, new PrintStream(text, true));

    String dump = text.toString();
    assertTrue(dump, dump.startsWith("version=4\nnumUseCases=2\ndashboardStart=10\n"));
    assertTrue(dump, dump.contains("Use Case 1\n position=4096\n duration=250\n name=load\n"
        + " cpu=false\n count=false\n memory=true\n reference=true\n"));
  }

  @Test
  public void damagedLengthAndWrongMarkerAreRefused() throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // A length written by writeLength must read back unchanged through readLength.
    Catalog.writeLength(new DataOutputStream(bytes), 5);
    assertEquals(5, Catalog.readLength(input(bytes.toByteArray())));

    byte[] damaged = bytes.toByteArray();
    // Changing the eighth byte of the written length must make readLength refuse it.
    damaged[7] = 6;
    try
    {
      Catalog.readLength(input(damaged));
      fail("read a damaged length");
    }
    catch (IOException e)
    {
      assertEquals("Invalid catalog length at end of file", e.getMessage());
    }

    byte[] catalog = written(new Catalog());
    // Any value other than the expected marker in the first byte makes read fail with this
    // message.
    catalog[0] = 34;
    try
    {
      new Catalog().read(input(catalog));
      fail("read a catalog with a wrong marker");
    }
    catch (IOException e)
    {
      assertEquals("Catalog does not begin with BEGIN_CATALOG_EVENT", e.getMessage());
    }
  }
}
