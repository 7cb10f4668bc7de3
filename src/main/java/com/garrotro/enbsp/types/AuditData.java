package com.garrotro.enbsp.types;

import com.sun.jna.Structure;

public class AuditData extends Structure {
	public int Length;
	public byte FingerID;
	/**
	 * JNA maps this one-element array inline, so exactly one ImageData sits in the native struct.
	 */
	public ImageData[] Image = new ImageData[1];
}
