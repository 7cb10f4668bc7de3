/*
 * JNA structure for exported audit images, with finger and sample counts as single bytes, image
 * width and height, and a pointer to audit data.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class ExportAuditData extends Structure {
	public int Length;
	public byte FingerNum;
	public byte SamplesPerFinger;
	public int ImageWidth;
	public int ImageHeight;
	/**
	 * Held as a raw Pointer, so JNA copies only the address and the records behind it need a
	 * separate read.
	 */
	public Pointer AuditData;
	public int Reserved2;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("Length", "FingerNum", "SamplesPerFinger", "ImageWidth", "ImageHeight", "AuditData", "Reserved2");
	}
}
