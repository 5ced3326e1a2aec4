package app.ui

object WebSocketCapability : Capability<Unit> {
    override fun toString(): String {
        return "WebSocketCapability"
    }
}
