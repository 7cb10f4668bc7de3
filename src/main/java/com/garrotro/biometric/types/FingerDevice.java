package com.garrotro.biometric.types;

import com.garrotro.enbsp.NBioAPI_Error;

/**
 * Fingerprint reader contract; getState reports the last error code from the device.
 */
public interface FingerDevice {
	void setTimeout(int inTimeout);
	int getTimeout();
	
	FingerData Enroll(String inWindowTitle) throws Exception;

	void terminate();
	boolean verify(String inWindowTitle);
	/**
	 * Checks a live capture against the record stored at the given path rather than the buffered
	 * one.
	 */
	boolean verify(String inWindowTitle, String inFIRPath);
	
	ExportAuditData getExportAuditData(String inWindowTitle);
	byte[] getImage(ExportAuditData inData);
	byte[] getBufferFIR();

	NBioAPI_Error getState();
}
