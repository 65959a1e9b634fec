/*
 * Presents a numbered file series as one profile input. sanityCheckArgs takes the path from the
 * arguments and requires an existing file that is not a directory. getInput then opens the series
 * through FileSeriesDataInput, reads a four-byte magic and an int version, warns on unexpected
 * versions, and returns the input positioned just after that header. An unknown magic causes the
 * input to be reopened from its first byte so the data is read as raw events. sanityCheckArgs must
 * run before getInput, since it sets path.
 */
package oracle.jdevimpl.fileclient;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;

import oracle.jdeveloper.fileclient.ProfileReader;
import oracle.jdeveloper.fileclient.Switches;
import oracle.jdeveloper.profiler.jvmti.Events;

/**
 * Opens a series of numbered files and presents them as if the files are a single file
 */
public class MultiFileReader implements ProfileReader
{
  public MultiFileReader(Arguments cannedArgs)
  {
    args = cannedArgs;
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
    File file = new File(path);
    if (!file.exists())
    {
      System.err.println("File not found " + path);
      return false;
    }
    if (file.isDirectory())
    {
      System.err.println("Path specifies directory " + path);
      return false;
    }
    return true;
  }

  /**
   * Renders the magic both as characters, one per byte, and as hex digits; the bytes 'A','B' give
   * "AB 0x4142".
   */
  private String bytesToString(byte[] b)
  {
    StringBuilder sb = new StringBuilder();
    char[] ca = new char[b.length];
    for (int i = 0; i < b.length; ++i)
      ca[i] = (char) b[i];
    sb.append(ca);
    sb.append(" 0x");
    for (int i = 0; i < b.length; ++i)
    {
      byte by = b[i];
      // The mask drops the sign bits the shift brings in, so a byte of -16 (0xF0) yields 'F' and
      // then '0'.
      sb.append(hex[(by >> 4) & 0xF]);
      sb.append(hex[by & 0xF]);
    }
    return sb.toString();
  }
  
  private char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  
  public DataInput getInput()
  {
    in = new FileSeriesDataInput();
    // On failure in stays null, so close does nothing.
    if (!in.open(path))
    {
      in = null;
    }
    else
    {
      byte[] magic = new byte[4];
      try
      {
        in.readFully(magic);
        int version = in.readInt();
        if (magic[0] == 'O' && magic[1] == 'J' && magic[2] == 'P' &&
            magic[3] == 'S')
        {
          // An out-of-range version only produces a warning; reading continues.
          if (version < 0 || version > Events.VERSION)
            System.err.println("Warning: ops format file has unknown version " + version);
        }
        else if ((magic[0] == Events.SNAPSHOT_MAGIC[0] &&
                  magic[1] == Events.SNAPSHOT_MAGIC[1] &&
                  magic[2] == Events.SNAPSHOT_MAGIC[2] &&
                  magic[3] == Events.SNAPSHOT_MAGIC[3]) ||
                 (magic[0] == Events.SNAPSHOT_NEW_MAGIC[0] &&
                  magic[1] == Events.SNAPSHOT_NEW_MAGIC[1] &&
                  magic[2] == Events.SNAPSHOT_NEW_MAGIC[2] &&
                  magic[3] == Events.SNAPSHOT_NEW_MAGIC[3]))
        {
          if (version != Events.SNAPSHOT_VERSION)
            System.err.println("Warning: opi format file has unknown version " + version);
        }
        else
        {
          // Warn the user, then reread the input from the start as raw events
          System.err.println("Warning: Attempting to read unknown file format (" + bytesToString(magic) + ") as raw events");
          // Closing and reopening resets FileSeriesDataInput to the first file, so the eight
          // header bytes just consumed are delivered again as event data.
          in.close();
          in.open(path);
        }
      }
      catch (IOException e)
      {
        // Reached when the whole series holds fewer than eight bytes or a read fails; the caller
        // then gets null.
        System.err.println("IOException attempting to read magic number");
        in.close();
        in = null;
      }
    }

    return in;
  }

  public void close()
  {
    if (in != null)
      in.close();
  }

  public void setSwitches(Switches switches)
  {
  }

  String path;
  FileSeriesDataInput in;
  Arguments args;
}
