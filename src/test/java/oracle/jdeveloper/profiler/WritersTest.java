/*
 * Checks that a class named by writer= is loaded and gets its own option. It must also be able to
 * read the client's options through Switches and receive every event of a recording while the dump
 * still prints them. ListWriter keeps what it sees in fields and stores the newest instance in a
 * static, which is how the test reaches the instance that the client created by class name.
 */
package oracle.jdeveloper.profiler;

import static oracle.jdeveloper.profiler.ClientTestSupport.dumpOf;
import static oracle.jdeveloper.profiler.ClientTestSupport.runMain;
import static oracle.jdeveloper.profiler.ClientTestSupport.session;
import static oracle.jdeveloper.profiler.ClientTestSupport.writeRecording;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.jdeveloper.fileclient.EventWriter;
import oracle.jdeveloper.fileclient.Switches;
import oracle.jdeveloper.profiler.ClientTestSupport.Run;
import oracle.jdeveloper.profiler.jvmti.Events;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Writers named by writer=, through FileClient.main. */
public class WritersTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** A user's writer: takes label=, reads client options through its Switches, keeps events. */
  public static class ListWriter implements EventWriter
  {
    /**
     * Set by each constructor, so it points at the newest instance. The test reads it only after
     * runMain returns.
     */
    static ListWriter last;
    String label;
    Switches switches;
    List<Object> seen = new ArrayList<Object>();
    StringBuilder events = new StringBuilder();

    public ListWriter()
    {
      last = this;
    }

    public void setSwitches(Switches switches)
    {
      this.switches = switches;
    }

    /**
     * The prefix includes the equals sign, so only label=... arguments are handed to parseArg.
     */
    public boolean isMyArg(String prefix)
    {
      return "label=".equals(prefix);
    }

    /**
     * Every value is accepted, so parsing never refuses.
     */
    public boolean parseArg(String prefix, String value)
    {
      label = value;
      return true;
    }

    /**
     * Records five switch values for the test to compare. Returning false when label= was not
     * given makes the client refuse the run.
     */
    public boolean sanityCheckArgs()
    {
      for (String name : new String[] { "file", "connectCPU", "collect", "gcConnect", "copy" })
        seen.add(switches.getSwitch(name));
      return label != null;
    }

    public void open()
    {
    }

    /**
     * Appends each event's dump text, so the collected text can be compared with dumpOf of the
     * whole session.
     */
    public Events.Handler getHandler()
    {
      return new Events.Handler()
      {
        public void handleEvent(byte eventCode, Events.AllEvents eventData)
        {
          events.append(dumpOf(eventData));
        }
      };
    }

    public void close()
    {
    }
  }

  @Test
  public void writerTakesItsOptionReadsTheClientsAndGetsEveryEventBesideTheDump()
      throws Exception
  {
    File recording = folder.newFile("rec.ops");
    writeRecording(recording, "OJPS", 4, session());

    Run run = runMain("writer=" + ListWriter.class.getName(), "label=mine",
        "file=" + recording.getPath(), "connect=t", "collect=y", "gc=connect", "copy=y",
        "dump=y");

    ListWriter writer = ListWriter.last;
    assertEquals("", run.err);
    assertEquals("mine", writer.label);
    // The file path comes back as given. connect=t, collect=y, gc=connect and copy=y read back as
    // true for connectCPU, collect, gcConnect and copy.
    assertEquals(List.of(recording.getPath(), true, true, true, true), writer.seen);
    assertEquals(dumpOf(session()), writer.events.toString());
    assertEquals(dumpOf(session()), run.out);
  }

  @Test
  public void writerCheckRefusesNonWritersAndMissingClasses()
  {
    // java.lang.Thread loads, but it is refused because it does not implement EventWriter. A name
    // that cannot be loaded gets the other message.
    assertEquals("writer class java.lang.Thread does not implement "
        + "oracle.jdeveloper.fileclient.EventWriter",
        runMain("writer=java.lang.Thread").err.trim());
    assertEquals("Cannot load writer class no.such.Writer",
        runMain("writer=no.such.Writer").err.trim());
  }
}
