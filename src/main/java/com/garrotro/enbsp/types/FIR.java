/*
 * Mirrors a native FIR record (an int format, an inline FIR_Header and a data pointer) and adds
 * enums for the numeric codes of purpose, data type, form and security level. The static valueOf
 * builds the same layout by hand from a com.garrotro.biometric.types.FIR. It copies the payload
 * into its own native buffer, writes the format and header fields at fixed offsets, and stores the
 * buffer's address at offset 24. The result is a block that native code can read as a FIR.
 */
package com.garrotro.enbsp.types;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class FIR extends Structure {
	/**
	 * Declares no explicit codes, unlike the other enums here.
	 */
	public static enum Format {
		STANDARD, NBAS, EXTENSION, STANDARD_AES
	}

	public static enum Purpose {
		VERIFY((short) 1), IDENTIFY((short) 2), ENROLL((short) 3), ENROLL_FOR_VERIFICATION_ONLY(
				(short) 4), ENROLL_FOR_IDENTIFICATION_ONLY((short) 5), AUDIT(
				(short) 6), UPDATE((short) 16);
		private short myValue;

		private Purpose(short inValue) {
			myValue = inValue;
		}

		public short getValue() {
			return myValue;
		}
	}

	public static enum DataType {
		RAW((short) 0), INTERMEDIATE((short) 1), PROCESSED((short) 2), ENCRYPTED(
				(short) 16), LINEPATTERN((short) 32);
		private short myValue;

		private DataType(short inValue) {
			myValue = inValue;
		}

		public short getValue() {
			return myValue;
		}

		/**
		 * Linear search over the codes that returns null when nothing matches; for example,
		 * valueOf((short) 3) gives null because the codes are 0, 1, 2, 16 and 32.
		 */
		public static DataType valueOf(short inValue) {
			DataType tmpType = null;
			for (DataType dataType : values()) {
				if (dataType.getValue() == inValue) {
					tmpType = dataType;
					break;
				}
			}
			return tmpType;
		}
	}

	public static enum Form {
		HANDLE((byte) 2), FULLFIR((byte) 3), TEXTENCODE((byte) 4);
		private byte myValue;

		private Form(byte inValue) {
			myValue = inValue;
		}

		public byte getValue() {
			return myValue;
		}
	}

	/**
	 * Declares no explicit codes; the ordinal runs from 0 for LOWEST to 8 for HIGHEST.
	 */
	public static enum SecurityLevel {
		LOWEST, LOWER, LOW, BELOW_NORMAL, NORMAL, ABOVE_NORMAL, HIGH, HIGHER, HIGHEST
	}

	public static Pointer valueOf(com.garrotro.biometric.types.FIR inFIR) {
		// Sized from the header's DataLength, so getData() must hold at least that many bytes or
		// the write throws; JNA's Memory constructor rejects a size of zero.
		Memory tmpBuffer = new Memory(inFIR.getHeader().getDataLength());
		tmpBuffer.write(0L, inFIR.getData(), 0, inFIR.getHeader()
				.getDataLength());
		// The block holds the format, the 20-byte header and the data pointer at 24. It keeps the
		// payload buffer reachable, so JNA frees that buffer only with the block.
		Memory tmpData = new Memory(24 + Native.POINTER_SIZE) {
			private final Memory myData = tmpBuffer;
		};
		// The offsets follow FIR_Header: Length at 4 and DataLength at 8, the four shorts at 12,
		// 14, 16 and 18, and Reserved at 20, so the prefix ends at 24.
		tmpData.setInt(0L, inFIR.getFormat());
		tmpData.setInt(4L, inFIR.getHeader().getLength());
		tmpData.setInt(8L, inFIR.getHeader().getDataLength());
		tmpData.setShort(12L, inFIR.getHeader().getVersion());
		tmpData.setShort(14L, inFIR.getHeader().getDataType());
		tmpData.setShort(16L, inFIR.getHeader().getPurpose());
		tmpData.setShort(18L, inFIR.getHeader().getQuality());
		tmpData.setInt(20L, inFIR.getHeader().getReserved());
		// The returned block points at tmpBuffer; callers hold the block while native code uses it.
		tmpData.setPointer(24L, tmpBuffer);
		return tmpData;
	}

	public int Format;
	/**
	 * Embedded by value, so the header's fields fill bytes 4 to 23 of this structure.
	 */
	public FIR_Header Header;
	public Pointer Data;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("Format", "Header", "Data");
	}
}
