/*
 * Two-way mapping between PORTRAIT and LANDSCAPE and the integers 0 and 1; fromValue returns null
 * for any other integer.
 */
package com.belvaza.facecapture;

public enum CameraOrientation
{
	PORTRAIT,
	LANDSCAPE;
	
	public final int getValue() 
	{
		switch (this) 
		{
			case PORTRAIT: return 0;
			case LANDSCAPE: return 1;		
		}
		return 0;
	}
	
	public static CameraOrientation fromValue(int val)
	{
		CameraOrientation retVal = null;

		switch (val)
		{
			case 0x00000000:	retVal = PORTRAIT; break;
			case 0x00000001:	retVal = LANDSCAPE; break;
		}
		return retVal;
	}
}
