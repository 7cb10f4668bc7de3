/*
 * JNA union whose three pointer-sized members share one slot, so set only one.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Union;
import com.sun.jna.ptr.IntByReference;

public class InputFIR_Union extends Union {
	public IntByReference FIRinBSP;
	public Pointer FIR;
	public Pointer TextFIR;
}
