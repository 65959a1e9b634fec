/*
 * Holds the default-locale strings as key and value pairs, which getContents hands to
 * ListResourceBundle lookups; the FILE_NOT_FOUND_ERROR text has a {0} slot for MessageFormat to
 * fill with a file name.
 */
package oracle.jdevimpl.fileclient;

import java.util.ListResourceBundle;

/**
 * Language-specific strings for jdev-fileclient extension,
 * default locale
 */

public class ExtensionBundle extends ListResourceBundle
{
   public static final String EXTENSION_NAME = "EXTENSION_NAME";
   public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
   public static final String FILE_NOT_FOUND_ERROR = "FILE_NOT_FOUND_ERROR";

   static final Object[][] contents =
   {
      {EXTENSION_NAME,   "ProfilerFileClient"},
      {EXTENSION_OWNER,  "Oracle"},
      {FILE_NOT_FOUND_ERROR,   "File {0} not found"},
   };

   public Object[][] getContents()
   {
      return contents;
   }
}
