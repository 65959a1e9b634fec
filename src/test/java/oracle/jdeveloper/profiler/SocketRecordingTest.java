/*
 * Runs the client in a JVM of its own with runProcess, against an Agent process that serves a
 * recording file on a free port. The tests check the files the client writes: the .ops recording,
 * the .opi snapshot copied from refpath, rollover into numbered files, and append. They also check
 * the messages given when nothing listens, when options clash, or when a path can't be written.
 * Each Agent is listening before the client starts, and finish is called after the client exits to
 * collect what the agent printed.
 */
package oracle.jdeveloper.profiler;

import static oracle.jdeveloper.profiler.ClientTestSupport.dumpOf;
import static oracle.jdeveloper.profiler.ClientTestSupport.freePort;
import static oracle.jdeveloper.profiler.ClientTestSupport.runMain;
import static oracle.jdeveloper.profiler.ClientTestSupport.runProcess;
import static oracle.jdeveloper.profiler.ClientTestSupport.session;
import static oracle.jdeveloper.profiler.ClientTestSupport.writeRecording;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import oracle.jdeveloper.profiler.ClientTestSupport.Agent;
import oracle.jdeveloper.profiler.ClientTestSupport.Run;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The recording job, the client in a process of its own against the stand-in agent. */
public class SocketRecordingTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Reads a whole file so that recordings can be compared byte for byte.
   */
  private static byte[] bytes(String path) throws Exception
  {
    return Files.readAllBytes(new File(path).toPath());
  }

  @Test
  public void recordsTheAgentsEventsAndCopiesTheSnapshot() throws Exception
  {
    Agent agent = new Agent(new File("stubs/sample.ops"));
    String stem = new File(folder.getRoot(), "session").getPath();

    // connect=mr together with refpath asks for a snapshot copy as well as the recording.
    Run run = runProcess("host=localhost", "port=" + agent.port, "file=" + stem, "connect=mr",
        "refpath=stubs/sample.opi");

    assertEquals(run.err, 0, run.exitCode);
    assertEquals("", run.err);
    // The agent's log must match exactly: the handshake line, then two request lines. Any change
    // to what the client sends on connect changes this string.
    assertEquals("handshake OJP version 4\nrequest 2 flags 10\nrequest 14\n", agent.finish());
    // The recording must hold the agent's bytes unchanged, and the snapshot must be copied to the
    // first numbered file of the series.
    assertArrayEquals(bytes("stubs/sample.ops"), bytes(stem + ".ops"));
    assertArrayEquals(bytes("stubs/sample.opi"), bytes(stem + "_1.opi"));
  }

  @Test
  public void smallRolloverSplitsTheRecordingIntoASeriesThatDumpReadsInOrder() throws Exception
  {
    File recording = folder.newFile("agent.ops");
    writeRecording(recording, "OJPS", 4, session());
    Agent agent = new Agent(recording);
    String stem = new File(folder.getRoot(), "rolled").getPath();

    // With rollover=0 each event starts a new file. For the seven-event session the series
    // therefore reaches rolled_7.ops.
    Run run = runProcess("host=localhost", "port=" + agent.port, "file=" + stem, "rollover=0");
    agent.finish();

    assertEquals(run.err, 0, run.exitCode);
    assertTrue(new File(stem + "_" + session().length + ".ops").exists());
    // Dumping from the base file must give every event in order, so the numbered files must be
    // read in sequence.
    assertEquals(dumpOf(session()), runMain("dump=y", "file=" + stem + ".ops").out);
  }

  @Test
  public void noAgentListeningGivesTheConnectionsMessage() throws Exception
  {
    // freePort returns a port that nobody listens on, so the connection is refused. The client
    // reports the refusal and still exits with code 0.
    Run run = runProcess("host=localhost", "port=" + freePort(),
        "file=" + new File(folder.getRoot(), "none").getPath());

    assertEquals(0, run.exitCode);
    assertEquals("Connection refused", run.err.trim());
  }

  @Test
  public void refusedOptionsOnTheRecordingPathEndTheProcess() throws Exception
  {
    // Only host and connect are given. The process must end with exit code 0, and its only error
    // output must be the refusal message.
    Run readerRefused = runProcess("host=localhost", "connect=tm");
    assertEquals(0, readerRefused.exitCode);
    assertEquals("connect=tcm or any two of these not allowed", readerRefused.err.trim());

    Run writerRefused = runProcess("host=localhost", "connect=r");
    assertEquals(0, writerRefused.exitCode);
    assertEquals("If connect=r is specified, refpath must also be specified.",
        writerRefused.err.trim());
  }

  @Test
  public void appendStartsASeriesThenKeepsItAndAddsTheNextSession() throws Exception
  {
    File first = folder.newFile("first.ops");
    writeRecording(first, "OJPS", 4, session());
    File second = folder.newFile("second.ops");
    // The second recording holds just the connect event and the disconnect event, indexes 0 and 6
    // of the session.
    writeRecording(second, "OJPS", 4, session()[0], session()[6]);
    String stem = new File(folder.getRoot(), "appended").getPath();

    // Each recording gets a new agent, and both runs write to the same stem with append=y.
    for (File recording : new File[] { first, second })
    {
      Agent agent = new Agent(recording);
      Run run = runProcess("host=localhost", "port=" + agent.port, "file=" + stem, "append=y");
      agent.finish();
      assertEquals("", run.err);
    }

    ByteArrayOutputStream both = new ByteArrayOutputStream();
    both.write(bytes(first.getPath()));
    both.write(bytes(second.getPath()));
    // The .ops file must be the first recording's bytes followed by the second's, so the second
    // header is kept as well.
    assertArrayEquals(both.toByteArray(), bytes(stem + ".ops"));
  }

  @Test
  public void unwritableRecordingPathsAreNamed() throws Exception
  {
    // A directory called taken.ops sits at the path the client would write for the stem taken, so
    // the write fails there.
    File directory = folder.newFolder("taken.ops");
    String stem = new File(folder.getRoot(), "taken").getPath();

    Run run = runProcess("host=localhost", "file=" + stem, "append=y");

    assertEquals("Can't write to directory " + directory.getPath() + "\nInput/output failure",
        run.err.trim());

    // missing already ends in .ops, and the message must name it exactly as given, followed by the
    // cause.
    String missing = new File(folder.getRoot(), "no-such-folder/session").getPath() + ".ops";
    Run noFolder = runProcess("host=localhost", "file=" + missing);
    assertEquals(0, noFolder.exitCode);
    assertTrue(noFolder.err,
        noFolder.err.startsWith("Can't write to file " + missing + " because: "));
  }
}
