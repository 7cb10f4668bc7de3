/*
 * Describes a native callback for JNA: an int type code, a stdcall function pointer and an opaque
 * user pointer.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;
import com.sun.jna.win32.StdCallLibrary;

public class CallbackInfo extends Structure {
	public int CallBackType;
	public StdCallLibrary.StdCallCallback CallBackFunction;
	public Pointer UserCallBackParam;
	
	/**
	 * Callback shape that takes a window handle and a parameter pointer and returns an int; an
	 * instance can be stored in CallBackFunction.
	 */
	public interface WindowCallback extends StdCallLibrary.StdCallCallback {
		int invoke(Pointer hWnd, Pointer lParam);
	}

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("CallBackType", "CallBackFunction", "UserCallBackParam");
	}
}
