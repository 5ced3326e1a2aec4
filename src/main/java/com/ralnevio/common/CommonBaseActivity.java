/*
 * Base activity that applies an optional locale, keeps the window in sticky immersive mode, pads a
 * view tagged "content" by the system bar insets, and can be closed by broadcast. The subclass's
 * getLocale() is read in attachBaseContext, which runs before onCreate. A receiver for the actions
 * from getBroadcastActions() is registered only between onResume and onPause, so only a resumed
 * activity reacts to FINISH. Back presses from both the legacy path and the dispatcher go to
 * onBackPressedAction, which does nothing by default.
 */
package com.ralnevio.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;

import com.ralnevio.common.utils.RegCommonLog;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.activity.OnBackPressedCallback;

public abstract class CommonBaseActivity extends AppCompatActivity {
    public static final String FINISH = "finishActivity";
    public LocalizationCallbacks localizationCallback;
    private Locale localeOverride;
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) return;
            performBroadcast(intent);
        }
    };

    /**
     * Return a BCP 47 language tag to override the locale, or null to keep the system locale. This
     * is called from attachBaseContext, before onCreate.
     */
    protected abstract String getLocale();

    protected void onBackPressedAction() {
    }

    public void performBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action != null && !action.isEmpty()) {
            switch (action) {
                case FINISH:
                    unregisterReceiver(broadcastReceiver);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Subclasses override this to listen for more actions. A new set is built on every onResume.
     */
    public Set<String> getBroadcastActions() {
        return new HashSet<String>() {{
            add(FINISH);
        }};
    }

    @Override
    public void onResume() {
        super.onResume();
        hideNavBarAndStatusBar();
        IntentFilter intentFilter = new IntentFilter();
        for (String action : getBroadcastActions()) {
            intentFilter.addAction(action);
        }
        // From Android 13, a dynamically registered receiver must state whether other apps may
        // send to it. RECEIVER_NOT_EXPORTED keeps them out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the immersive flags when focus returns, since the bars may have been shown
        // while another window had focus.
        if (hasFocus) hideNavBarAndStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // FINISH handling may already have unregistered the receiver, making this call throw, so
        // the failure is ignored.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    protected void hideNavBarAndStatusBar() {
        View view = getWindow().getDecorView();
        if (view == null) return;
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localizationCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (localeOverride != null)
            applyOverrideFontContext(this, localeOverride);
        super.onCreate(savedInstanceState);
        // Registering with this activity as lifecycle owner removes the callback on destroy.
        // Because it is enabled from the start, it takes every back press the dispatcher handles.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedAction();
            }
        });
    }


    @Override
    public void attachBaseContext(Context newBase) {
        Context context = newBase;
        localeOverride = null;
        String l = getLocale();
        if (l != null) {
            localeOverride = Locale.forLanguageTag(l);
            // This also changes the process-wide default locale, which affects formatting
            // everywhere and not only in this activity.
            Locale.setDefault(localeOverride);
            context = applyLocale(context, localeOverride);
        }

        super.attachBaseContext(context);
    }


    @Override
    public void onBackPressed() {
        onBackPressedAction();
    }

    protected boolean isDeviceRotationEnabled() {
        // A missing setting counts as 0, so auto-rotation then reads as disabled.
        return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    private Context applyLocale(Context context, Locale locale) {
        Configuration configuration =
                new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    private void applyOverrideFontContext(Context context, Locale override) {
        // Clones the inflater into a context configured with the overriding locale.
        try {
            Configuration config = context.getResources().getConfiguration();
            final Configuration customConfig = new Configuration(config);
            customConfig.setLocale(override);
            LayoutInflater inflater = LayoutInflater.from(context);
            // cloneInContext produces an inflater bound to the locale-specific context. Any
            // exception is passed to RegCommonLog.E.
            inflater.cloneInContext(context
                    .createConfigurationContext(customConfig));
        } catch (Exception e) {
            RegCommonLog.E(e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The insets listener is attached after every setContentView variant, because the tagged
        // view exists only once content is set.
        applyEdgeToEdgeInsets();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyEdgeToEdgeInsets();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyEdgeToEdgeInsets();
    }

    private void applyEdgeToEdgeInsets() {
        // findViewWithTag compares tags with equals, so the view needs the string tag "content";
        // without it, no padding is applied.
        View contentView = getWindow().getDecorView().findViewWithTag("content");
        if (contentView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(contentView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    // Only the status and navigation bars count. For example, a 24px status bar
                    // and a 48px bottom navigation bar give top padding 24 and bottom padding 48.
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
                    view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                    // Returning the insets unconsumed lets child views still receive them.
                    return insets;
                }
            });
        }
    }
}
