/*
 * Runs FileClient.main in this JVM through runMain and checks what it prints on standard output
 * and error. The tests cover the dump job over a recording split across a series of files, the
 * dump of a file with no header, and the usage text and messages for missing or malformed options.
 * Each test writes its recordings into a TemporaryFolder, so no file outlives its test.
 */
package oracle.jdeveloper.profiler;

import static oracle.jdeveloper.profiler.ClientTestSupport.dumpOf;
import static oracle.jdeveloper.profiler.ClientTestSupport.runMain;
import static oracle.jdeveloper.profiler.ClientTestSupport.session;
import static oracle.jdeveloper.profiler.ClientTestSupport.writeRecording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import oracle.jdeveloper.profiler.ClientTestSupport.Run;
import oracle.jdeveloper.profiler.jvmti.Events;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The dump job and the option checks, through FileClient.main. */
public class FileClientTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void dumpPrintsEveryEventOfASeriesInOrder() throws Exception
  {
    Events.AllEvents[] events = session();
    File first = folder.newFile("rec.ops");
    // The first file gets the OJPS magic, version 4 and the first three events. rec_1.ops gets no
    // header and the other four events, ending with the disconnect.
    writeRecording(first, "OJPS", 4, Arrays.copyOfRange(events, 0, 3));
    writeRecording(folder.newFile("rec_1.ops"), null, 0,
        Arrays.copyOfRange(events, 3, events.length));

    // Only the first file is named, so the expected output holds only if the client finds
    // rec_1.ops by itself and reads it after rec.ops.
    Run run = runMain("dump=y", "file=" + first.getPath());

    assertEquals(dumpOf(events), run.out);
    assertEquals("", run.err);
  }

  @Test
  public void dumpReadsAnUnknownFormatAsRawEventsAfterAWarning() throws Exception
  {
    File raw = folder.newFile("raw.ops");
    // A null magic writes no header, so the file begins straight with the connect event.
    writeRecording(raw, null, 0, session());

    Run run = runMain("dump=y", "file=" + raw.getPath());

    // run.err is the assertion message, so a failure shows the full error text.
    assertTrue(run.err, run.err.startsWith("Warning: Attempting to read unknown file format"));
    assertEquals(dumpOf(session()), run.out);
  }

  @Test
  public void noOptionsPrintsTheUsage()
  {
    Run run = runMain();
    assertTrue(run.out.startsWith("java -cp <classpath> FileClient <options>"));
    assertTrue(run.out.contains(" host=<host> "));
  }

  @Test
  public void badOptionsAreRefusedWithTheirMessages()
  {
    // Each refusal must print its message on the error stream and the option help on standard
    // output.
    Run noEquals = runMain("dump");
    assertEquals("No = in argument dump", noEquals.err.trim());
    assertTrue(noEquals.out.contains("Option"));

    Run badPort = runMain("dump=y", "port=x");
    assertEquals("Port number must be an integer", badPort.err.trim());
    assertTrue(badPort.out.contains("Option"));

    // Any value of dump other than y or n is refused with this message.
    Run badYesNo = runMain("dump=x", "file=stubs/sample.ops");
    assertEquals("Value of dump must be y or n", badYesNo.err.trim());
  }
}
