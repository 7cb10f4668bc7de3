/*
 * Mirrors a native record for JNA as an int length, a one-byte finger ID and one embedded
 * ImageData.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class AuditData extends Structure {
	public int Length;
	public byte FingerID;
	public ImageData[] Image = new ImageData[1];

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("Length", "FingerID", "Image");
	}
}
