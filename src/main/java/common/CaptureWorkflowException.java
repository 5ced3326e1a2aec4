package common;

/**
 * Raised when a capture session cannot start for want of a usable workflow.
 */
public class CaptureWorkflowException extends Exception {
    public enum Reason {
        WorkflowInvalid
    }

    public final Reason reason;

    public CaptureWorkflowException(Reason reason) {
        super(reason.name());
        this.reason = reason;
    }
}
