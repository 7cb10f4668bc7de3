/*
 * JNA structure holding a version as two ints, with Major before Minor.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class Version extends Structure {
	public int Major;
	public int Minor;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("Major", "Minor");
	}
}
