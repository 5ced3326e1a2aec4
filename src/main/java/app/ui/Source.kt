package app.ui

/**
 * Where the reference face of a comparison comes from: the passport's printed page (VIZ) or its
 * chip (DG2).
 */
enum class Source {
    VIZ,
    DG2
}
