package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * Length gives the byte count at Data.
 */
public class ImageData extends Structure {
	public int Length;
	public Pointer Data;
}
