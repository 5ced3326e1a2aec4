package app.ui

/**
 * Sealed. IntroConfig extends it, and DocumentReader2 takes one as its intro.
 */
sealed class IntroBase
