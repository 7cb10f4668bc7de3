/*
 * JNA length-plus-pointer pair for one image; AuditData embeds one inline as its Image element.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class ImageData extends Structure {
	public int Length;
	public Pointer Data;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("Length", "Data");
	}
}
