/*
 * Builds one record byte by byte in big-endian order and checks it two ways: FIR(byte[]) must read
 * every header field and the data back, and enbsp.types.FIR.valueOf must copy the same fields into
 * native memory at fixed offsets. The layout is format, header length and data length as ints,
 * then version, data type, purpose and quality as shorts, then reserved as an int, then the data.
 */
package com.garrotro.biometric.types;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.jna.Pointer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * A stored record read back with FIR(byte[]), and copied into native memory by enbsp.types.FIR.valueOf.
 */
class FIRTest {
	/**
	 * The trailing -1 is a byte above 127 when read unsigned, so the round trip must keep all 8
	 * bits.
	 */
	private static final byte[] DATA = {9, 8, 7, 6, 5, 4, 3, 2, 1, -1};

	/** A record laid out as a Lector writes it into getBufferFIR, big-endian. */
	private static byte[] record() throws IOException {
		ByteArrayOutputStream tmpBytes = new ByteArrayOutputStream();
		DataOutputStream tmpOut = new DataOutputStream(tmpBytes);
		tmpOut.writeInt(FIR.Format.STANDARD.getValue());
		// 20 is the header size counted from this field through reserved: 4+4+2+2+2+2+4.
		tmpOut.writeInt(20);
		tmpOut.writeInt(DATA.length);
		tmpOut.writeShort(0x0102);
		tmpOut.writeShort(FIR.DataType.PROCESSED.getValue());
		tmpOut.writeShort(FIR.Purpose.AUDIT.getValue());
		// The negative quality checks sign handling for a short, and -70000 needs more than 16
		// bits, so the test can tell whether reserved is kept as a full int.
		tmpOut.writeShort(-3);
		tmpOut.writeInt(-70000);
		tmpOut.write(DATA);
		return tmpBytes.toByteArray();
	}

	@Test
	void recordReadsBackEveryHeaderFieldAndTheData() throws IOException {
		FIR tmpFIR = new FIR(record());
		FIR_Header tmpHeader = tmpFIR.getHeader();

		assertEquals(FIR.Format.STANDARD.getValue(), tmpFIR.getFormat());
		assertEquals(20, tmpHeader.getLength());
		assertEquals(DATA.length, tmpHeader.getDataLength());
		assertEquals(0x0102, tmpHeader.getVersion());
		assertEquals(FIR.DataType.PROCESSED.getValue(), tmpHeader.getDataType());
		assertEquals(FIR.Purpose.AUDIT.getValue(), tmpHeader.getPurpose());
		assertEquals(-3, tmpHeader.getQuality());
		assertEquals(-70000, tmpHeader.getReserved());
		assertArrayEquals(DATA, tmpFIR.getData());
	}

	@Test
	void valueOfLaysTheHeaderOutAndPointsAtTheData() throws IOException {
		Pointer tmpNative = com.garrotro.enbsp.types.FIR.valueOf(new FIR(record()));

		// The header fills offsets 0 to 23 in the order the record was written, and offset 24
		// holds a pointer to the data.
		assertEquals(FIR.Format.STANDARD.getValue(), tmpNative.getInt(0));
		assertEquals(20, tmpNative.getInt(4));
		assertEquals(DATA.length, tmpNative.getInt(8));
		assertEquals(0x0102, tmpNative.getShort(12));
		assertEquals(FIR.DataType.PROCESSED.getValue(), tmpNative.getShort(14));
		assertEquals(FIR.Purpose.AUDIT.getValue(), tmpNative.getShort(16));
		assertEquals(-3, tmpNative.getShort(18));
		assertEquals(-70000, tmpNative.getInt(20));
		// The data stays allocated for as long as the returned block is held.
		for (int i = 0; i < 3; i++) {
			// Collecting and finalizing several times gives any memory not held by the returned
			// block the chance to be freed before the data is read through the pointer.
			System.gc();
			System.runFinalization();
		}
		assertArrayEquals(DATA, tmpNative.getPointer(24).getByteArray(0, DATA.length));
	}
}
