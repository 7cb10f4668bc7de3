package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * JNA structure laid out inline as two 3-byte colour arrays, a 10-byte array, four reserved ints
 * and a pointer. The array lengths set its native size.
 */
public class WindowOption2 extends Structure {
	public byte[] FPForeColor = new byte[3];
	public byte[] FPBackColor = new byte[3];
	public byte[] DisableFingerForEnroll = new byte[10];
	public int[] Reserved1 = new int[4];
	public Pointer Reserved2;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("FPForeColor", "FPBackColor", "DisableFingerForEnroll", "Reserved1", "Reserved2");
	}
}
