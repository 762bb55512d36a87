/*
 * Declares one hook for turning a DataRequest into bytes using a Context.
 */
package unnamed;

import android.content.Context;

public abstract class ContextByteLoader {

    protected abstract byte[] loadBytes(Context context, DataRequest request);
}
