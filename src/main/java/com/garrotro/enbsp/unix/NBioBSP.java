/*
 * Binds native NBioAPI functions for use through JNA, which maps each method to the native
 * function of the same name when the interface is loaded as a library. Every method returns an int
 * status from the native call. The handle written by NBioAPI_Init is the int passed as the first
 * argument to every other method. Results come back through by-reference arguments and Structure
 * arguments that native code fills in.
 */
package com.garrotro.enbsp.unix;

import com.garrotro.enbsp.types.ExportAuditData;
import com.garrotro.enbsp.types.FIR;
import com.garrotro.enbsp.types.FIR_Header;
import com.garrotro.enbsp.types.FIR_Payload;
import com.garrotro.enbsp.types.FIR_TextEncode;
import com.garrotro.enbsp.types.InitInfo;
import com.garrotro.enbsp.types.InputFir;
import com.garrotro.enbsp.types.Version;
import com.garrotro.enbsp.types.WindowOption;
import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.ShortByReference;

public interface NBioBSP extends Library{
	
	/**
	 * JNA passes a pointer to an int here, so the native call stores the new handle in hBSP and
	 * the caller reads it with getValue() after the call.
	 */
	public int NBioAPI_Init(IntByReference hBSP);

	public int NBioAPI_Terminate(int hBSP);

	public int NBioAPI_GetVersion(int hBSP, Version version);

	public int NBioAPI_GetInitInfo(int hBSP, byte option, InitInfo initInfo);

	/**
	 * numdev is an out-parameter: native code writes the device count into the referenced int.
	 */
	public int NBioAPI_EnumerateDevice(int hBSP, IntByReference numdev, ShortByReference[] deviceList);

	public int NBioAPI_OpenDevice(int hBSP, short id);

	public int NBioAPI_CloseDevice(int hBSP, int id);

	public int NBioAPI_CheckFinger(int hBSP, ByteByReference result);

	public int NBioAPI_FreeFIRHandle(int hBSP, int firHandle);

	public int NBioAPI_GetFIRFromHandle(int hBSP, int firHandle, FIR fir);

	public int NBioAPI_GetHeaderFromHandle(int hBSP, int handle, FIR_Header hfir);

	public int NBioAPI_FreeFIR(int hBSP, Pointer fir);

	public int NBioAPI_FreePayload(int hBSP, FIR_Payload payload);

	/**
	 * With JNA's default type mapping, the Java boolean isFreeFIRHandle is passed to native code
	 * as an int, either 0 or 1.
	 */
	public int NBioAPI_GetTextFIRFromHandle(int hBSP, int FIRHandle, FIR_TextEncode textFir, boolean isFreeFIRHandle);

	public int NBioAPI_FreeTextFIR(int hBSP, Pointer textFIR);

	/**
	 * The native side writes its results into fir and auditFir. JNA copies Structure arguments to
	 * native memory before the call and reads them back afterwards.
	 */
	public int NBioAPI_Capture(int hBSP, short purpose, IntByReference fir, int Timeout,
			IntByReference auditFir, WindowOption option);

	public int NBioAPI_RollCapture(int hBSP, short purpose, int Timeout,
			FIR firIn, FIR firOut, WindowOption option);

	/**
	 * processedSample receives an int written by native code, and the caller reads it with
	 * getValue() after the call returns.
	 */
	public int NBioAPI_Process(int hBSP, FIR sample, IntByReference processedSample);

	public int NBioAPI_CreateTemplate(int hBSP, FIR sample, FIR template, IntByReference adaptedTemplate,
			FIR_Payload payload);

	/**
	 * result is a single byte that native code writes the match outcome into.
	 */
	public int NBioAPI_VerifyMatch(int hBSP, InputFir template1, InputFir template2, ByteByReference result,
			FIR_Payload payload);

	public int NBioAPI_Enroll(int hBSP, FIR firIn, IntByReference firOut,
			FIR_Payload payload, int Timeout, IntByReference auditFir,
			WindowOption option);

	public int NBioAPI_Verify(int hBSP, FIR firIn, ByteByReference result,
			FIR_Payload payload, int Timeout, IntByReference auditFir,
			WindowOption option);

	public int NBioAPI_NBioBSPToImage(int hBSP, InputFir inputFir, ExportAuditData auditData);

	public int NBioAPI_FreeExportAuditData(int hBSP, ExportAuditData auditData);
	
}
