/*
 * JNA structure of an int quality value followed by an image buffer pointer and a reserved
 * pointer.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class WindowCallbackParam0 extends Structure {
	public int dwQuality;
	public Pointer lpImageBuf;
	public Pointer lpReserved;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("dwQuality", "lpImageBuf", "lpReserved");
	}
}
