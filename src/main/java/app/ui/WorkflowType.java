/*
 * Workflow choices whose toString returns the matching CaptureTypes mode constant instead of the
 * constant name.
 */
package app.ui;

public enum WorkflowType
{
	FOXTROT (CaptureTypes.FOXTROT_MODE),
	CHARLIE (CaptureTypes.CHARLIE_MODE);
	private final String label;
	private WorkflowType(String label)
	{
		this.label = label;
	}
	@Override
	public String toString()
	{
		return this.label;
	}
}
