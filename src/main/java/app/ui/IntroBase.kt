package app.ui

/**
 * IntroConfig and FlagMessage extend it, and DocumentReader2 takes one as its intro.
 */
abstract class IntroBase
