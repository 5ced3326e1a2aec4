/*
 * Lambda that reruns ComposableUtils.render with the stored handler and flag, forwarding the
 * stored flags after remapping their bit fields.
 */
package app.ui

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

private class ParamForwardingLambda(
    private val actionHandler: ActionHandler,
    private val flag: Boolean,
    private val flags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * The Int argument is ignored; only the flags captured at construction reach render.
     */
    override fun invoke(composer: Composer, ignored: Int) {
        // Forces bit 0 on; for example, flags 4 becomes 5.
        val changed = flags or 1
        // Recomputes the changed flags for the restarted group
        ComposableUtils.render(
            actionHandler,
            flag,
            composer,
            (changed and 0xc9249249.toInt()) or ((changed and 0x24924924) shr 1 or (changed and 0x12492492)) or ((changed and 0x12492492) shl 1 and (changed and 0x24924924)),
        )
    }
}
