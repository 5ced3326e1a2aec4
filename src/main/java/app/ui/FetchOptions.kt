package app.ui

/** The live-photo exemption calls: /exemption/find, /exemption/add, /exemption/delete. */
enum class FetchOptions {
    FIND,
    ADD,
    DELETE
}
