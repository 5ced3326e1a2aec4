package aero.sita.ais.sif.ui.face;

public final class AISCaptureFaceIntroViewModel_HiltModules {
  public static final class KeyModule {
    /**
     * Returns a constant key, identical on every call, for this view model.
     */
    public static String viewModelKey() {
      return "o.bc";
    }
  }
}
