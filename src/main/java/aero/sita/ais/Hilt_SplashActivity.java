package aero.sita.ais;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

import app.ui.ActivityComponentManager;
import app.ui.DelegateFactories;
import app.ui.EntryPointLookup;
import app.ui.GeneratedComponentManager;
import app.ui.HiltViewModelFactory;
import app.ui.SplashActivityComponent;
import app.ui.ViewModelScopeBuilder;

/**
 * Builds one component manager per activity, lazily, and supplies the view model factory.
 */
public abstract class Hilt_SplashActivity extends ComponentActivity implements GeneratedComponentManager {
  /**
   * Volatile so the unlocked null check sees a fully built manager published by another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  boolean injected = false;

  Hilt_SplashActivity() {
    super();
    // Registered in the constructor so the listener is in place before the context first becomes
    // available.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    final Hilt_SplashActivity owner = this;
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public final void onContextAvailable(Context context) {
        // The flag limits this body to one run per instance, even if the listener fires again.
        if (!owner.injected) {
          owner.injected = true;
          // The injector has nothing to inject; only the casts remain.
          SplashActivityComponent component = (SplashActivityComponent) owner.generatedComponent();
          SplashActivity activity = (SplashActivity) owner;
        }
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  private ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again under the lock so two racing threads never create two managers.
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
    DelegateFactories.InternalFactories factories =
        EntryPointLookup.get(this, DelegateFactories.ViewModelEntryPoint.class).internalFactories();
    // The extras are read but not passed on.
    if (getIntent() != null) {
      getIntent().getExtras();
    }
    Set<String> viewModelKeys = factories.viewModelKeys;
    ViewModelScopeBuilder componentBuilder = factories.componentBuilder;
    return new HiltViewModelFactory(viewModelKeys, defaultFactory, componentBuilder);
  }
}
