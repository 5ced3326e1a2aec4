package app.ui;

import android.content.Context;

import app.ui.aOw;
import app.ui.avM;
import app.ui.awo;
import app.ui.bhy;

/**
 * Each override passes its argument to bhy.i before handing it unchanged to aOw.
 */
public final class NavControllerView extends aOw {
    public NavControllerView(Context context) { super(context); }

    @Override
    public final void setLifecycleOwner(avM lifecycleOwner) {
        bhy.i(lifecycleOwner, "");
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void c(awo store) {
        bhy.i(store, "");
        super.c(store);
    }
}
