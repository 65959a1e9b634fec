package oracle.jdevimpl.fileclient;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TreeSet;

import oracle.jdeveloper.profiler.jvmti.Events;

/**
 * Event writer that writes to a series of files.
 * New files can be added to the series even when events are to be
 * appended to the end of the last file of the series.
 * When a new file is added to the series, an existing file of the same
 * name is replaced - while when events are being appended
 * to the series they are appended at the end of the last file.
 */
public class FileSeriesEventWriter
{
  /**
   * Makes an empty file series writer.
   * 
   * @param cannedLimit If event being written would make a file bigger
   *        than this limit, a new file is added to the series.
   * @param cannedEvents Events to listen to
   * @param cannedSnapshotPath .opi file path to copy snapshots from
   * @param cannedCopier Background snapshot copier
   */
  public FileSeriesEventWriter(long cannedLimit, Events cannedEvents, String cannedSnapshotPath, SnapshotCopier cannedCopier)
  {
    limit = cannedLimit;
    events = cannedEvents;
    snapshotPath = cannedSnapshotPath;
    copier = cannedCopier;

    handler = new Events.Handler()
    {
      public void handleEvent(byte eventCode, Events.AllEvents event) throws IOException
      {
        FileSeriesEventWriter.this.handleEvent(eventCode, event);
      }
    };
    if (events != null)
      events.addEventHandler(handler);
  }

  public Events.Handler getHandler()
  {
    return handler;
  }

  /**
   * Opens or creates file series.
   * 
   * @param cannedPath file path.  The file series consists of
   *        files that follow the pattern of the given file path.
   * @param cannedAppend When files in series exist, indicates whether
   *        events are to be appended to the file series or the file
   *        series should be replaced with the new file.
   * @return whether successful
   */
  public boolean open(String cannedPath, boolean cannedAppend)
  {
    filePath = cannedPath;
    fileSeries = new FileSeries(true);
    fileSeries.collectFiles(cannedPath);
    if (!cannedAppend || fileSeries.getNumFiles() == 0)
    {
      fileSeries.deleteAll();
      fileSeries.addFile();
    }
    count = 0;
    ordinal = 1;
    return internalOpen(cannedAppend);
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
    if (out != null)
      out.close();
  }

  private boolean internalOpen(boolean cannedAppend)
  {
    File openFile = fileSeries.getFile(fileSeries.getNumFiles() - 1);
    try
    {
      boolean exists = openFile.exists();
      if (exists && openFile.isDirectory())
      {
        System.err.println("Can't write to directory " + filePath);
        return false;
      }
      if (cannedAppend && exists)
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(openFile, true)));
      else
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(openFile, false)));
    }
    catch (FileNotFoundException e)
    {
      if (e.getMessage() != null)
        System.err.println("Can't write to file " + filePath + " because: " + e.getMessage());
      else
        System.err.println("Can't write to file " + filePath);
      return false;
    }
    
    return true;
  }
  
  private void handleEvent(byte eventCode, Events.AllEvents event) throws IOException
  {
    int size = event.getMessageSize();
    if (count + size > limit)
    {
      out.close();
      fileSeries.addFile();
      if (!internalOpen(false))
        throw new IOException();
      count = 0;
    }
    event.write(out);

    // End of a reference snapshot: hand the snapshot file to the copier.
    if (eventCode == Events.END_REFERENCE_SNAPSHOT_EVENT)
    {
      try
      {
        copier.copy(filePath, 
                    snapshotPath != null ? snapshotPath : eventSnapshotPath, 
                    useCaseOrdinal);
      }
      catch (InterruptedException e)
      {
        throw new IOException("Event writer thread interrupted");
      }
    }
    else if (eventCode == Events.BEGIN_REFERENCE_SNAPSHOT_EVENT)
    {
      // We need to remember where the snapshot file for this usecase is contained
      Events.BeginReferenceSnapshotEvent beginEvent = (Events.BeginReferenceSnapshotEvent) event;
      eventSnapshotPath = beginEvent.filePath;
      useCaseOrdinal = beginEvent.mark;
    }
    
    count += size;
  }

  private static class FileHolder
  {
    File file;
    long offset;
  }

  private String path;
  long limit;
  long count;
  boolean append;
  DataOutputStream out;
  int ordinal = 1;

  Events events;
  Events.Handler handler;

  FileSeries fileSeries;
  
  String snapshotPath;
  String filePath;
  String eventSnapshotPath;
  SnapshotCopier copier;
  int useCaseOrdinal;
  
  private final static TreeSet<Byte> dictionaryEvents = new TreeSet<Byte>();
  static
  {
    for (byte i = Events.DEFINE_CLASS_EVENT; i <= Events.DEFINE_STACK_LEVEL_EVENT; ++i)
      dictionaryEvents.add(i);
  }
}
