package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

public class InputFir extends Structure {
	/**
	 * Form takes a FIR.Form value, which selects how InputFIR is read.
	 */
	public InputFir(byte inForm, Pointer inInputFIR) {
		Form = inForm;
		InputFIR = inInputFIR;
	}

	public byte Form;
	public Pointer InputFIR;
}
