/*
 * Runnable that, when run, calls start on the startable object held by the host it was given.
 */
package app.ui;

public final class NavHostStarter implements Runnable {
    public final NavHostHolder host;

    @Override
    public final void run() {
        // host.startable is read at each run rather than at construction, so this uses whatever is
        // assigned when run is called.
        this.host.startable.start();
    }

    public NavHostStarter(NavHostHolder host) {
        this.host = host;
    }
}
