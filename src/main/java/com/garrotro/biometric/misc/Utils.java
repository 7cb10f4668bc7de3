package com.garrotro.biometric.misc;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

/**
 * Byte conversions for the FIR records, most significant byte first, and raw grey image to JPEG.
 */
public class Utils {
	public static byte[] intToByteArray(int inValue) {
		// ByteBuffer is big-endian by default, so 0x01020304 becomes {1, 2, 3, 4}.
		return ByteBuffer.allocate(4).putInt(inValue).array();
	}

	public static byte[] shortToByteArray(short inValue) {
		return ByteBuffer.allocate(2).putShort(inValue).array();
	}

	/**
	 * Reads the first 4 bytes.
	 */
	public static int byteArrayToInt(byte[] inData) {
		// An array shorter than 4 bytes throws BufferUnderflowException.
		return ByteBuffer.wrap(inData).getInt();
	}

	/**
	 * Reads the first 2 bytes; the rest of the array is ignored.
	 */
	public static short byteArrayToShort(byte[] inData) {
		// An array shorter than 2 bytes throws BufferUnderflowException.
		return ByteBuffer.wrap(inData).getShort();
	}

	/**
	 * Encodes the 8-bit grey image held in the first inWidth x inHeight bytes of inRaw as JPEG.
	 */
	public static byte[] rawToJPG(byte[] inRaw, int inWidth, int inHeight) {
		BufferedImage tmpImage = new BufferedImage(inWidth, inHeight, BufferedImage.TYPE_BYTE_GRAY);
		// Rows are read one after another, so inRaw must hold at least inWidth * inHeight bytes.
		// For example, 248 x 292 needs 72416 bytes.
		tmpImage.getRaster().setDataElements(0, 0, inWidth, inHeight, inRaw);
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(tmpImage, "JPG", outBytes);
		} catch (IOException e) {
			// Wrapped so callers need no throws clause for an in-memory write.
			throw new UncheckedIOException(e);
		}
		return outBytes.toByteArray();
	}
}
