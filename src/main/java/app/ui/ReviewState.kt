package app.ui

/** State held by a ReviewRequester; it keeps none yet. */
class ReviewState
