/*
 * Declares the face-capture API that callers program against. A caller lists cameras for a
 * CameraPosition, creates a workflow by name, and runs a capture session with one workflow and one
 * camera. The caller then polls the session state and pulls the image, video or server packages
 * produced for a workflow. All methods except the two version getters and the destroy methods
 * declare FaceCaptureException. The nested ICamera, IResolution, ICaptureState and IWorkflow
 * interfaces are the handles these calls pass around, and each has its own destroy().
 */
package com.belvaza.facecapture;

public interface IFaceCapture
{
	// Version Information
	String getVersionString();
	int getVersion();

	// Face Capture Object Management
	String getErrorDetails(ErrorCode errorCode) throws FaceCaptureException;
	void destroy();
	
	// Camera Management
	ICamera[] getCameraList(CameraPosition cameraPosition) throws FaceCaptureException;
	
	// Workflow Management
	IWorkflow workflowCreate(String workflowName) throws FaceCaptureException;
	
	// Capture Session Management
	void startCaptureSession(IWorkflow workflow, ICamera camera) throws FaceCaptureException;
	/**
	 * Takes no arguments, so it acts on whatever session startCaptureSession began. ErrorCode
	 * includes AW_FACE_CAPTURE_E_CANNOT_STOP_DURING_BRIGHTSCREEN for a refused stop.
	 */
	void stopCaptureSession() throws FaceCaptureException;
	ICaptureState getCaptureSessionState() throws FaceCaptureException;
	void captureSessionEnableAutocapture(boolean enable) throws FaceCaptureException;
	
	// Capture Session Results
	byte[] getCapturedImage(IWorkflow workflow) throws FaceCaptureException;
	byte[] getRecordedVideo(IWorkflow workflow) throws FaceCaptureException;
	String getServerPackage(IWorkflow workflow, PackageType packageType) throws FaceCaptureException;
	/**
	 * Takes several workflows at once; AW_FACE_CAPTURE_E_INVALID_NUMBER_OF_WORKFLOWS describes a
	 * bad workflow count for a combined package.
	 */
	String getCombinedServerPackage(IWorkflow[] workflows, PackageType packageType) throws FaceCaptureException;
	String getEncryptedServerPackage(EncryptionType encryptionType, String publicKey, IWorkflow workflow, PackageType packageType) throws FaceCaptureException;
	String getEncryptedCombinedServerPackage(EncryptionType encryptionType, String publicKey, IWorkflow[] workflows, PackageType packageType) throws FaceCaptureException;
	
	// Capture Region
	Rectangle captureSessionGetCaptureRegion() throws FaceCaptureException;

	// Well-Known Workflows
	public static final String CHARLIE = "Charlie";
	/**
	 * These are names of the kind workflowCreate accepts; a name with no matching workflow
	 * corresponds to AW_FACE_CAPTURE_E_UNKNOWN_WORKFLOW.
	 */
	public static final String FOXTROT = "Foxtrot";

	// Well-Known Challenge Tokens
	public final static String ACTIVE_UP = "Active_Up";
	public final static String ACTIVE_DOWN = "Active_Down";
	public final static String ACTIVE_LEFT = "Active_Left";
	public final static String ACTIVE_RIGHT = "Active_Right";

	
	// ICamera Interface
	public static interface ICamera
	{
		void setResolution(IResolution resolution) throws FaceCaptureException;
		void setOrientation(CameraOrientation cameraOrientation) throws FaceCaptureException;
		void destroy();
		IResolution[] getResolutions() throws FaceCaptureException;
		String getName() throws FaceCaptureException;
	}

	// IResolution Interface
	public static interface IResolution
	{
		int width() throws FaceCaptureException;
		int height() throws FaceCaptureException;
		void destroy();
	}
	
	// ICaptureState Interface
	public static interface ICaptureState
	{
		CaptureSessionStatus getStatus() throws FaceCaptureException;
		AutoCaptureFeedback getFeedback() throws FaceCaptureException;
		byte[] getFrame() throws FaceCaptureException;
		void destroy();
	}
	
	// IWorkflow Interface
	public static interface IWorkflow
	{
		void setPropertyString(WorkflowProperty workflowProperty, String string) throws FaceCaptureException;
		void setPropertyDouble(WorkflowProperty workflowProperty, double val) throws FaceCaptureException;
		void destroy();
	}
}
