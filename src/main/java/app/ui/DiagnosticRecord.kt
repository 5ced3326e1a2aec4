/*
 * Serializable diagnostic result, and durationMillis defaults to -1 when omitted.
 */
package app.ui

import java.io.Serializable

data class DiagnosticRecord(

    val code: Int?,

    var label: String?,

    val header: String?,

    val text:   String?,

    val version:String?,

    var durationMillis: Long? = -1L

) : Serializable {

    companion object
}
