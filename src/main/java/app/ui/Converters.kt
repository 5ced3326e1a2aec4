package app.ui

/** Room type converters of the face table; its DAO converts the error column with Gson itself. */
class Converters
