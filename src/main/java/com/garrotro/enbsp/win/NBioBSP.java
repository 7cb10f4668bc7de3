/*
 * Declares native entry points of a Windows biometric library for JNA, which binds each method by
 * name to an exported stdcall function. Each function returns an int status and takes an int
 * session handle first, which NBioAPI_Init writes into its IntByReference argument. Captures and
 * enrollments hand back int FIR handles that the FIR functions read and free.
 */
package com.garrotro.enbsp.win;

import com.garrotro.enbsp.types.ExportAuditData;
import com.garrotro.enbsp.types.FIR;
import com.garrotro.enbsp.types.FIR_Header;
import com.garrotro.enbsp.types.FIR_Payload;
import com.garrotro.enbsp.types.FIR_TextEncode;
import com.garrotro.enbsp.types.InitInfo;
import com.garrotro.enbsp.types.InputFir;
import com.garrotro.enbsp.types.Version;
import com.garrotro.enbsp.types.WindowOption;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.ShortByReference;
import com.sun.jna.win32.StdCallLibrary;

public interface NBioBSP extends StdCallLibrary 
{

	// export funcs
	public int NBioAPI_Init(IntByReference phHandle);
	public int NBioAPI_Terminate(int hHandle);
	public int NBioAPI_GetVersion(int hHandle, Version pVersion);
	public int NBioAPI_GetInitInfo(int hHandle, byte signal, InitInfo pInitInfo); 
	
	// device
	public int NBioAPI_EnumerateDevice(int hHandle, IntByReference nDeviceCount, ShortByReference[] lplpDeviceIds);
	public int NBioAPI_OpenDevice(int hHandle, short deviceId);
	public int NBioAPI_CloseDevice(int hHandle, int deviceId);
	public int NBioAPI_CheckFinger(int hHandle, ByteByReference fingerExist);
	
	// FIR
	public int NBioAPI_FreeFIRHandle(int hHandle, int hFIR);
	public int NBioAPI_GetFIRFromHandle(int hHandle, int hFIR, FIR pFIR);	 	
 	public int NBioAPI_GetHeaderFromHandle(int hHandle, int hFIR, FIR_Header pHeader);
	/**
	 * The FIR is passed as a raw Pointer, so the caller supplies native memory rather than a
	 * Java-side object.
	 */
	public int NBioAPI_FreeFIR(int hHandle, Pointer lpFIR);
	public int NBioAPI_FreePayload(int hHandle, FIR_Payload payLoad);
 	/**
 	 * JNA passes the Java boolean isBackUp to native code as an int, nonzero for true and zero for
 	 * false.
 	 */
 	public int NBioAPI_GetTextFIRFromHandle(int hHandle, int hFIR, FIR_TextEncode pFIR, boolean isBackUp);
 	public int NBioAPI_FreeTextFIR(int hHandle, Pointer lpFIR);
 	
 	// capture
 	public int NBioAPI_Capture(int hHandle, short purpose, IntByReference phCapturedFIR, int timeout, IntByReference pAuditDataHandle, WindowOption pWO);
 	public int NBioAPI_RollCapture(int hHandle,short purpose, int timeout, FIR PrevFIR, FIR pCapturedFIR, WindowOption pWO);
 	
 	// process
 	public int NBioAPI_Process(int hHandle, FIR inputFIR, IntByReference pAuditDataHandle);
 	
 	// template process
  	public int NBioAPI_CreateTemplate(int hHandle, FIR CapturedFIR, FIR StoredTemplate, IntByReference phNewTemplate, FIR_Payload pPayload);	
 		 	
 	// match process
 	public int NBioAPI_VerifyMatch(int hHandle, InputFir iFIR1, InputFir iFIR2, ByteByReference pResult, FIR_Payload pPayload);
 	
 	// enroll and verify
 	public int NBioAPI_Enroll(int hHandle, FIR inputFIR, IntByReference phNewFIR, FIR_Payload pPayload, int timeout, IntByReference pAuditDataHandle, WindowOption pWO);
 	/**
 	 * Unlike VerifyMatch, this variant takes one FIR plus a timeout and window option, and also
 	 * writes its byte result into pResult.
 	 */
 	public int NBioAPI_Verify(int hHandle, FIR inputFIR, ByteByReference pResult, FIR_Payload pPayload, int timeout, IntByReference pAuditDataHandle, WindowOption pWO);
 	
  	// util
 	public int NBioAPI_NBioBSPToImage(int hHandle, InputFir pSrcFIR, ExportAuditData pExportData);
 	public int NBioAPI_FreeExportAuditData(int hHandle, ExportAuditData pExportData);

}
