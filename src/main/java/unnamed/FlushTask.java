package unnamed;

import java.util.List;

/**
 * Removes the first count requests of a type once they have been sent.
 */
public final class FlushTask implements Runnable {
    final CokeManager manager;
    final String type;
    final int count;

    public FlushTask(CokeManager manager, String type, int count) {
        this.manager = manager;
        this.type = type;
        this.count = count;
    }

    @Override
    public final void run() {
        List<String> list = manager.pendingRequests.get(type);
        if (list != null) {
            synchronized (list) {
                list.subList(0, Math.min(count, list.size())).clear();
            }
        }
    }
}
