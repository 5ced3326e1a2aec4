package aero.sita.ais;

public final class SplashViewModel_HiltModules {
  public static final class KeyModule {
    /**
     * Returns a constant key, identical on every call, for this view model.
     */
    public static String viewModelKey() {
      return "o.t";
    }
  }
}
