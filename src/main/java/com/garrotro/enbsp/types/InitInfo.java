/*
 * JNA structure of eight ints, marshalled in the listed order. It carries enrollment counts, a
 * default timeout, image quality values for enroll, verify and identify, and a security level.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class InitInfo extends Structure {
	public int StructureType;
	public int MaxFingersForEnroll;
	public int SamplesPerFinger;
	public int DefaultTimeout;
	public int EnrollImageQuality;
	public int VerifyImageQuality;
	public int IdentifyImageQuality;
	public int SecurityLevel;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("StructureType", "MaxFingersForEnroll", "SamplesPerFinger", "DefaultTimeout", "EnrollImageQuality", "VerifyImageQuality", "IdentifyImageQuality", "SecurityLevel");
	}
}
