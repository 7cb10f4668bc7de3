package com.garrotro.enbsp.types;

import com.sun.jna.Structure;

/**
 * Field order fixes the native layout: Major before Minor.
 */
public class Version extends Structure {
	public int Major;
	public int Minor;
}
