package oracle.jdeveloper.profiler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import oracle.jdeveloper.profiler.jvmti.Events;

/**
 * Runs the client as a user does, in this JVM or as a process of its own, starts the stand-in
 * agent, and writes recordings for the tests.
 */
public class ClientTestSupport
{
  public static final String JAVA = System.getProperty("java.home") + "/bin/java";

  /** What one run of the client printed, and its exit code (-1 if it had to be killed). */
  public static class Run
  {
    public final int exitCode;
    public final String out;
    public final String err;

    Run(int exitCode, String out, String err)
    {
      this.exitCode = exitCode;
      this.out = out;
      this.err = err;
    }
  }

  /** Runs FileClient.main in this JVM, capturing standard output and error. */
  public static Run runMain(String... args)
  {
    PrintStream oldOut = System.out;
    PrintStream oldErr = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    System.setErr(new PrintStream(err, true));
    try
    {
      FileClient.main(args);
    }
    finally
    {
      System.setOut(oldOut);
      System.setErr(oldErr);
    }
    return new Run(0, out.toString(), err.toString());
  }

  /**
   * Runs the client in a JVM of its own, as the recording path needs (SnapshotCopier starts once
   * per JVM); a run still going after 30 seconds is killed and gets exit code -1.
   */
  public static Run runProcess(String... args) throws Exception
  {
    List<String> command = new ArrayList<String>(Arrays.asList(JAVA, "-cp", "target/classes",
        FileClient.class.getName()));
    command.addAll(Arrays.asList(args));
    File out = File.createTempFile("client", ".out");
    File err = File.createTempFile("client", ".err");
    out.deleteOnExit();
    err.deleteOnExit();
    Process process = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start();
    int exitCode = -1;
    if (process.waitFor(30, TimeUnit.SECONDS))
      exitCode = process.exitValue();
    else
      process.destroyForcibly().waitFor();
    return new Run(exitCode, new String(Files.readAllBytes(out.toPath())),
        new String(Files.readAllBytes(err.toPath())));
  }

  /** A port of this machine's loopback address that nothing listens on. */
  public static int freePort() throws IOException
  {
    try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      return probe.getLocalPort();
    }
  }

  /** The stand-in agent, started on a free port of this machine and listening. */
  public static class Agent
  {
    public final int port;
    private final Process process;
    private final BufferedReader output;

    public Agent(File recording) throws IOException
    {
      port = freePort();
      process = new ProcessBuilder(JAVA, "stubs/ProfilerAgent.java", Integer.toString(port),
          recording.getPath()).redirectErrorStream(true).start();
      Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
      output = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line = output.readLine();
      if (line == null || !line.startsWith("listening"))
        throw new IOException("agent did not start: " + line);
    }

    /** Waits for the agent to exit and returns what it printed after it began listening. */
    public String finish() throws Exception
    {
      if (!process.waitFor(30, TimeUnit.SECONDS))
        process.destroyForcibly();
      StringBuilder printed = new StringBuilder();
      for (String line; (line = output.readLine()) != null; )
        printed.append(line).append('\n');
      return printed.toString();
    }
  }

  /** Writes a magic and version header (none if magic is null), then the events. */
  public static void writeRecording(File file, String magic, int version,
      Events.AllEvents... events) throws IOException
  {
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file)))
    {
      if (magic != null)
      {
        out.writeBytes(magic);
        out.writeInt(version);
      }
      for (Events.AllEvents event : events)
        event.write(out);
    }
  }

  /** A session's events of different kinds, ending with the disconnect. */
  public static Events.AllEvents[] session()
  {
    Events.ConnectEvent connect = new Events.ConnectEvent();
    connect.set(1000L, 4);
    Events.DefineClassEvent defineClass = new Events.DefineClassEvent();
    defineClass.set(7, "demo/Main", "Main.java", 1, 0, 0, (byte) 0);
    Events.DefineThreadEvent defineThread = new Events.DefineThreadEvent();
    defineThread.set(3, 7, 2, "worker");
    Events.BeginUseCaseEvent begin = new Events.BeginUseCaseEvent();
    begin.set(0, 1100L, (byte) 1);
    Events.ObjectReferenceEvent reference = new Events.ObjectReferenceEvent();
    reference.set(7, 70, 8, 80, 64L, (byte) 1, 2);
    Events.EndUseCaseEvent end = new Events.EndUseCaseEvent();
    end.set(1900L);
    Events.DisconnectEvent disconnect = new Events.DisconnectEvent();
    disconnect.set((byte) 0, 2000L);
    return new Events.AllEvents[] { connect, defineClass, defineThread, begin, reference, end,
        disconnect };
  }

  /** What the dump writer prints for the events. */
  public static String dumpOf(Events.AllEvents... events)
  {
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(text, true);
    for (Events.AllEvents event : events)
      event.dump(out);
    return text.toString();
  }
}
