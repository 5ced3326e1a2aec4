package app.ui

/**
 * By default, first takes the secondary items and second the primary.
 */
data class Pair3(
    val first: Brush = ValidationItems.secondaryItems,
    val second: Brush = ValidationItems.primaryItems,
)
