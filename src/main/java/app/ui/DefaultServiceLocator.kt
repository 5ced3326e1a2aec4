package app.ui

/** The service locator in use. */
object DefaultServiceLocator : ServiceLocator
