package com.google.android.gms.internal.base;

import app.ui.BoundedContainer;

/**
 * Every instance passes a fixed 10 to the base constructor.
 */
public final class zam extends BoundedContainer {
    public zam() {
        super(10);
    }
}
