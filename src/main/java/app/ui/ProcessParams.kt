package app.ui

/**
 * Every default here is evaluated anew for each instance built.
 */
data class ProcessParams (
    val engine: ColorPalette = RendererPreference.palette,
    val pair: Pair3 = Pair3(),
    var mode: String? = null,
    val path: String? = null,
    val locale: String = "en",
)
