/*
 * Runnable that switches on autocapture in the manager's native capture session; any exception is
 * caught and dropped.
 */
package app.ui;

public final class AutocaptureEnabler implements Runnable
{
	private FaceCaptureManager manager;

	public AutocaptureEnabler(FaceCaptureManager m)
	{
		manager = m;
	}

	@Override
	public void run()
	{
		try
		{
			manager.jni.captureSessionEnableAutocapture(true);
		} catch (Exception e1)
		{
			e1.getMessage();
		}
	}
}
