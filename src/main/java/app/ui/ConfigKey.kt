package app.ui

enum class ValueType {
    INT,
    DOUBLE,
    BOOLEAN,
    STRING,
    JSON
}

/**
 * A setting read from Remote Config: APP_CHECK is a Remote Config key of its own, the others are
 * entries of the APP_CONFIG object (see ExtrasStore). defaultValue stands in for a missing entry.
 */
enum class ConfigKey(val key: String, val defaultValue: Any?, val type: ValueType) {
    APP_CHECK("APP_CHECK", null, ValueType.JSON),
    REQUIRED_COUNT("requiredCount", 1, ValueType.INT),
    ALLOW_BYPASS("allowBypass", false, ValueType.BOOLEAN),
    MAX_ATTEMPTS("maxAttempts", 3, ValueType.INT),
    MAX_FACE_ATTEMPTS("maxFaceAttempts", 3, ValueType.INT),
    EXEMPTION_ATTEMPTS("exemptionAttempts", 3, ValueType.INT),
    FACE_TAKE_COUNT("faceTakeCount", 1, ValueType.INT),
    FACE_CAPTURE_TIMEOUT("faceCaptureTimeout", 60.0, ValueType.DOUBLE),
    FaceCaptureMinAge("faceCaptureMinAge", 6, ValueType.INT),
    FACE_CAPTURE_RETAKES_ALLOWED("faceCaptureRetakesAllowed", 3, ValueType.INT),
    MIN_AGE("faceCaptureCheckMinAge", 18, ValueType.INT),
    MINIMUM_AGE("minimumAge", 0, ValueType.INT),
    DOB_YEAR_OFFSET("dobYearOffset", 100, ValueType.INT),
    DOB_LIMIT("dobLimit", null, ValueType.JSON),
    CHECK_REQUIREMENTS("checkRequirements", "{}", ValueType.JSON),
    PROGRESS("scoreFrrThresholdRanges", null, ValueType.JSON),
    THRESHOLD_X("thresholdXRanges", null, ValueType.JSON),
    THRESHOLD_Y("thresholdYRanges", null, ValueType.JSON),
    FRONT_CAMERA("frontCameraId", "1", ValueType.STRING),
    BACK_CAMERA("backCameraId", "0", ValueType.STRING),
    RFID_TAG_TIMEOUT("rfidTagTimeout", 10.0, ValueType.DOUBLE),
    chipReadMaxAttempt("chipReadMaxAttempt", 3, ValueType.INT),
    configJson("readerConfig", "{}", ValueType.JSON)
}
