/*
 * Runnable that, when run, calls l() on the service of its MeasurementHost owner.
 */
package unnamed;

final class DelayedInit implements Runnable {
    final boolean flag;
    final MeasurementHost owner;

    DelayedInit(MeasurementHost owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.owner.service.l();
    }
}
