/*
 * Keeps one string per EventType in an in-memory map. Each value is stored as the output of
 * KeystoreCipher.encrypt under PREF_NAME and passed through decrypt when read.
 */
package app.ui

object SubmissionStore {

    private const val PREF_NAME = "secure_submission_storages"
    private val valueStore: HashMap<EventType, String> = hashMapOf()

    fun putSecureValue(key: EventType, value: String) {
        val encrypted = KeystoreCipher.encrypt(PREF_NAME, value)
        valueStore[key] = encrypted
    }

    fun getSecureValue(key: EventType): String {
        val stored = valueStore[key]
        // A missing or empty entry returns "" without calling decrypt.
        return if (stored.isNullOrEmpty()) "" else KeystoreCipher.decrypt(PREF_NAME, stored)
    }

    fun removeSecureValue(key: EventType) {
        valueStore.remove(key)
    }

    fun reset() {
        valueStore.clear()
    }
}
