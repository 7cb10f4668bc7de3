package com.garrotro.enbsp.types;

import com.sun.jna.Structure;

/**
 * Fields are packed in declared order; valueOf in FIR writes the same layout by offset.
 */
public class FIR_Header extends Structure {
	public int Length;
	public int DataLength;
	public short Version;
	public short DataType;
	public short Purpose;
	public short Quality;
	public int Reserved;
}
