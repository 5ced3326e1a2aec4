package app.ui

import io.ktor.client.plugins.ResponseException

typealias ApiException = ResponseException
