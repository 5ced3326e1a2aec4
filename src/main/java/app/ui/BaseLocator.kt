package app.ui

/** Base of the service locators. */
interface BaseLocator
