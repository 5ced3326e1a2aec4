package app.ui

/** The flows WorkflowActivity runs, by the name passed as "arg_work_flow_name". */
enum class Workflow {
    PROFILE,
    FACE,
    TRAVEL_DOCUMENT
}
