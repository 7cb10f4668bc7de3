/*
 * Holds a finger ID byte and a two-dimensional byte image; setImage keeps the passed array
 * reference as is, with no copy.
 */
package com.garrotro.biometric.types;

public class AuditData {
	private byte myFingerID;
	private byte[][] myImage;
	
	public byte getFingerID() {
		return myFingerID;
	}
	
	public void setFingerID(byte inFingerID) {
		myFingerID = inFingerID;
	}
	
	public byte[][] getImage() {
		return myImage;
	}
	
	public void setImage(byte[][] inImage) {
		myImage = inImage;
	}
}
