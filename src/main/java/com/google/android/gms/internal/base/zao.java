/*
 * Registers a broadcast receiver on the given context, choosing between the flag-taking and the
 * plain registerReceiver overload by the result of zan.zaa().
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import app.ui.ReceiverCompatBase;

public final class zao extends ReceiverCompatBase {
    @Deprecated
    @ResultIgnorabilityUnspecified
    public static Intent zaa(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // zan.zaa() is called a second time to choose the flag. When both calls return true, the
        // flag passed is 2; otherwise it is 0.
        return zan.zaa() ? context.registerReceiver(broadcastReceiver, intentFilter, true != zan.zaa() ? 0 : 2) : context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
