package app.ui

/** Base of the holders of data-loading flows (PageFlows). */
abstract class BaseFlows
