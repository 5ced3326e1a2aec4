/*
 * Subclass of NavController that is built from a Context and adds nothing beyond null checks on
 * two setters.
 */
package app.ui;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.navigation.NavController;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each override checks its argument for null before handing it unchanged to NavController.
 */
public final class NavControllerView extends NavController {
    public NavControllerView(Context context) { super(context); }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The check throws before super runs, so a null owner never reaches NavController and
        // leaves its state as it was.
        Intrinsics.checkNotNullParameter(lifecycleOwner, "");
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModelStore(ViewModelStore store) {
        Intrinsics.checkNotNullParameter(store, "");
        super.setViewModelStore(store);
    }
}
