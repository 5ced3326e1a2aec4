/*
 * Holds two shared composable lambdas: labelContent draws a ThemedSurface and hands it
 * bodyContent, which draws a StepIndicator with fixed arguments. Each lambda checks the changed
 * flags before drawing and can skip its body.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletons2 {
  @Suppress("UNCHECKED_CAST")
  val bodyContent = composableLambdaInstance(1865561123, false) { composer: Composer, changed: Int ->
    // Skip when the caller reports no changes and the composer allows skipping
    if (changed and 0b1011 == 0b0010 && composer.skipping) {
      // Keeps this group's previous output, so the StepIndicator call below does not run again.
      composer.skipToGroupEnd()
    } else {
      StepIndicator(null, 0, IndicatorStyle.VLN, composer, 384, 3)
    }
  } as (Composer, Int) -> Unit

  @Suppress("UNCHECKED_CAST")
  val labelContent = composableLambdaInstance(1389790741, false) { composer: Composer, changed: Int ->
    if (changed and 0b1011 == 0b0010 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // bodyContent is read only when this lambda runs, not when the object is built.
      ThemedSurface(false, false, false, bodyContent, composer, 3072, 7)
    }
  } as (Composer, Int) -> Unit
}
