package app.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

/** Adds the given semantics properties to this modifier. */
fun Modifier.withSemantics(properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    semantics(properties = properties)

/** Semantics of a screen's root: its test tags are exposed as resource ids. */
@OptIn(ExperimentalComposeUiApi::class)
fun SemanticsPropertyReceiver.applyScreenSemantics() {
    testTagsAsResourceId = true
}
