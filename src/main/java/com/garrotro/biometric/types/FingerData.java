/*
 * Pairs a FIR with an ExportAuditData; both stay null until their setters are called, as nothing
 * else fills them.
 */
package com.garrotro.biometric.types;

public class FingerData {
	private FIR myFIR;
	private ExportAuditData myExportData;
	
	public FIR getFIR() {
		return myFIR;
	}
	
	public void setFIR(FIR inFIR) {
		myFIR = inFIR;
	}
	
	public ExportAuditData getExportData() {
		return myExportData;
	}
	
	public void setExportData(ExportAuditData inExportData) {
		myExportData = inExportData;
	}
}
