package app.ui

/**
 * The steps of the enrolment that StepIndicator shows, numbered from 1; ALL_COMPLETED lies past
 * the last marker, so every marker shows completed.
 */
enum class Step(val number: Int) {
    VLN(1),
    PASSPORT(2),
    CHIP(3),
    PHOTO(4),
    SUBMIT(5),
    ALL_COMPLETED(6),
}
