/*
 * Subclasses the AndroidX FileProvider unchanged, giving the plugin its own provider class.
 */
package fileopener2;

public class FileProvider extends androidx.core.content.FileProvider {
    ;
}
