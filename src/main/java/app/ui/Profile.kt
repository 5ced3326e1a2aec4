package app.ui

import com.google.gson.annotations.SerializedName

/** One enrolment profile of a submission: the device, the app, the agreements and the identity captured. */
data class Profile(
    @SerializedName("type") val type: String,
    @SerializedName("deviceInfo") val deviceInfo: List<DeviceInfoEntry>,
    @SerializedName("appVersion") val appVersion: AppVersionInfo,
    @SerializedName("agreements") val agreements: List<AppVersion>,
    @SerializedName("identity") val identity: IdentityRecord,
    @SerializedName("submittedOn") val submittedOn: SubmissionTime,
    @SerializedName("configuration") val configuration: List<KeyValuePair>,
)
