/*
 * Japanese-locale resource table for this extension, served through ListResourceBundle; the three
 * public constants are the lookup keys, and contents pairs each key with its text.
 */
package oracle.jdevimpl.fileclient;

import java.util.ListResourceBundle;

/**
 * Language-specific strings for jdev-fileclient extension,
 * Japanese locale
 */

public class ExtensionBundle_ja extends ListResourceBundle
{
   public static final String EXTENSION_NAME = "EXTENSION_NAME";
   public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
   public static final String FILE_NOT_FOUND_ERROR = "FILE_NOT_FOUND_ERROR";

   static final Object[][] contents =
   {
      {EXTENSION_NAME,   "ProfilerFileClient"},
      {EXTENSION_OWNER,  "Oracle"},
      {FILE_NOT_FOUND_ERROR,   "\u30d5\u30a1\u30a4\u30eb{0}\u304c\u3042\u308a\u307e\u305b\u3093"},
   };

   /**
    * Returns the shared static array itself each time.
    */
   public Object[][] getContents()
   {
      return contents;
   }
}
