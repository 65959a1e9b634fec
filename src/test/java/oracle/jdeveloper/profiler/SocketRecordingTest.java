package oracle.jdeveloper.profiler;

import static oracle.jdeveloper.profiler.ClientTestSupport.dumpOf;
import static oracle.jdeveloper.profiler.ClientTestSupport.runMain;
import static oracle.jdeveloper.profiler.ClientTestSupport.runProcess;
import static oracle.jdeveloper.profiler.ClientTestSupport.session;
import static oracle.jdeveloper.profiler.ClientTestSupport.writeRecording;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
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

  private static byte[] bytes(String path) throws Exception
  {
    return Files.readAllBytes(new File(path).toPath());
  }

  @Test
  public void recordsTheAgentsEventsAndCopiesTheSnapshot() throws Exception
  {
    Agent agent = new Agent(new File("stubs/sample.ops"));
    String stem = new File(folder.getRoot(), "session").getPath();

    Run run = runProcess("host=localhost", "port=" + agent.port, "file=" + stem, "connect=mr",
        "refpath=stubs/sample.opi");

    assertEquals(run.err, 0, run.exitCode);
    assertEquals("", run.err);
    assertEquals("handshake OJP version 4\nrequest 2 flags 10\nrequest 14\n", agent.finish());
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

    Run run = runProcess("host=localhost", "port=" + agent.port, "file=" + stem, "rollover=0");
    agent.finish();

    assertEquals(run.err, 0, run.exitCode);
    assertTrue(new File(stem + "_" + session().length + ".ops").exists());
    assertEquals(dumpOf(session()), runMain("dump=y", "file=" + stem + ".ops").out);
  }

  @Test
  public void noAgentListeningGivesTheConnectionsMessage() throws Exception
  {
    int port;
    try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      port = probe.getLocalPort();
    }

    Run run = runProcess("host=localhost", "port=" + port,
        "file=" + new File(folder.getRoot(), "none").getPath());

    assertEquals(0, run.exitCode);
    assertEquals("Connection refused", run.err.trim());
  }
}
