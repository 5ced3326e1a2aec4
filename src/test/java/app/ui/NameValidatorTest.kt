/*
 * Checks NameValidator.isValidText with the name-letters pattern and a 39-character limit: a name
 * starts and ends with a letter, has single separators between letters, and is null only when null
 * is allowed.
 */
package app.ui

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The name rules that the passport's field check and the contact form rest on. */
@RunWith(RobolectricTestRunner::class)
class NameValidatorTest {

    /**
     * Every case uses the 39-character limit and refuses null unless nullable is set.
     */
    private fun valid(name: String?, nullable: Boolean = false) =
        NameValidator.isValidText(name, NameValidator.nameLettersPattern, 39, nullable)

    @Test
    fun namesStartAndEndWithLettersWithSingleSeparators() {
        assertTrue(valid("Anne-Marie O'Neil"))
        // Each of these fails: a doubled separator, two different separators side by side, a space
        // beside a separator, a leading separator and a digit.
        assertFalse(valid("Anne--Marie"))
        assertFalse(valid("O'-Neil"))
        assertFalse(valid("Ann -Lee"))
        assertFalse(valid("-Anne"))
        assertFalse(valid("Anne3"))
    }

    @Test
    fun lengthAndEmptiness() {
        // 39 characters pass and 40 fail; the empty string fails even though it is within the
        // limit.
        assertTrue(valid("A".repeat(39)))
        assertFalse(valid("A".repeat(40)))
        assertFalse(valid(""))
        assertTrue(valid(null, nullable = true))
    }
}
