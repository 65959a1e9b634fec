/*
 * Event writer configured from the command-line arguments that writes profile events to a rolling
 * file series. sanityCheckArgs validates the output and reference paths, forces an ".ops"
 * extension, and reads the rollover limit and append flag. open then builds a
 * FileSeriesEventWriter from those values, and writes, close and getHandler all delegate to it, so
 * they require open to have run first.
 */
package oracle.jdevimpl.fileclient;

import java.io.File;
import java.io.IOException;

import oracle.jdeveloper.fileclient.EventWriter;
import oracle.jdeveloper.fileclient.Switches;
import oracle.jdeveloper.profiler.jvmti.Events;

/**
 * Event writer that supports rollover to multiple files.
 * 
 * @see FileSeriesEventWriter
 */
public class MultiFileWriter implements EventWriter
{
  public MultiFileWriter(Arguments cannedArgs, SnapshotCopier cannedCopier)
  {
    args = cannedArgs;
    copier = cannedCopier;
  }
  
  public boolean isMyArg(String arg)
  {
    return false;
  }
  
  public boolean parseArg(String arg, String param)
  {
    return false;
  }

  public boolean sanityCheckArgs()
  {
    path = args.getFile();
    if (!sanityCheckPath(path, "file"))
      return false;
    addExtensionToPath();
    snapshotPath = args.getRefPath();

    // A reference profile needs a snapshot source path for the copier, so refpath becomes
    // mandatory with connect=r.
    if (args.isConnectRef() && snapshotPath == null)
    {
      System.err.println("If connect=r is specified, refpath must also be specified.");
      return false;
    }

    if (snapshotPath != null && !sanityCheckPath(snapshotPath, "refpath"))
      return false;
    limit = args.getRollover();
    append = args.isAppend();

    return true;
  }

  private boolean sanityCheckPath(String path, String argName)
  {
    if (path == null)
    {
      System.err.println(argName + " not specified");
      return false;
    }

    File file = new File(path);
    // A path that does not exist yet passes; only a null path or an existing directory is
    // rejected.
    if (file.isDirectory())
    {
      System.err.println(argName + " specifies directory " + path);
      return false;
    }

    return true;
  }

  public void open() throws IOException
  {
    // No Events source is passed, so the handler is not registered here; callers obtain it through
    // getHandler.
    out = new FileSeriesEventWriter(limit, null, snapshotPath, copier);
    if (!out.open(path, append))
      throw new IOException();
  }

  public void writeBytes(String s) throws IOException
  {
    out.writeBytes(s);
  }

  public void writeInt(int i) throws IOException
  {
    out.writeInt(i);
  }
  
  public void close() throws IOException
  {
    out.close();
  }

  public Events.Handler getHandler()
  {
    return out.getHandler();
  }

  public void setSwitches(Switches switches)
  {
  }
  
  private void addExtensionToPath()
  {
    int extDotIndex = path.lastIndexOf('.');  // -1 if no extension
    // "trace.ops" is kept as is, while "trace" and "trace.txt" become "trace.ops" and
    // "trace.txt.ops".
    if (extDotIndex >= 0 && path.substring(extDotIndex).equals(".ops"))
      return;
    path = path + ".ops";
  }
  
  String path;
  String snapshotPath;
  SnapshotCopier copier;
  FileSeriesEventWriter out;
  long limit;
  boolean append;

  Arguments args;
}
