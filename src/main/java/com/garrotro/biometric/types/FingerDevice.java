/*
 * Declares the operations a finger device offers: a timeout, enrolment by ID returning FingerData,
 * verification of text-encoded FIRs, audit data and image export, and error state.
 */
package com.garrotro.biometric.types;

import com.garrotro.enbsp.NBioAPI_Error;

public interface FingerDevice {
	void setTimeout(int inTimeout);
	int getTimeout();
	
	FingerData Enroll(String inID) throws Exception;

	void terminate();
	boolean verify(String inTextEncodeStoreFIR);
	/**
	 * Matches two text-encoded FIRs against each other, with no capture.
	 */
	boolean verify(String inTextEncodeFIR0, String inTextEncodeFIR1);
	
	ExportAuditData getExportAuditData(String inTextEncodeAuditFIR);
	byte[] getImage(ExportAuditData inData);
	byte[] getBufferFIR();

	NBioAPI_Error getState();
}
