/*
 * JNA structure holding an int flag for wide characters and a pointer to a text-encoded FIR.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class FIR_TextEncode extends Structure {
	public int IsWideChar;
	public Pointer TextFIR;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("IsWideChar", "TextFIR");
	}
}
