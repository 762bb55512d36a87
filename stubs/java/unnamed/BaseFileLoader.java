// Stand-in for the base loader of the library FileLoader comes from: keeps the file and the listener it was made with.
package unnamed;

import java.io.File;
import java.io.IOException;

public class BaseFileLoader<T> {
    protected final File source;
    protected final LoadListener<T> loadListener;

    public BaseFileLoader(File source, LoadListener<T> loadListener) throws IOException {
        this.source = source;
        this.loadListener = loadListener;
    }
}
