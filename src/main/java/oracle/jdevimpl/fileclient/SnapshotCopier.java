package oracle.jdevimpl.fileclient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.SynchronousQueue;

/**
 * Copies usecase profile metadata to the corresponding indexed file.
 * This class is a singleton running a single copier thread.
 * 
 * @see #getInstance
 * @see #copy
 * @see #close
 * @see #waitForCopy
 */
public class SnapshotCopier extends Thread
{
  /**
   * Gets the singleton instance.
   * 
   * @return the instance
   */
  public static SnapshotCopier getInstance()
  {
    return Copier.copier;
  }

  private static class Copier
  {
    public static final SnapshotCopier copier = new SnapshotCopier();
  }
  
  private SnapshotCopier()
  {
    super("SnapshotCopier");
  }
  
  @Override
  public void run()
  {
    try
    {
      while (!interrupted())
      {
        SnapshotEvent event = queue.take();
        event.run();
      }
    }
    catch (InterruptedException e)
    {
      // We're done here.
    }
  }

  /**
   * Requests copying a snapshot on the copier thread.
   * 
   * @param filePath profile output file; the copy is named after it
   * @param snapshotPath source snapshot file
   * @param useCaseOrdinal usecase ordinal
   * @throws InterruptedException copier thread interrupted
   * @throws IOException copy IO error
   */
  public void copy(String filePath, String snapshotPath, int useCaseOrdinal) 
    throws InterruptedException, IOException
  {
    if (exception != null)
      throw exception;
    if (isAlive())
      queue.put(new CopyFileEvent(filePath, snapshotPath, useCaseOrdinal));
  }

  /**
   * Requests the copier thread to stop.
   * 
   * @throws InterruptedException copier thread interrupted
   * @throws IOException copy IO error
   */
  public void close() throws InterruptedException, IOException
  {
    if (exception != null)
      throw exception;
    if (isAlive())
      queue.put(new InterruptEvent());
  }
  
  /**
   * Waits for a copy request to complete.
   * 
   * @throws InterruptedException copier thread interrupted
   * @throws IOException copy IO error
   */
  public void waitForCopy() throws InterruptedException, IOException
  {
    if (exception != null)
      throw exception;
    if (isAlive())
      queue.put(new DoNothingEvent());
  }
  
  private class CopyFileEvent implements SnapshotEvent
  {
    public CopyFileEvent(String cannedFilePath, String cannedSnapshotPath, 
                          int cannedUseCaseOrdinal)
    {
      filePath = cannedFilePath;
      snapshotPath = cannedSnapshotPath;
      useCaseOrdinal = cannedUseCaseOrdinal;
    }

    public void run()
    {
      copySnapshotFile(filePath, snapshotPath, useCaseOrdinal);
    }
    
    private String filePath;
    private String snapshotPath;
    private int useCaseOrdinal;
  }

  private static class DoNothingEvent implements SnapshotEvent
  {
    public void run()
    {
    }
  }

  private class InterruptEvent implements SnapshotEvent
  {
    public void run()
    {
      interrupt();
    }
  }

  private interface SnapshotEvent
  {
    void run();
  }

  private void copySnapshotFile(String filePath, String snapshotPath, int useCaseOrdinal)
  {
    try
    {
      doCopySnapshotFile(filePath, snapshotPath, useCaseOrdinal);
    }
    catch (IOException e)
    {
      System.err.println("IOException in SnapshotCopier");
      exception = e;
    }
  }
  
  private void doCopySnapshotFile(String filePath, String snapshotPath, int useCaseOrdinal) 
    throws FileNotFoundException, IOException
  {
    int extDotIndex = filePath.lastIndexOf('.');
    if (extDotIndex < 0)
      extDotIndex = filePath.length();
    String outPath = filePath.substring(0, extDotIndex) + "_" + (useCaseOrdinal + 1) + ".opi"; 
    File outFile = new File(outPath);
    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
    
    BufferedInputStream in = null;
    try
    {
      File inFile = new File(snapshotPath);
      in = new BufferedInputStream(new FileInputStream(inFile));
    }
    finally
    {
      // Close the output if the source could not be opened
      if (in == null)
        out.close();
    }
    
    try
    {
      if (in != null)
      {
        byte[] buf = new byte[1024];
        int bytes;
        while ((bytes = in.read(buf)) >= 0)
          out.write(buf, 0, bytes);
      }
    }
    finally
    {
      try
      {
        out.close();
      }
      finally
      {
        in.close();
      }
    }
  }

  volatile IOException exception;
  SynchronousQueue<SnapshotEvent> queue =
    new SynchronousQueue<SnapshotEvent>(true);
}
