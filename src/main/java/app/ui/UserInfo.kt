package app.ui

import java.io.Serializable

/**
 * Every field must stay Serializable; alias and extra default to null.
 */
data class UserInfo(
  val name: String, val alias: String? = null, val email: String, val token: String,
  val country: String, val extra: String? = null) : Serializable
