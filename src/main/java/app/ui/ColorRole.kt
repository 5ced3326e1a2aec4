package app.ui

/**
 * The parts of the UI whose color ColorResolver can override; code is the key in
 * ColorResolver.colorNames.
 */
sealed class ColorRole(val code: Int) {
    object Primary : ColorRole(0)
    object Title : ColorRole(1)
    object Header : ColorRole(2)
    object SubHeader : ColorRole(3)
    object BodyHeader : ColorRole(4)
    object Button : ColorRole(5)
}
