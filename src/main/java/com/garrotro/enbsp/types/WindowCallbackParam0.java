package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * Field order fixes the native layout; buffers are owned by native code.
 */
public class WindowCallbackParam0 extends Structure {
	public int dwQuality;
	public Pointer lpImageBuf;
	public Pointer lpReserved;
}
