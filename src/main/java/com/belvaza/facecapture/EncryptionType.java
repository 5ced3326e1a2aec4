/*
 * Maps the single constant RSA_AES_256_CBC to code 1 and back; fromValue returns null for 0 or any
 * other number.
 */
package com.belvaza.facecapture;

public enum EncryptionType
{
	RSA_AES_256_CBC;

	public final int getValue()
	{
		switch (this) 
		{
			case RSA_AES_256_CBC: return 1;
		}
		return 0;
	}

	public static EncryptionType fromValue(int value)
	{
		EncryptionType retVal = null;

		switch (value)
		{
			case 0x00000001:	retVal = RSA_AES_256_CBC; break;
		}
		return retVal;
	}
}
