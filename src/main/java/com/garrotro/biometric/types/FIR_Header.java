/*
 * Holds the numeric header fields of a FIR as primitives, each set and read through a plain
 * accessor. Every field keeps its raw code except purpose, which the setter takes as an enum. The
 * FIR byte constructor fills the fields in declaration order.
 */
package com.garrotro.biometric.types;

public class FIR_Header {
	private int myLength;
	private int myDataLength;
	private short myVersion;
	/**
	 * Kept as a raw short; FIR.DataType.valueOf maps it back and gives null for codes with no
	 * constant.
	 */
	private short myDataType;
	private short myPurpose;
	private short myQuality;
	private int myReserved;
	
	public int getLength() {
		return myLength;
	}
	
	public void setLength(int inLength) {
		myLength = inLength;
	}
	
	public int getDataLength() {
		return myDataLength;
	}
	
	public void setDataLength(int inDataLength) {
		myDataLength = inDataLength;
	}
	
	public short getVersion() {
		return myVersion;
	}
	
	public void setVersion(short inVersion) {
		myVersion = inVersion;
	}
	
	public short getDataType() {
		return myDataType;
	}
	
	public void setDataType(short inDataType) {
		myDataType = inDataType;
	}
	
	public short getPurpose() {
		return myPurpose;
	}
	
	/**
	 * Stores only the enum's short code, so a null argument throws NullPointerException, and
	 * getPurpose returns that code, not the enum.
	 */
	public void setPurpose(FIR.Purpose inPurpose) {
		myPurpose = inPurpose.getValue();
	}
	
	public short getQuality() {
		return myQuality;
	}
	
	public void setQuality(short inQuality) {
		myQuality = inQuality;
	}
	
	public int getReserved() {
		return myReserved;
	}
	
	public void setReserved(int inReserved) {
		myReserved = inReserved;
	}
}
