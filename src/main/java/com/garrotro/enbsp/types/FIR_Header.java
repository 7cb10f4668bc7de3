/*
 * JNA layout of the 20-byte FIR header: two ints, four shorts and a reserved int. Each field sits
 * on its natural alignment, so JNA adds no padding.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class FIR_Header extends Structure {
	public int Length;
	public int DataLength;
	public short Version;
	public short DataType;
	public short Purpose;
	public short Quality;
	public int Reserved;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("Length", "DataLength", "Version", "DataType", "Purpose", "Quality", "Reserved");
	}
}
