/*
 * Holds a format code, a FIR_Header and a data byte array, and declares the enums whose numeric
 * codes fill those fields. The byte-array constructor reads them in a fixed order from one stream,
 * and the enum lookups map raw codes back to constants.
 */
package com.garrotro.biometric.types;

import com.garrotro.biometric.misc.Utils;

import java.io.ByteArrayInputStream;

public class FIR {
	/**
	 * Raw int code; the parsing constructor stores it without checking that it matches any Format
	 * constant.
	 */
	private int myFormat;
	private FIR_Header myHeader;
	private byte[] myData;
	
	public static enum DataType {
		RAW((short) 0),
		INTERMEDIATE((short) 1),
		PROCESSED((short) 2),
		ENCRYPTED((short) 16),
		LINEPATTERN((short) 32);
		
		private short myValue;

		DataType(short inValue) { myValue = inValue; }

		public short getValue() { return myValue;}

		/**
		 * Linear search over the constants; a code with no match, such as 3, returns null instead
		 * of throwing.
		 */
		public static DataType valueOf(short inValue) {
			for (DataType tmpType : values())
				if (tmpType.getValue() == inValue)
					return tmpType;
			
			return null;
		}
	}

	public enum FingerID {
		UNKNOWN((byte) 0),
		RIGHT_THUMB((byte) 1),
		RIGHT_INDEX((byte) 2),
		RIGHT_MIDDLE((byte) 3),
		RIGHT_RING((byte) 4),
		RIGHT_LITTLE((byte) 5),
		LEFT_THUMB((byte) 6),
		LEFT_INDEX((byte) 7),
		LEFT_MIDDLE((byte) 8),
		LEFT_RING((byte) 9),
		LEFT_LITTLE((byte) 10),
		/**
		 * MAX is an ordinary constant, so valueOf((byte) 11) returns it like any other finger.
		 */
		MAX((byte) 11);

		private byte myValue;

		FingerID(byte inValue) { myValue = inValue; }

		public byte getValue() { return myValue; }

		public static FingerID valueOf(byte inValue) {
			for (FingerID tmpType : values())
				if (tmpType.getValue() == inValue)
					return tmpType;
			
			return null;
		}
	}
	
	public enum Form {
		HANDLE((byte) 2),
		FULLFIR((byte) 3),
		TEXTENCODE((byte) 4);
		
		private byte myValue;

		Form(byte inValue) { myValue = inValue; }

		public byte getValue() { return myValue; }
	}
	
	public enum Format {
		STANDARD(1),
		NBAS(2),
		EXTENSION(3),
		STANDARD_AES(4);
		
		private int myValue;

		Format(int inValue) { myValue = inValue; }

		public int getValue() { return myValue; }

		public static Format valueOf(int inValue) {
			for (Format tmpType : values())
				if (tmpType.getValue() == inValue)
					return tmpType;
			
			return null;
		}
	}

	public enum Purpose {
		VERIFY((short) 1),
		IDENTIFY((short) 2),
		ENROLL((short) 3),
		ENROLL_FOR_VERIFICATION_ONLY((short) 4),
		ENROLL_FOR_IDENTIFICATION_ONLY((short) 5),
		AUDIT((short) 6),
		UPDATE((short) 16);
		
		private short myValue;

		Purpose(short inValue) { myValue = inValue; }

		public short getValue() { return myValue; }

		/**
		 * Takes an int but compares it with each short code after widening, so 16 finds UPDATE and
		 * 17 returns null.
		 */
		public static Purpose valueOf(int inValue) {
			for (Purpose tmpType : values())
				if (tmpType.getValue() == inValue)
					return tmpType;
			
			return null;
		}
	}

	public enum SecurityLevel {
		/**
		 * No explicit codes; any numeric use would rely on the ordinals 0 (LOWEST) to 8 (HIGHEST).
		 */
		LOWEST, LOWER, LOW, BELOW_NORMAL, NORMAL, ABOVE_NORMAL, HIGH, HIGHER, HIGHEST
	}	
	
	public FIR() {}

	/**
	 * Fixed layout: format at 0-3, header length 4-7, data length 8-11, version 12-13, data type
	 * 14-15, purpose 16-17, quality 18-19, reserved 20-23, data from 24, so a data length of 100
	 * needs 124 bytes.
	 */
	public FIR(byte[] inFIRData) {
		ByteArrayInputStream tmpIS = new ByteArrayInputStream(inFIRData);
		
		// One buffer serves every field; the two-byte reads below overwrite only its first two
		// bytes and leave the last two from the earlier read.
		byte[] tmpLen = new byte[4];
		tmpIS.read(tmpLen, 0, 4);
		myFormat = Utils.byteArrayToInt(tmpLen);

		myHeader = new FIR_Header();
		tmpIS.read(tmpLen, 0, 4);
		myHeader.setLength(Utils.byteArrayToInt(tmpLen));
		tmpIS.read(tmpLen, 0, 4);
		myHeader.setDataLength(Utils.byteArrayToInt(tmpLen));
		tmpIS.read(tmpLen, 0, 2);
		myHeader.setVersion(Utils.byteArrayToShort(tmpLen));
		tmpIS.read(tmpLen, 0, 2);
		myHeader.setDataType(Utils.byteArrayToShort(tmpLen));
		tmpIS.read(tmpLen, 0, 2);
		// An unknown purpose code gives null, which setPurpose dereferences, so the constructor
		// fails with a NullPointerException.
		myHeader.setPurpose(Purpose.valueOf(Utils.byteArrayToShort(tmpLen)));
		tmpIS.read(tmpLen, 0, 2);
		myHeader.setQuality(Utils.byteArrayToShort(tmpLen));
		tmpIS.read(tmpLen, 0, 4);
		myHeader.setReserved(Utils.byteArrayToInt(tmpLen));
		
		// A negative data length throws NegativeArraySizeException; if the input is short, read
		// returns fewer bytes and the rest of myData stays zero.
		myData = new byte[myHeader.getDataLength()];
		tmpIS.read(myData, 0, myData.length);
	}

	public int getFormat() {
		return myFormat;
	}
	
	public void setFormat(Format inFormat) {
		myFormat = inFormat.getValue();
	}
	
	public FIR_Header getHeader() {
		return myHeader;
	}
	
	public void setHeader(FIR_Header inHeader) {
		myHeader = inHeader;
	}
	
	public byte[] getData() {
		return myData;
	}
	
	public void setData(byte[] inData) {
		myData = inData;
	}
}
