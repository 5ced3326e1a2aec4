/*
 * Maps the library's error constants to the integer status codes they carry and attaches a fixed
 * English message to each one. getValue and fromValue are inverse lookups written as two separate
 * switch tables, so a round trip holds only while every constant appears with the same number in
 * both. For example, AW_FACE_CAPTURE_E_INVALID_CAMERA yields 0x12C, and fromValue(0x12C) gives
 * that constant back. getDescription is a third switch over the same constants and does not use
 * the numbers. The enum holds no state.
 */
package com.belvaza.facecapture;

/**
 * Declaration order follows ascending code, but ordinal() is not the code, so always use getValue.
 * For example, AW_FACE_CAPTURE_E_OUT_OF_MEMORY has ordinal 4 but code 0x64.
 */
public enum ErrorCode
{
	AW_FACE_CAPTURE_E_NO_ERRORS,
	AW_FACE_CAPTURE_E_INTERNAL_ERROR,
	AW_FACE_CAPTURE_E_NULL_FACE_CAPTURE_OBJ,
	AW_FACE_CAPTURE_E_TRIAL_EXPIRATION_PASSED,
	AW_FACE_CAPTURE_E_OUT_OF_MEMORY,
	AW_FACE_CAPTURE_E_INITIALIZATION_FAILED,
	AW_FACE_CAPTURE_E_INVALID_WORKFLOW,
	AW_FACE_CAPTURE_E_UNKNOWN_WORKFLOW,
	AW_FACE_CAPTURE_E_WORKFLOW_IN_USE,
	AW_FACE_CAPTURE_E_INVALID_PACKAGE_TYPE,
	AW_FACE_CAPTURE_E_INVALID_WORKFLOW_PROPERTY,
	AW_FACE_CAPTURE_E_WORKFLOW_PROPERTY_TYPE_MISMATCH,
	AW_FACE_CAPTURE_E_INVALID_PROPERTY_VALUE,
	AW_FACE_CAPTURE_E_INVALID_CAMERA,
	AW_FACE_CAPTURE_E_UNKNOWN_CAMERA,
	AW_FACE_CAPTURE_E_CAMERA_IN_USE,
	AW_FACE_CAPTURE_E_CAMERA_INITIALIZATION,
	AW_FACE_CAPTURE_E_NO_INITIALIZABLE_CAMERAS,
	AW_FACE_CAPTURE_E_INVALID_CAMERA_POSITION,
	AW_FACE_CAPTURE_E_INVALID_CAMERA_ORIENTATION,
	AW_FACE_CAPTURE_E_INVALID_RESOLUTION,
	AW_FACE_CAPTURE_E_INVALID_CAPTURE_STATE,
	AW_FACE_CAPTURE_E_NO_FRAME_AVAILABLE,
	AW_FACE_CAPTURE_E_CAPTURE_IN_PROGRESS,
	AW_FACE_CAPTURE_E_CAPTURE_SESSION_UNAVAILABLE,
	AW_FACE_CAPTURE_E_NO_CAPTURE_PROFILE,
	AW_FACE_CAPTURE_E_INVALID_CAPTURE_PROFILE,
	AW_FACE_CAPTURE_E_WORKFLOW_INCOMPATIBLE_WITH_CAMERA,
	AW_FACE_CAPTURE_E_CANNOT_STOP_DURING_BRIGHTSCREEN,
	AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_TYPE,
	AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_PUBLIC_KEY,
	AW_FACE_CAPTURE_E_INVALID_NUMBER_OF_WORKFLOWS;
	
	/**
	 * Looks up the numeric code by switching on the constant. Codes sit in separate groups
	 * (0x00–0x03, 0x64–0x65, 0xC8–0xCB with 0xFA–0xFC, 0x12C–0x133, 0x15E–0x15F, 0x190–0x191 with
	 * 0x195–0x198, 0x1F4–0x1F6). A new constant therefore needs an unused number, and that number
	 * must also get a matching case in fromValue.
	 */
	public final int getValue() 
	{
		switch (this) 
		{
    		// The values are written in hex. Read in decimal, the groups begin at 0, 100, 200
    		// (with a second run at 250), 300, 350, 400 and 500, which helps when matching a code
    		// printed in decimal.
    		case AW_FACE_CAPTURE_E_NO_ERRORS: 										return 0x00000000;
			case AW_FACE_CAPTURE_E_INTERNAL_ERROR:									return 0x00000001;
			case AW_FACE_CAPTURE_E_NULL_FACE_CAPTURE_OBJ:							return 0x00000002;
			case AW_FACE_CAPTURE_E_TRIAL_EXPIRATION_PASSED:							return 0x00000003;
    		
			case AW_FACE_CAPTURE_E_OUT_OF_MEMORY:									return 0x00000064;
    		case AW_FACE_CAPTURE_E_INITIALIZATION_FAILED:							return 0x00000065;
    	
    		case AW_FACE_CAPTURE_E_INVALID_WORKFLOW:								return 0x000000C8;
    		case AW_FACE_CAPTURE_E_UNKNOWN_WORKFLOW:								return 0x000000C9;
    		case AW_FACE_CAPTURE_E_WORKFLOW_IN_USE:									return 0x000000CA;
    		case AW_FACE_CAPTURE_E_INVALID_PACKAGE_TYPE:							return 0x000000CB;
    		case AW_FACE_CAPTURE_E_INVALID_WORKFLOW_PROPERTY:						return 0x000000FA;
    		case AW_FACE_CAPTURE_E_WORKFLOW_PROPERTY_TYPE_MISMATCH:					return 0x000000FB;
    		case AW_FACE_CAPTURE_E_INVALID_PROPERTY_VALUE:							return 0x000000FC;
    	
    		case AW_FACE_CAPTURE_E_INVALID_CAMERA:									return 0x0000012C;
    		case AW_FACE_CAPTURE_E_UNKNOWN_CAMERA:									return 0x0000012D;
    		case AW_FACE_CAPTURE_E_CAMERA_IN_USE:									return 0x0000012E;
    		case AW_FACE_CAPTURE_E_CAMERA_INITIALIZATION:							return 0x0000012F;
    		case AW_FACE_CAPTURE_E_NO_INITIALIZABLE_CAMERAS:						return 0x00000130;
    		case AW_FACE_CAPTURE_E_INVALID_CAMERA_POSITION:							return 0x00000131;
    		case AW_FACE_CAPTURE_E_INVALID_CAMERA_ORIENTATION:						return 0x00000132;
    		case AW_FACE_CAPTURE_E_INVALID_RESOLUTION:								return 0x00000133;
    	
    		case AW_FACE_CAPTURE_E_INVALID_CAPTURE_STATE:							return 0x0000015E;
    		case AW_FACE_CAPTURE_E_NO_FRAME_AVAILABLE:								return 0x0000015F;
    	
    		case AW_FACE_CAPTURE_E_CAPTURE_IN_PROGRESS:								return 0x00000190;
    		case AW_FACE_CAPTURE_E_CAPTURE_SESSION_UNAVAILABLE:						return 0x00000191;
    		case AW_FACE_CAPTURE_E_NO_CAPTURE_PROFILE:								return 0x00000195;
    		case AW_FACE_CAPTURE_E_INVALID_CAPTURE_PROFILE:							return 0x00000196;
    		case AW_FACE_CAPTURE_E_WORKFLOW_INCOMPATIBLE_WITH_CAMERA:				return 0x00000197;
    		case AW_FACE_CAPTURE_E_CANNOT_STOP_DURING_BRIGHTSCREEN:					return 0x00000198;
    	
    		// These three codes line up with the encrypted and combined server-package calls of
    		// IFaceCapture, which take an EncryptionType, a public key string and a workflow
    		// array.
    		case AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_TYPE: 						return 0x000001F4;
    		case AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_PUBLIC_KEY:					return 0x000001F5;
    		case AW_FACE_CAPTURE_E_INVALID_NUMBER_OF_WORKFLOWS: 					return 0x000001F6;

    		// No current constant reaches this branch, because each one has a case above. A
    		// constant added without a case would report 0, and fromValue turns 0 into
    		// AW_FACE_CAPTURE_E_NO_ERRORS, so the error would come back as success.
    		default:																return 0x00000000;
		}
	}
	
	/**
	 * Returns a fixed English sentence for each constant, chosen by the same kind of switch. The
	 * text does not depend on the numeric code, so renumbering in getValue and fromValue leaves
	 * the messages unchanged. Some messages state usage rules, such as workflows and cameras not
	 * being changeable during a capture session.
	 */
	public final String getDescription()
	{
		switch (this) 
		{
    		case AW_FACE_CAPTURE_E_NO_ERRORS: 										return "No errors or warnings.";
    		case AW_FACE_CAPTURE_E_INTERNAL_ERROR:									return "An internal error occurred.";
    		case AW_FACE_CAPTURE_E_NULL_FACE_CAPTURE_OBJ:							return "The Face Capture object was NULL.";
    		case AW_FACE_CAPTURE_E_TRIAL_EXPIRATION_PASSED:							return "The trial expiration has passed.";
    	
    		case AW_FACE_CAPTURE_E_OUT_OF_MEMORY:									return "The library failed to allocate memory.";
    		case AW_FACE_CAPTURE_E_INITIALIZATION_FAILED:							return "Could not initialize the Face Capture library or a required component.";
    	
    		case AW_FACE_CAPTURE_E_INVALID_WORKFLOW:								return "Invalid workflow object.";
    		case AW_FACE_CAPTURE_E_UNKNOWN_WORKFLOW:								return "No workflow exists with the given name.";
    		case AW_FACE_CAPTURE_E_WORKFLOW_IN_USE:									return "Workflows cannot be modified while a capture session is in progress.";
    		case AW_FACE_CAPTURE_E_INVALID_PACKAGE_TYPE:							return "Invalid package type.";
    		case AW_FACE_CAPTURE_E_INVALID_WORKFLOW_PROPERTY:						return "Invalid workflow property.";
    		case AW_FACE_CAPTURE_E_WORKFLOW_PROPERTY_TYPE_MISMATCH:					return "The specified value is the wrong type for the specified property.";
    		case AW_FACE_CAPTURE_E_INVALID_PROPERTY_VALUE:							return "The specified value is not valid for the specified property.";
    	
    		case AW_FACE_CAPTURE_E_INVALID_CAMERA:									return "Invalid camera object.";
    		case AW_FACE_CAPTURE_E_UNKNOWN_CAMERA:									return "No camera exists with the given name.";
    		case AW_FACE_CAPTURE_E_CAMERA_IN_USE:									return "Cameras cannot be modified while a capture session is in progress.";
    		case AW_FACE_CAPTURE_E_CAMERA_INITIALIZATION:							return "Camera could not be initialized.";
    		case AW_FACE_CAPTURE_E_NO_INITIALIZABLE_CAMERAS:						return "No initializable cameras detected.";
    		case AW_FACE_CAPTURE_E_INVALID_CAMERA_POSITION:							return "The camera position specified was an invalid value.";
    		case AW_FACE_CAPTURE_E_INVALID_CAMERA_ORIENTATION:						return "The camera orientation specified was an invalid value.";
    		case AW_FACE_CAPTURE_E_INVALID_RESOLUTION:								return "The resolution specified was an invalid value.";
    	
    		case AW_FACE_CAPTURE_E_INVALID_CAPTURE_STATE:							return "Invalid capture state object.";
    		case AW_FACE_CAPTURE_E_NO_FRAME_AVAILABLE:								return "No frame data is available in the capture state object.";
    	
    		case AW_FACE_CAPTURE_E_CAPTURE_IN_PROGRESS:								return "A capture session is already in progress.";
    		case AW_FACE_CAPTURE_E_CAPTURE_SESSION_UNAVAILABLE:						return "The last capture session for the specified Workflow was aborted.";
    		case AW_FACE_CAPTURE_E_NO_CAPTURE_PROFILE:								return "Cannot start capture session.  No capture profile was specified by the Workflow.";
    		case AW_FACE_CAPTURE_E_INVALID_CAPTURE_PROFILE:							return "Cannot start capture session.  The capture profile set in the Workflow was invalid.";
    		case AW_FACE_CAPTURE_E_WORKFLOW_INCOMPATIBLE_WITH_CAMERA:				return "The selected camera and workflow are incompatible.  Please see the workflow description for usable camera criteria.";
    		case AW_FACE_CAPTURE_E_CANNOT_STOP_DURING_BRIGHTSCREEN:					return "Cannot stop capture session while brightscreen is in progress.";

    		case AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_TYPE: 						return "Invalid encryption type.";
    		case AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_PUBLIC_KEY:					return "Invalid encryption public key.";
    		case AW_FACE_CAPTURE_E_INVALID_NUMBER_OF_WORKFLOWS: 					return "Invalid number of workflows to get a combined server package.";

    		// Reached only by a constant with no case above; none of the current constants lands
    		// here.
    		default:																return "";
		}
	}
	
	/**
	 * Reverse lookup from a numeric code to its constant. Any number without a case leaves retVal
	 * at null: negative values, codes above 0x1F6, and gaps such as 0x192–0x194. Callers must
	 * therefore handle a null result, since no exception is thrown. Example: fromValue(0x195)
	 * returns AW_FACE_CAPTURE_E_NO_CAPTURE_PROFILE, while fromValue(0x192) returns null.
	 */
	public static ErrorCode fromValue(int val)
	{
		ErrorCode retVal = null;

		switch (val)
		{
    		// Zero is the only value that maps to AW_FACE_CAPTURE_E_NO_ERRORS.
    		case 0x00000000:	retVal = ErrorCode.AW_FACE_CAPTURE_E_NO_ERRORS;	break;
    		case 0x00000001:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INTERNAL_ERROR;	break;
    		case 0x00000002:	retVal = ErrorCode.AW_FACE_CAPTURE_E_NULL_FACE_CAPTURE_OBJ;	break;
    		case 0x00000003:	retVal = ErrorCode.AW_FACE_CAPTURE_E_TRIAL_EXPIRATION_PASSED;	break;
    	
    		case 0x00000064:	retVal = ErrorCode.AW_FACE_CAPTURE_E_OUT_OF_MEMORY;	break;
    		case 0x00000065:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INITIALIZATION_FAILED;	break;
    
    		case 0x000000C8:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_WORKFLOW;	break;
    		case 0x000000C9:	retVal = ErrorCode.AW_FACE_CAPTURE_E_UNKNOWN_WORKFLOW;	break;
    		case 0x000000CA:	retVal = ErrorCode.AW_FACE_CAPTURE_E_WORKFLOW_IN_USE;	break;
    		case 0x000000CB:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_PACKAGE_TYPE;	break;
    		// The workflow group jumps from 0xCB to 0xFA, so any value from 0xCC through 0xF9
    		// falls through to null.
    		case 0x000000FA:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_WORKFLOW_PROPERTY;	break;
    		case 0x000000FB:	retVal = ErrorCode.AW_FACE_CAPTURE_E_WORKFLOW_PROPERTY_TYPE_MISMATCH;	break;
    		case 0x000000FC:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_PROPERTY_VALUE;	break;
    	
    		case 0x0000012C:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_CAMERA;	break;
    		case 0x0000012D:	retVal = ErrorCode.AW_FACE_CAPTURE_E_UNKNOWN_CAMERA;	break;
    		case 0x0000012E:	retVal = ErrorCode.AW_FACE_CAPTURE_E_CAMERA_IN_USE;	break;
    		case 0x0000012F:	retVal = ErrorCode.AW_FACE_CAPTURE_E_CAMERA_INITIALIZATION;	break;
    		case 0x00000130:	retVal = ErrorCode.AW_FACE_CAPTURE_E_NO_INITIALIZABLE_CAMERAS;	break;
    		case 0x00000131:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_CAMERA_POSITION;	break;
    		case 0x00000132:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_CAMERA_ORIENTATION;	break;
    		case 0x00000133:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_RESOLUTION;	break;
    	
    		case 0x0000015E:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_CAPTURE_STATE;	break;
    		case 0x0000015F:	retVal = ErrorCode.AW_FACE_CAPTURE_E_NO_FRAME_AVAILABLE;	break;
    	
    		case 0x00000190:	retVal = ErrorCode.AW_FACE_CAPTURE_E_CAPTURE_IN_PROGRESS;	break;
    		case 0x00000191:	retVal = ErrorCode.AW_FACE_CAPTURE_E_CAPTURE_SESSION_UNAVAILABLE;	break;
    		case 0x00000195:	retVal = ErrorCode.AW_FACE_CAPTURE_E_NO_CAPTURE_PROFILE;	break;
    		case 0x00000196:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_CAPTURE_PROFILE;	break;
    		case 0x00000197:	retVal = ErrorCode.AW_FACE_CAPTURE_E_WORKFLOW_INCOMPATIBLE_WITH_CAMERA;	break;
    		case 0x00000198:	retVal = ErrorCode.AW_FACE_CAPTURE_E_CANNOT_STOP_DURING_BRIGHTSCREEN;	break;

    		case 0x000001F4:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_TYPE;	break;
    		case 0x000001F5:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_PUBLIC_KEY;	break;
    		case 0x000001F6:	retVal = ErrorCode.AW_FACE_CAPTURE_E_INVALID_NUMBER_OF_WORKFLOWS;	break;
		}
		return retVal;
	}
}
