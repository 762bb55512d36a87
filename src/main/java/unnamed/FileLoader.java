/*
 * Passes the file and listener to BaseFileLoader for String results; file and label stay unset
 * here.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileLoader extends BaseFileLoader<String>{

    public File file;
    public String label;

    public FileLoader(File f, LoadListener<String> listener) throws IOException {
        super(f, listener);
    }



}
