package app.ui;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class IssueStateUpdater implements Runnable {
    private MutableLiveData<Boolean> target;

    public IssueStateUpdater(MutableLiveData<Boolean> target) {
        this.target = target;
    }

    public final void run() {
        MutableLiveData<Boolean> target = this.target;
        Intrinsics.checkNotNullParameter(target, "");
        IntegrityChecker scanner = IntegrityChecker.INSTANCE;
        // Passes true only when the scanner result is ISSUES_FOUND; any other result passes false.
        target.postValue(scanner.check() == IntegrityResult.ISSUES_FOUND);
    }
}
