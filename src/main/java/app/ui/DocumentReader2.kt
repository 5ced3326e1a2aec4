/*
 * Base class for document readers. Subclasses supply session creation, reading, readiness,
 * progress and result retrieval through the abstract methods. This class only keeps the
 * constructor values and returns them from its open getters.
 */
package app.ui

abstract class DocumentReader2(
    private val screen: ScreenBase,
    private val intro: IntroBase,
    private val items: List<Rule>,
    enabled: Boolean
) {
    /**
     * Stays null until a caller assigns a session.
     */
    var session: AbstractBase? = null
    /**
     * Starts with IntroConfig defaults, so its texts and activity classes are set before any
     * caller replaces them.
     */
    var introConfig: IntroConfig = IntroConfig()

    /**
     * Both callbacks start as objects that ignore the item passed to them.
     */
    private var successCallback: (ContentItem) -> Unit = IgnoreCallback
    private var failureCallback: (ContentItem) -> Unit = ClearCallback

    // Always false; the constructor flag is not stored.
    private val readable = false

    open fun getScreenBase(): ScreenBase = screen

    open fun getItems(): List<Rule> = items

    open fun isEnabled(): Boolean = readable

    abstract fun startReading(session: AbstractBase, callback: (ContentItem) -> Unit)
    abstract fun createSession(item: ContentItem): AbstractBase
    abstract fun setReadyListener(callback: (Boolean) -> Unit)
    abstract fun read(documentType: DocumentType, callback: (ContentItem) -> Unit)
    abstract fun getLabel(): String
    abstract fun getProgress(): Int
    abstract fun getResult(): ContentItem
    abstract fun isReady(): Boolean
}
