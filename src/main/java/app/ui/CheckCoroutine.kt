/*
 * Stores a media entry in the cache table and then emits whether capture may go ahead. The entry
 * is first stamped with the current profile id. When the profile has a label, the stored copy is
 * tagged with the first visit record's image data, or its fallback if that data is empty. The
 * emitted value is true if the entry is enabled, or if bypass is disallowed and the attempt count
 * has reached the required count.
 */
package app.ui

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.checkCoroutine(
    settings: MediaEntry, owner: CaptureFaceViewModel,
) {
    settings.version = owner.profileIdState.value.toLong()
    DatabaseHolder.database.cacheDao.insertRecord(
        AppHolder.profile.label?.let { config ->
            val listRecords = DatabaseHolder.database.visitDao.findItems(owner.profileIdState.value.toLong())
            val contentItem = listRecords.firstOrNull()
            val configString =
                contentItem?.imageData.takeIf { data ->
                    data.isNullOrEmpty().not()
                } ?: contentItem?.imageFallback
            MediaEntry.copyWithTag(settings, configString ?: "")
        } ?: settings
    )

    val requiredCount = ExtrasStore.getValue(ConfigKey.REQUIRED_COUNT) as Int
    val allowBypass = ExtrasStore.getValue(ConfigKey.ALLOW_BYPASS) as Boolean
    // Example: enabled false, bypass false, requiredCount 3 and attemptCount 3 emits true; with
    // bypass true it emits false.
    emit(
        settings.enabled || (
                allowBypass.not()
                        && owner.attemptCount.value.toInt() >= requiredCount
                )
    )
}
