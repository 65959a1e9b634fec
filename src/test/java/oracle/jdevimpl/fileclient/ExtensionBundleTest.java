/*
 * Looks up FILE_NOT_FOUND_ERROR by bundle base name for a locale and fills its {0} slot with
 * a.ops. The English lookup must give the default text, and the Japanese lookup its own translated
 * text.
 */
package oracle.jdevimpl.fileclient;

import static org.junit.Assert.assertEquals;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class ExtensionBundleTest
{
  private static String fileNotFound(Locale locale)
  {
    ResourceBundle bundle =
      ResourceBundle.getBundle("oracle.jdevimpl.fileclient.ExtensionBundle", locale);
    return MessageFormat.format(bundle.getString(ExtensionBundle.FILE_NOT_FOUND_ERROR), "a.ops");
  }

  @Test
  public void fileNotFoundErrorInEnglishAndJapanese()
  {
    assertEquals("File a.ops not found", fileNotFound(Locale.ENGLISH));
    assertEquals("\u30d5\u30a1\u30a4\u30eba.ops\u304c\u3042\u308a\u307e\u305b\u3093",
        fileNotFound(Locale.JAPANESE));
  }
}
