/*
 * Pairs a one-byte form code, such as a FIR.Form value, with a pointer to the FIR input it
 * describes.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class InputFir extends Structure {
	/**
	 * Sets both fields at construction.
	 */
	public InputFir(byte inForm, Pointer inInputFIR) {
		Form = inForm;
		InputFIR = inInputFIR;
	}

	public byte Form;
	public Pointer InputFIR;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("Form", "InputFIR");
	}
}
