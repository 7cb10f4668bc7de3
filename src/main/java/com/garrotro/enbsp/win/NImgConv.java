/*
 * Binds a stdcall native raw-to-JPEG conversion; JNA copies the byte arrays to native memory and
 * back.
 */
package com.garrotro.enbsp.win;

import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

public interface NImgConv extends StdCallLibrary
{
	    public int NBioAPI_ImgConvRawToJpgBuf(
		      byte[]	img,
  		      int		width,
  		      int		height,
              int		pitch,
              byte[]	conv_jpg,
  	      		IntByReference			jpg_size
  	);
		
}
