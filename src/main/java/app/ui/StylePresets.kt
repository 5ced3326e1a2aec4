/*
 * Builds a fixed set of named TextStyle presets by copying one shared base style and overriding
 * five typography attributes from a matching group of DesignTokens values. Every preset follows
 * the same pattern: fontSize, fontWeight, fontFamily, letterSpacing and lineHeight come from
 * tokens prefixed with the preset's role, and all other TextStyle attributes are inherited
 * unchanged from StyleDefaults.baseStyle. The properties are evaluated once, in declaration order,
 * when StylePresets is first accessed, so StyleDefaults and DesignTokens must be readable by then.
 */
package app.ui

import androidx.compose.ui.text.TextStyle

/**
 * Predefined text style presets, each derived from the shared base style.
 */
object StylePresets {

    /**
     * copy returns a new TextStyle and leaves baseStyle as it was, so changing one preset's
     * arguments affects no other preset.
     */
    val primaryStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.primarySize,
        fontWeight = DesignTokens.primaryWeight,
        fontFamily = DesignTokens.primaryFontFamily,
        letterSpacing = DesignTokens.primaryLetterSpacing,
        lineHeight = DesignTokens.primaryLineHeight
    )

    /**
     * To add a preset, repeat this five-token block. If a parameter is left out, the base style's
     * value is kept for it and no error is raised.
     */
    val secondaryStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.secondarySize,
        fontWeight = DesignTokens.secondaryWeight,
        fontFamily = DesignTokens.secondaryFontFamily,
        letterSpacing = DesignTokens.secondaryLetterSpacing,
        lineHeight = DesignTokens.secondaryLineHeight
    )

    /**
     * Tokens are paired with presets only by their name prefix. Passing another role's token here,
     * such as secondaryLineHeight, still compiles.
     */
    val tertiaryStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.tertiarySize,
        fontWeight = DesignTokens.tertiaryWeight,
        fontFamily = DesignTokens.tertiaryFontFamily,
        letterSpacing = DesignTokens.tertiaryLetterSpacing,
        lineHeight = DesignTokens.tertiaryLineHeight
    )

    /**
     * Attributes such as color or text decoration are not passed to copy, so this preset differs
     * from the base only in the five token-driven values.
     */
    val accentStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.accentSize,
        fontWeight = DesignTokens.accentWeight,
        fontFamily = DesignTokens.accentFontFamily,
        letterSpacing = DesignTokens.accentLetterSpacing,
        lineHeight = DesignTokens.accentLineHeight
    )

    /**
     * This is a plain object property, so every access returns the same TextStyle instance and
     * nothing is rebuilt per call.
     */
    val headingStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.headingSize,
        fontWeight = DesignTokens.headingWeight,
        fontFamily = DesignTokens.headingFontFamily,
        letterSpacing = DesignTokens.headingLetterSpacing,
        lineHeight = DesignTokens.headingLineHeight
    )

    val captionStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.captionSize,
        fontWeight = DesignTokens.captionWeight,
        fontFamily = DesignTokens.captionFontFamily,
        letterSpacing = DesignTokens.captionLetterSpacing,
        lineHeight = DesignTokens.captionLineHeight
    )

    val bodyStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.bodySize,
        fontWeight = DesignTokens.bodyWeight,
        fontFamily = DesignTokens.bodyFontFamily,
        letterSpacing = DesignTokens.bodyLetterSpacing,
        lineHeight = DesignTokens.bodyLineHeight
    )

    val labelStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.labelSize,
        fontWeight = DesignTokens.labelWeight,
        fontFamily = DesignTokens.labelFontFamily,
        letterSpacing = DesignTokens.labelLetterSpacing,
        lineHeight = DesignTokens.labelLineHeight
    )

    val linkStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.linkSize,
        fontWeight = DesignTokens.linkWeight,
        fontFamily = DesignTokens.linkFontFamily,
        letterSpacing = DesignTokens.linkLetterSpacing,
        lineHeight = DesignTokens.linkLineHeight
    )

    val hintStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.hintSize,
        fontWeight = DesignTokens.hintWeight,
        fontFamily = DesignTokens.hintFontFamily,
        letterSpacing = DesignTokens.hintLetterSpacing,
        lineHeight = DesignTokens.hintLineHeight
    )

    /**
     * The error, success and warning presets set no color here. Any visual difference between them
     * comes only from their token values or from styling the caller applies.
     */
    val errorStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.errorSize,
        fontWeight = DesignTokens.errorWeight,
        fontFamily = DesignTokens.errorFontFamily,
        letterSpacing = DesignTokens.errorLetterSpacing,
        lineHeight = DesignTokens.errorLineHeight
    )

    val successStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.successSize,
        fontWeight = DesignTokens.successWeight,
        fontFamily = DesignTokens.successFontFamily,
        letterSpacing = DesignTokens.successLetterSpacing,
        lineHeight = DesignTokens.successLineHeight
    )

    val warningStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.warningSize,
        fontWeight = DesignTokens.warningWeight,
        fontFamily = DesignTokens.warningFontFamily,
        letterSpacing = DesignTokens.warningLetterSpacing,
        lineHeight = DesignTokens.warningLineHeight
    )

    /**
     * Like the others, the disabled preset carries only typography attributes.
     */
    val disabledStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.disabledSize,
        fontWeight = DesignTokens.disabledWeight,
        fontFamily = DesignTokens.disabledFontFamily,
        letterSpacing = DesignTokens.disabledLetterSpacing,
        lineHeight = DesignTokens.disabledLineHeight
    )

    /**
     * This preset is initialized last. No preset reads another, so reordering these properties
     * does not change any result.
     */
    val selectedStyle: TextStyle = StyleDefaults.baseStyle.copy(
        fontSize = DesignTokens.selectedSize,
        fontWeight = DesignTokens.selectedWeight,
        fontFamily = DesignTokens.selectedFontFamily,
        letterSpacing = DesignTokens.selectedLetterSpacing,
        lineHeight = DesignTokens.selectedLineHeight
    )
}
