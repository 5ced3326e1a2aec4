package app.ui

import java.io.Serializable

/**
 * Every field must stay Serializable; alias and extra default to null, and so do the contact
 * form's fields that prefill it.
 */
data class UserInfo(
  val name: String, val alias: String? = null, val email: String, val token: String,
  val country: String, val extra: String? = null,
  val passportNumber: String? = null, val nationalityCode: String? = null,
  val dateOfBirth: String? = null, val enquiry: String? = null) : Serializable
