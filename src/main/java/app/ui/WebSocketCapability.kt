/*
 * Client engine capability with a Unit config type and a fixed toString name.
 */
package app.ui

import io.ktor.client.engine.HttpClientEngineCapability

object WebSocketCapability : HttpClientEngineCapability<Unit> {
    override fun toString(): String {
        return "WebSocketCapability"
    }
}
