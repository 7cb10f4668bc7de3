package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * IsWideChar is nonzero when TextFIR holds wide characters.
 */
public class FIR_TextEncode extends Structure {
	public int IsWideChar;
	public Pointer TextFIR;
}
