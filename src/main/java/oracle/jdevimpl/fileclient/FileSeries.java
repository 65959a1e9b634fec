package oracle.jdevimpl.fileclient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Manages an ordered series of files.  Files in a series are named
 * <i>stem</i>_<i>sequence_number</i>.<i>extension</i>.  For example, if
 * file series stem is <i>foo</i>, extension is <i>.txt</i>, then
 * files in a series are <i>foo.txt</i>, <i>foo_1.txt</i>, <i>foo_2.txt</i>, etc.
 */
public class FileSeries
{
  public FileSeries()
  {
  }
  
  public FileSeries(boolean cannedFailSilently)
  {
    failSilently = cannedFailSilently;
  }

  /**
   * Gets file in a sequence.
   * 
   * @param ordinal file index, starting from 0
   * @return file
   */
  public File getFile(int ordinal)
  {
    return holders.get(ordinal).file;
  }

  public int getNumFiles()
  {
    return holders.size();
  }

  private static class FileHolder implements Comparable<FileHolder>
  {
    FileHolder(File cannedFile, int cannedNumber)
    {
      file = cannedFile;
      number = cannedNumber;
    }

    @Override
    public int compareTo(FileHolder o)
    {
      return number - o.number;
    }

    File file;
    int number;
  }

  /**
   * Collect files within a series.  Stem and extension are derived
   * from the given file parameter.  Collected files are checked not
   * to be directories.
   * 
   * @param path file path
   * @return whether successful
   */
  public boolean collectFiles(String path)
  {
    File baseFile = new File(path);
    if (!baseFile.exists() && !failSilently)
    {
      System.err.println("File does not exist " + path);
      return false;
    }
    baseFile = baseFile.getAbsoluteFile();
    String fileName = baseFile.getName();
    int extDotIndex = fileName.lastIndexOf('.');  // -1 if no extension
    if (extDotIndex < 0)
      extDotIndex = fileName.length();
    extension = fileName.substring(extDotIndex);
    stem = fileName.substring(0, extDotIndex);
    String stemWithUScore = stem + '_';

    parentPath = baseFile.getParent();
    File directory = new File(parentPath);
    File[] siblings = directory.listFiles();
    if (siblings == null)
      siblings = new File[0];
    holders = new ArrayList<FileHolder>();
    for (File sibling : siblings)
    {
      String siblingName = sibling.getName();
      if (fileName.equals(siblingName))
      {
        holders.add(new FileHolder(sibling, 0));
        continue;
      }
      int siblingExtDotIndex = siblingName.lastIndexOf('.');
      if (siblingExtDotIndex < 0)
        siblingExtDotIndex = siblingName.length();
      String siblingExt = siblingName.substring(siblingExtDotIndex);
      if (siblingName.startsWith(stemWithUScore) &&
          siblingExt.equals(extension))
      {
        String numberStr =
          siblingName.substring(stemWithUScore.length(), siblingExtDotIndex);
        boolean numeric = true;
        int siblingNumber = 0;
        for (int i = 0, e = numberStr.length(); i < e; ++i)
        {
          char c = numberStr.charAt(i);
          if (c < '0' || c > '9')
          {
            numeric = false;
            break;
          }
          siblingNumber = siblingNumber*10 + c - '0';
        }
        if (numeric)
        {
          if (sibling.isDirectory() && !failSilently)
          {
            System.err.println("Can't read directory " + siblingName);
            return false;
          }
          holders.add(new FileHolder(sibling, siblingNumber));
        }
      }
    }

    // sort the collected files by sequence number
    int count = holders.size();
    FileHolder[] holderArray = holders.toArray(new FileHolder[count]);
    Arrays.sort(holderArray);
    holders.clear();
    for (FileHolder holder : holderArray)
      holders.add(holder);
    return true;
  }

  public void deleteAll()
  {
    for (FileHolder h : holders)
      h.file.delete();
    holders.clear();
  }

  /**
   * Adds a new file to a series.
   */
  public void addFile()
  {
    if (holders.size() == 0)
      addFile("", 0);
    else
    {
      FileHolder lastHolder = holders.get(holders.size() - 1);
      int number = lastHolder.number + 1;
      addFile("_" + number, number);
    }
  }
  
  private void addFile(String middle, int number)
  {
    File parentDirectory = new File(parentPath);
    File newFile = new File(parentDirectory, stem + middle + extension);
    if (newFile.exists())
    {
      newFile.delete();
    }
    
    holders.add(new FileHolder(newFile, number));
  }

  /**
   * Gets file series offset to a file.
   * A file series offset is a total number of bytes in files
   * that precede the given file.
   * 
   * @param index file index
   * @return file series offset
   */
  public long getFileOffset(int index)
  {
    long offset = 0;
    for (int i = 0; i < index; ++i)
      offset += holders.get(i).file.length();
    return offset;
  }

  ArrayList<FileHolder> holders;
  boolean failSilently;
  String stem;
  String extension;
  String parentPath;
}
