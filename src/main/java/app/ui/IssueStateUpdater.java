package app.ui;

public final class IssueStateUpdater implements Runnable {
    private avV target;

    public IssueStateUpdater(avV target) {
        this.target = target;
    }

    public final void run() {
        avV target = this.target;
        bhy.i(target, "");
        IssueScanner scanner = IssueScanner.INSTANCE;
        // Passes true only when the scanner result is ISSUES_FOUND; any other result passes false.
        target.cd(IssueScanner.getResult() == Result.ISSUES_FOUND);
    }
}
