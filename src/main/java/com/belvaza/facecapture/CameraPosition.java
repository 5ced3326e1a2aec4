/*
 * Converts FRONT and BACK to the integers 0 and 1 and back again; fromValue gives null for any
 * other number.
 */
package com.belvaza.facecapture;

public enum CameraPosition
{
	FRONT,
	BACK;
	
	public final int getValue() 
	{
		switch (this) 
		{
			case FRONT: return 0;
			case BACK: return 1;		
		}
		return 0;
	}
	
	public static CameraPosition fromValue(int val)
	{
		CameraPosition retVal = null;

		switch (val)
		{
			case 0x00000000:	retVal = FRONT; break;
			case 0x00000001:	retVal = BACK; break;
		}
		return retVal;
	}
}
