/*
 * JNA structure that configures a native window. It holds style flags, two window handles held as
 * ints, capture and finish CallbackInfo values embedded by value, caption and cancel strings, and
 * an embedded WindowOption2.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class WindowOption extends Structure {
	public static enum WindowStyle {
		/**
		 * NO_FPIMG through NO_TOPMOST are single bits from 1<<16 to 1<<19, clear of the low codes
		 * 0 to 2, so ORing one with another does not overlap; for example, INVISIBLE|TOPMOST gives
		 * 131073.
		 */
		POPUP(0), INVISIBLE(1), CONTINUOUS(2), NO_FPIMG(65536), TOPMOST(131072), NO_WELCOME(
				262144), NO_TOPMOST(524288);
		private int myValue;

		private WindowStyle(int inValue) {
			myValue = inValue;
		}

		public int getValue() {
			return myValue;
		}
	}

	public int Length;
	public int WindowStyle;
	public int ParentWnd;
	public int FingerWnd;
	public CallbackInfo CaptureCallBackInfo;
	public CallbackInfo FinishCallBackInfo;
	/**
	 * JNA passes each String as a pointer to a C string in the platform's default encoding.
	 */
	public String CaptionMsg;
	public String CancelMsg;
	public WindowOption2 Option2;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("Length", "WindowStyle", "ParentWnd", "FingerWnd", "CaptureCallBackInfo", "FinishCallBackInfo", "CaptionMsg", "CancelMsg", "Option2");
	}
}
