/*
 * Bundles image width and height, two byte counts and an array of AuditData entries as mutable
 * fields, with no checks tying the count fields to the array length.
 */
package com.garrotro.biometric.types;

public class ExportAuditData {
	/**
	 * Stored as a Java byte, so a count above 127 reads back negative unless the caller masks it
	 * with 0xFF.
	 */
	private byte myFingerNum;
	private byte mySamplesPerFinger;
	private int myImageWidth;
	private int myImageHeight;
	/**
	 * The setter keeps the passed array and the getter returns it directly, so callers share and
	 * can change the same AuditData entries.
	 */
	private AuditData[] myAuditData;
	private int myReserved2;
	
	public byte getFingerNum() {
		return myFingerNum;
	}
	
	public void setFingerNum(byte inFingerNum) {
		myFingerNum = inFingerNum;
	}
	
	public byte getSamplesPerFinger() {
		return mySamplesPerFinger;
	}
	
	public void setSamplesPerFinger(byte inSamplesPerFinger) {
		mySamplesPerFinger = inSamplesPerFinger;
	}
	
	public int getImageWidth() {
		return myImageWidth;
	}
	
	public void setImageWidth(int inImageWidth) {
		myImageWidth = inImageWidth;
	}
	
	public  int getImageHeight() {
		return myImageHeight;
	}
	
	public void setImageHeight(int inImageHeight) {
		myImageHeight = inImageHeight;
	}
	
	public AuditData[] getAuditData() {
		return myAuditData;
	}
	
	public void setAuditData(AuditData[] inAuditData) {
		myAuditData = inAuditData;
	}
	
	public int getReserved2() {
		return myReserved2;
	}
	
	public void setReserved2(int inReserved2) {
		myReserved2 = inReserved2;
	}
}
