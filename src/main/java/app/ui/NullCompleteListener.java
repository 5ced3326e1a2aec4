/*
 * Task completion listener that only checks that the task is non-null and otherwise ignores the
 * outcome, success or failure.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NullCompleteListener implements OnCompleteListener {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task it) {
        Intrinsics.checkNotNullParameter(it, "");
    }
}
