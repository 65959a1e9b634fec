/*
 * collectFiles, given the first file's path, gathers that file and its _N files with the same
 * extension, sorted by number; addFile then names the next number.
 */
package oracle.jdevimpl.fileclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSeriesTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void seriesFilesAreFoundInNumberOrderAndAddFileNamesTheNext() throws Exception
  {
    for (String name : new String[] { "rec_10.ops", "rec_2.ops", "rec.ops", "rec_1.ops",
        "rec_x.ops", "rec_3.opi", "rec2.ops", "other.ops" })
      folder.newFile(name);
    FileSeries series = new FileSeries();

    assertTrue(series.collectFiles(new File(folder.getRoot(), "rec.ops").getPath()));
    series.addFile();

    StringBuilder names = new StringBuilder();
    for (int i = 0; i < series.getNumFiles(); i++)
      names.append(series.getFile(i).getName()).append(' ');
    // rec_x.ops, rec_3.opi, rec2.ops and other.ops are left out, rec_10 sorts after rec_2, and the
    // added file is rec_11, one past the highest number.
    assertEquals("rec.ops rec_1.ops rec_2.ops rec_10.ops rec_11.ops ", names.toString());
  }
}
