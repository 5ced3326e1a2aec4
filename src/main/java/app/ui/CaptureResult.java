/*
 * Possible outcomes of one capture attempt: completion, timeout, reported error or abort.
 */
package app.ui;

public enum CaptureResult
{
	/**
	 * Successful capture
	 */
	CAPTURE_COMPLETE,
	CAPTURE_TIMEDOUT,
	CAPTURE_ERROR_REPORTED,
	CAPTURE_ABORTED
}
