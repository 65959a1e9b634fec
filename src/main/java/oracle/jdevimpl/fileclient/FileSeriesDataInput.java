/*
 * Reads primitive values from a numbered file series as one continuous stream. open builds a
 * FileSeries from the given path and opens its first file. Each read method delegates to the
 * current DataInputStream; when that throws EOFException, it closes the stream, opens the next
 * file in sequence order and retries the same read once there. The original EOFException reaches
 * the caller only after the last file is exhausted. open must succeed before any read or close.
 */
package oracle.jdevimpl.fileclient;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * DataInput for a file series.
 * When EOF is hit, if there's another file in the series, automatically opens the
 * next file and continues with the read.
 */
public class FileSeriesDataInput implements DataInput
{
  /**
   * Count of series files opened so far, so the file being read has index fileOrdinal - 1; zero
   * means nothing has been opened yet.
   */
  private int fileOrdinal = 0;
  
  public String getCurrentFileName()
  {
    // Before the first openNext there is no current file, so an empty name is returned.
    if (fileOrdinal == 0)
      return "";
    
    return fileSeries.getFile(fileOrdinal - 1).getName();
  }
  
  boolean collectFiles(String path)
  {
    fileSeries = new FileSeries();
    // A FileSeries built with the default constructor reports a missing path on standard error and
    // returns false, so open fails.
    return fileSeries.collectFiles(path);
  }
  
  public boolean open(String path)
  {
    // Reset first so that a reopen, as MultiFileReader does for unrecognised formats, starts again
    // at the first file of the series.
    fileOrdinal = 0;
    if (!collectFiles(path))
      return false;
    return openNext();
  }

  public void close()
  {
    try
    {
      // An IOException from closing is ignored, so moving on to the next file is not blocked by
      // it.
      in.close();
    }
    catch (IOException e)
    {
    }
  }
  
  private boolean next()
  {
    close();
    return openNext();
  }
  
  boolean openNext()
  {
    // No more files in the series; callers treat this as the real end of input.
    if (fileOrdinal >= fileSeries.getNumFiles())
      return false;
    
    // Post-increment: with foo.txt and foo_1.txt, the first call opens index 0 and leaves
    // fileOrdinal at 1, the second opens index 1 and leaves 2, and a third returns false.
    File file = fileSeries.getFile(fileOrdinal++);

    try
    {
      in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
      return true;
    }
    catch (FileNotFoundException e)
    {
      return false;
    }
  }
  
  public void readFully(byte[] b) throws IOException
  {
    try
    {
      in.readFully(b);
    }
    catch (EOFException e)
    {
      // If this was the last file, the original EOFException is rethrown; otherwise the whole read
      // is repeated from the start of the next file, and an EOF there propagates without advancing
      // again.
      if (!next())
        throw e;

      in.readFully(b);
    }
  }

  public void readFully(byte[] b, int off, int len) throws IOException
  {
    try
    {
      in.readFully(b, off, len);
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      in.readFully(b, off, len);
    }
  }

  public int skipBytes(int n) throws IOException
  {
    // Skips only within the current file and does not advance to the next one.
    return in.skipBytes(n);
  }

  public boolean readBoolean() throws IOException
  {
    try
    {
      return in.readBoolean();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readBoolean();
    }
  }

  public byte readByte() throws IOException
  {
    try
    {
      return in.readByte();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readByte();
    }
  }

  public int readUnsignedByte() throws IOException
  {
    try
    {
      return in.readUnsignedByte();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readUnsignedByte();
    }
  }

  public short readShort() throws IOException
  {
    try
    {
      return in.readShort();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readShort();
    }
  }

  public int readUnsignedShort() throws IOException
  {
    try
    {
      return in.readUnsignedShort();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readUnsignedShort();
    }
  }

  public char readChar() throws IOException
  {
    try
    {
      return in.readChar();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readChar();
    }
  }

  public int readInt() throws IOException
  {
    try
    {
      return in.readInt();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readInt();
    }
  }

  public long readLong() throws IOException
  {
    try
    {
      return in.readLong();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readLong();
    }
  }

  public float readFloat() throws IOException
  {
    try
    {
      return in.readFloat();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readFloat();
    }
  }

  public double readDouble() throws IOException
  {
    try
    {
      return in.readDouble();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readDouble();
    }
  }

  @SuppressWarnings("deprecation")
  public String readLine() throws IOException
  {
    try
    {
      return in.readLine();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readLine();
    }
  }

  public String readUTF() throws IOException
  {
    try
    {
      return in.readUTF();
    }
    catch (EOFException e)
    {
      if (!next())
        throw e;

      return in.readUTF();
    }
  }
  
  private FileSeries fileSeries;
  private DataInputStream in;      // current file being read
}
