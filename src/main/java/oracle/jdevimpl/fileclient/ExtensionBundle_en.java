package oracle.jdevimpl.fileclient;

/**
 * Language-specific strings for jdev-fileclient extension,
 * default locale
 */

public class ExtensionBundle_en extends ExtensionBundle
{
}
