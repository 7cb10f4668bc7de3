/*
 * Drives a fingerprint scanner through the native NBioBSP library loaded with JNA: enrolling a
 * finger, capturing a finger and matching it against a stored text-encoded template, matching two
 * stored templates, and turning audit data into JPEG images. The constructor loads the library and
 * opens one library handle in myHBSP, which every later call passes until terminate releases it.
 * Enroll opens the device and captures a finger, then appends two length-prefixed binary FIR
 * records to myBufferFIR. It also passes the audit text to getExportAuditData, so the returned
 * FingerData carries both the template and the finger images, which getImage can later lay out as
 * one picture. Many native calls store their result in myState, so getState reports only the
 * latest of them.
 */
package com.garrotro.enbsp.win;

import com.garrotro.biometric.misc.Utils;
import com.garrotro.biometric.types.AuditData;
import com.garrotro.biometric.types.ExportAuditData;
import com.garrotro.biometric.types.FIR.FingerID;
import com.garrotro.biometric.types.FIR_Header;
import com.garrotro.biometric.types.FingerData;
import com.garrotro.biometric.types.FingerDevice;
import com.garrotro.enbsp.NBioAPI_Error;
import com.garrotro.enbsp.types.FIR;
import com.garrotro.enbsp.types.FIR_Payload;
import com.garrotro.enbsp.types.FIR_TextEncode;
import com.garrotro.enbsp.types.InputFir;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class Lector implements FingerDevice
{
	/**
	 * Passed as the timeout argument of the native enroll and capture calls; the no-argument
	 * constructor also uses 10000.
	 */
	private int myTimeout = 10000;
	/**
	 * Grows with every successful Enroll and is never reset here, so getBufferFIR returns the
	 * records of all enrollments made by this instance, each as a 4-byte length followed by that
	 * many bytes.
	 */
	private ByteArrayOutputStream myBufferFIR = null;

	/**
	 * Filled by NBioAPI_Init in the constructor; its value is the handle passed as the first
	 * argument of every later native call.
	 */
	private IntByReference myHBSP = new IntByReference();

	private NBioBSP myBSP = null;

	/**
	 * Overwritten by the latest status-returning call in the constructor, verify and
	 * getExportAuditData, so it reflects only the last step, e.g. the handle free in the
	 * one-argument verify rather than the match.
	 */
	private NBioAPI_Error myState = NBioAPI_Error.NBioAPIERROR_NONE;

	/**
	 * Set once from NBioAPI_Init and checked at the start of Enroll.
	 */
	private NBioAPI_Error myInitState = NBioAPI_Error.NBioAPIERROR_NONE;

	public Lector()
	{
		this(10000);
	}

	/**
	 * Each instance loads the library itself; JNA must find it under the name NBioBSP or
	 * loadLibrary fails before any field is set.
	 */
	public Lector(int inTimeout)
	{
		myTimeout = inTimeout;

		// Load native library.
		myBSP = Native.loadLibrary("NBioBSP",NBioBSP.class);

		// Initialize Library NBioBSP.
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_Init(myHBSP));
		myInitState = myState;

		myBufferFIR = new ByteArrayOutputStream();
	}

	public void setTimeout(int inTimeout) { myTimeout = inTimeout; }

	public int getTimeout() { return myTimeout; }

	// Enrollment fingerprint.
	public FingerData Enroll(String inID) throws Exception
	{
		// A failed NBioAPI_Init is kept in myInitState, so Enroll returns null instead of
		// throwing; the other calls' results in myState do not stop it.
		if (myInitState != NBioAPI_Error.NBioAPIERROR_NONE) return null;

		// Declare local variables.
		IntByReference tmpHCaptureFIR = new IntByReference();
		IntByReference tmpHAuditFIR = new IntByReference();
		FIR tmpProcessFIR = new FIR();
		FIR tmpAuditFIR = new FIR();
		FIR_TextEncode tmpTextEncode = new FIR_TextEncode();
		FIR_Payload tmpPayload = new FIR_Payload();
		FingerData outFingerData = new FingerData();

		// tmpRes carries the status of the latest native step: on success it ends as the
		// GetTextFIRFromHandle result, and on failure as the failing OpenDevice or Enroll result;
		// the free calls do not change it.
		int tmpRes = myInitState.getValue();

		// Native.toByteArray appends a terminating NUL, so the size is the encoded length plus
		// one; e.g. "A12" gives 4 bytes, and the payload length set next drops the NUL to 3.
		int tmpIDSize = Native.toByteArray(inID).length;
		Memory tmpID = new Memory(tmpIDSize);
		tmpID.setString(0,inID,false);

		// Set user ID.
		tmpPayload.Length = tmpIDSize-1; 
		tmpPayload.Data = tmpID;

		// Start NBioBSP Operation.
		if (NBioAPI_Error.valueOf(tmpRes)==NBioAPI_Error.NBioAPIERROR_NONE) {
			// Open fingerprint scanner.
			tmpRes = myBSP.NBioAPI_OpenDevice(myHBSP.getValue(),(short)255);

			// Enroll fingerprint.
			if (NBioAPI_Error.valueOf(tmpRes)==NBioAPI_Error.NBioAPIERROR_NONE) {
				// Enroll fills two handles: tmpHCaptureFIR, later copied into tmpProcessFIR, and
				// tmpHAuditFIR, whose text form is decoded into images; the CloseDevice after this
				// block runs whether or not enrollment succeeded.
				tmpRes = myBSP.NBioAPI_Enroll(myHBSP.getValue(),null,tmpHCaptureFIR,tmpPayload,getTimeout(),tmpHAuditFIR,null);

				if (NBioAPI_Error.valueOf(tmpRes)==NBioAPI_Error.NBioAPIERROR_NONE) {
					// Get buffer processed FIR.
					tmpRes = myBSP.NBioAPI_GetFIRFromHandle(myHBSP.getValue(),tmpHCaptureFIR.getValue(),tmpProcessFIR);

					// Get buffer audit FIR.
					tmpRes = myBSP.NBioAPI_GetFIRFromHandle(myHBSP.getValue(),tmpHAuditFIR.getValue(),tmpAuditFIR);

					// Get text audit FIR.
					tmpRes = myBSP.NBioAPI_GetTextFIRFromHandle(myHBSP.getValue(),tmpHAuditFIR.getValue(),tmpTextEncode,false);

					// Each record is built in tmpBuffer first so its size is known before writing;
					// the header takes 24 bytes (three ints, four shorts, one int) before
					// DataLength bytes of data, so a DataLength of 400 gives a 424-byte record
					// preceded by the value 424.
					ByteArrayOutputStream tmpBuffer = new ByteArrayOutputStream();

					// Buffer Processed FIR.
					tmpBuffer.write(Utils.intToByteArray(tmpProcessFIR.Format),0,4);
					tmpBuffer.write(Utils.intToByteArray(tmpProcessFIR.Header.Length),0,4);
					tmpBuffer.write(Utils.intToByteArray(tmpProcessFIR.Header.DataLength),0,4);
					tmpBuffer.write(Utils.shortToByteArray(tmpProcessFIR.Header.Version),0,2);
					tmpBuffer.write(Utils.shortToByteArray(tmpProcessFIR.Header.DataType),0,2);
					tmpBuffer.write(Utils.shortToByteArray(tmpProcessFIR.Header.Purpose),0,2);
					tmpBuffer.write(Utils.shortToByteArray(tmpProcessFIR.Header.Quality),0,2);
					tmpBuffer.write(Utils.intToByteArray(tmpProcessFIR.Header.Reserved),0,4);
					// Reads exactly DataLength bytes from the native data pointer, so
					// Header.DataLength must describe that buffer.
					tmpBuffer.write(tmpProcessFIR.Data.getByteArray(0,tmpProcessFIR.Header.DataLength),0,tmpProcessFIR.Header.DataLength);

					// The length prefix lets a reader of getBufferFIR split the stream; per
					// enrollment the processed record comes first, then the audit record.
					myBufferFIR.write(Utils.intToByteArray(tmpBuffer.size()),0,4);
					myBufferFIR.write(tmpBuffer.toByteArray(),0,tmpBuffer.size());

					// Empties tmpBuffer for the audit record; without it the audit record would
					// also contain the processed bytes.
					tmpBuffer.reset();

					// Buffer Audit FIR.
					tmpBuffer.write(Utils.intToByteArray(tmpAuditFIR.Format),0,4);
					tmpBuffer.write(Utils.intToByteArray(tmpAuditFIR.Header.Length),0,4);
					tmpBuffer.write(Utils.intToByteArray(tmpAuditFIR.Header.DataLength),0,4);
					tmpBuffer.write(Utils.shortToByteArray(tmpAuditFIR.Header.Version),0,2);
					tmpBuffer.write(Utils.shortToByteArray(tmpAuditFIR.Header.DataType),0,2);
					tmpBuffer.write(Utils.shortToByteArray(tmpAuditFIR.Header.Purpose),0,2);
					tmpBuffer.write(Utils.shortToByteArray(tmpAuditFIR.Header.Quality),0,2);
					tmpBuffer.write(Utils.intToByteArray(tmpAuditFIR.Header.Reserved),0,4);
					tmpBuffer.write(tmpAuditFIR.Data.getByteArray(0,tmpAuditFIR.Header.DataLength),0,tmpAuditFIR.Header.DataLength);

					myBufferFIR.write(Utils.intToByteArray(tmpBuffer.size()),0,4);
					myBufferFIR.write(tmpBuffer.toByteArray(),0,tmpBuffer.size());

					// Process data.
					// Get audit fingers data
					ExportAuditData tmpEData = getExportAuditData(tmpTextEncode.TextFIR.getString(0,false));

					// Header.
					FIR_Header tmpHeader = new FIR_Header();

					// Header values are copied into Java objects so the result does not depend on
					// the native memory freed below.
					tmpHeader.setDataLength(tmpProcessFIR.Header.DataLength);
					tmpHeader.setDataType(tmpProcessFIR.Header.DataType);
					tmpHeader.setLength(tmpProcessFIR.Header.Length);
					tmpHeader.setPurpose(com.garrotro.biometric.types.FIR.Purpose.valueOf(tmpProcessFIR.Header.Purpose));
					tmpHeader.setQuality(tmpProcessFIR.Header.Quality);
					tmpHeader.setReserved(tmpProcessFIR.Header.Reserved);
					tmpHeader.setVersion(tmpProcessFIR.Header.Version);

					// Process FIR.
					com.garrotro.biometric.types.FIR tmpFIR = new com.garrotro.biometric.types.FIR();

					// A second copy of the data, independent of the bytes already appended to
					// myBufferFIR.
					tmpFIR.setData(tmpProcessFIR.Data.getByteArray(0,tmpProcessFIR.Header.DataLength));
					tmpFIR.setFormat(com.garrotro.biometric.types.FIR.Format.valueOf(tmpProcessFIR.Format));
					tmpFIR.setHeader(tmpHeader);

					// FingerData.
					outFingerData.setExportData(tmpEData);
					outFingerData.setFIR(tmpFIR);

					// Free memory; the payload is this method's own, which JNA frees.
					myBSP.NBioAPI_FreeFIR(myHBSP.getValue(),tmpProcessFIR.getPointer());
					// Reached only when enrollment succeeded; both FIR structures, the text record
					// and both handles are released after every copy has been made.
					myBSP.NBioAPI_FreeFIR(myHBSP.getValue(),tmpAuditFIR.getPointer());
					myBSP.NBioAPI_FreeTextFIR(myHBSP.getValue(),tmpTextEncode.getPointer());
					myBSP.NBioAPI_FreeFIRHandle(myHBSP.getValue(),tmpHCaptureFIR.getValue());
					myBSP.NBioAPI_FreeFIRHandle(myHBSP.getValue(),tmpHAuditFIR.getValue());
				}
			}

			// Close fingerprint scanner.
			myBSP.NBioAPI_CloseDevice(myHBSP.getValue(),255);
		}

		// Any non-NONE status left in tmpRes becomes an Exception whose message is the error's
		// name, so outFingerData is returned only when the last recorded step succeeded.
		if (NBioAPI_Error.valueOf(tmpRes)!=NBioAPI_Error.NBioAPIERROR_NONE) {
			throw new Exception(NBioAPI_Error.valueOf(tmpRes).toString());
		}

		return outFingerData;
	}

	/**
	 * Ends the session opened by NBioAPI_Init in the constructor, using the same handle.
	 */
	public void terminate() { myBSP.NBioAPI_Terminate(myHBSP.getValue()); }

	// Identify.
	public boolean verify(String inTextEncodeStoreFIR)
	{
		// Declare local variables.
		ByteByReference tmpRes = new ByteByReference();
		// Flow: open the device, capture with purpose IDENTIFY into tmpHCaptureFIR, copy it into
		// tmpCapFIR, match it as a full FIR against the stored text, free, then close; tmpRes
		// receives the match byte from NBioAPI_VerifyMatch.
		IntByReference tmpHCaptureFIR = new IntByReference();
		FIR tmpCapFIR = new FIR();

		// Get text encode stored FIR.
		Memory tmpText1 = new Memory(inTextEncodeStoreFIR.length()+1);
		// Sized as the string length plus one so the NUL terminator written by setString fits;
		// with wide false the text is written as single-byte characters.
		tmpText1.setString(0,inTextEncodeStoreFIR,false);

		// Builds the text-encoded FIR record (the FIR_TextEncode layout): an int set to 0 at offset
		// 0 and the pointer to the text at offset Native.POINTER_SIZE, where natural alignment puts it.
		Memory tmpPointer1 = new Memory(2*Native.POINTER_SIZE);
		tmpPointer1.setInt(0,0);
		tmpPointer1.setPointer(Native.POINTER_SIZE,tmpText1);

		// Start NBioBSP Operation.
		// Open fingerprint scanner.
		myBSP.NBioAPI_OpenDevice(myHBSP.getValue(),(short)255);

		// Capture fingerprint and create captured FIR.
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_Capture(myHBSP.getValue(),FIR.Purpose.IDENTIFY.getValue(),tmpHCaptureFIR,myTimeout,null,null));

		// Get buffer captured FIR.
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_GetFIRFromHandle(myHBSP.getValue(),tmpHCaptureFIR.getValue(),tmpCapFIR));

		// Create store and captured FIR.
		InputFir tmpIFStoreFIR = new InputFir(FIR.Form.TEXTENCODE.getValue(),tmpPointer1);
		// The captured FIR is passed as a pointer to its structure in FULLFIR form, while the
		// stored one goes in TEXTENCODE form through tmpPointer1.
		InputFir tmpIFCaptureFIR = new InputFir(FIR.Form.FULLFIR.getValue(),tmpCapFIR.getPointer());

		// Verify fingerprint.
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_VerifyMatch(myHBSP.getValue(),tmpIFCaptureFIR,tmpIFStoreFIR,tmpRes,null));

		// Free memory; the text is this method's own, which JNA frees.
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_FreeFIR(myHBSP.getValue(),tmpCapFIR.getPointer()));
		// After these frees myState holds the FreeFIRHandle result, not the match outcome.
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_FreeFIRHandle(myHBSP.getValue(),tmpHCaptureFIR.getValue()));

		// Close fingerprint scanner.
		myBSP.NBioAPI_CloseDevice(myHBSP.getValue(),255);

		// Only a match byte of 1 counts as a match; any other value, including the 0 a new
		// ByteByReference starts with when VerifyMatch leaves it unset, gives false.
		if (tmpRes.getValue()==1) return true;
		else return false;
	}

	// Match two text encoded FIRs.
	public boolean verify(String inTextEncodeFIR0, String inTextEncodeFIR1)
	{
		// Get text 1 encode stored FIR.
		Memory tmpText1 = new Memory(inTextEncodeFIR0.length()+1);
		// No device is opened here: both templates come from text, so this compares two stored
		// records without capturing.
		tmpText1.setString(0,inTextEncodeFIR0,false);

		// Same record layout as in the one-argument verify, holding a 0 int and a pointer to the
		// first text.
		Memory tmpPointer1 = new Memory(2*Native.POINTER_SIZE);
		tmpPointer1.setInt(0,0);
		tmpPointer1.setPointer(Native.POINTER_SIZE,tmpText1);

		// Get text 2 encode stored FIR.
		Memory tmpText2 = new Memory(inTextEncodeFIR1.length()+1);
		tmpText2.setString(0,inTextEncodeFIR1,false);

		// Same record layout, pointing at the second text.
		Memory tmpPointer2 = new Memory(2*Native.POINTER_SIZE);
		tmpPointer2.setInt(0,0);
		tmpPointer2.setPointer(Native.POINTER_SIZE,tmpText2);

		// Declare local variables.
		ByteByReference tmpRes = new ByteByReference();

		// Create stored and captured FIR.
		InputFir tmpIFStoreFIR = new InputFir(FIR.Form.TEXTENCODE.getValue(),tmpPointer1);
		// The first argument goes in the stored position and the second in the captured position
		// of VerifyMatch.
		InputFir tmpIFCaptureFIR = new InputFir(FIR.Form.TEXTENCODE.getValue(),tmpPointer2);

		// Start NBioBSP Operation.
		// Verify fingerprint.
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_VerifyMatch(myHBSP.getValue(),tmpIFCaptureFIR,tmpIFStoreFIR,tmpRes,null));

		// Both texts are this method's own memory, which JNA frees.

		if (tmpRes.getValue()==1) return true;
		else return false;
	}

	/**
	 * Converts a text-encoded audit FIR into ExportAuditData holding two JPEGs per finger:
	 * NBioAPI_NBioBSPToImage fills a native export structure, which is read by raw offsets, copied
	 * and then freed.
	 */
	public ExportAuditData getExportAuditData(String inTextEncodeAuditFIR)
	{
		// Declare local variables.
		byte[] tmpRAWImg = new byte[248*292];
		com.garrotro.enbsp.types.ExportAuditData tmpExportData = new com.garrotro.enbsp.types.ExportAuditData();
		AuditData[] tmpAuditData = null;

		// Get text audit FIR.
		Memory tmpText1 = new Memory(inTextEncodeAuditFIR.length()+1);
		tmpText1.setString(0,inTextEncodeAuditFIR,false);

		// Same record layout as in verify: a 0 int, then the text pointer at offset POINTER_SIZE.
		Memory tmpPointer1 = new Memory(2*Native.POINTER_SIZE);
		tmpPointer1.setInt(0,0);
		tmpPointer1.setPointer(Native.POINTER_SIZE,tmpText1);

		// Create input FIR.
		InputFir tmpIF = new InputFir(FIR.Form.TEXTENCODE.getValue(),tmpPointer1);

		// Get export audit fingers data.
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_NBioBSPToImage(myHBSP.getValue(),tmpIF,tmpExportData));

		// One entry per finger that the native structure reports in FingerNum.
		tmpAuditData = new AuditData[tmpExportData.FingerNum];

		// JPEG conversion.
		for (int i=0; i<tmpExportData.FingerNum; i++) {
			byte[][] tmpImgData = new byte[2][];
            // Each native audit entry is 8+POINTER_SIZE bytes, with the finger ID byte at offset 4
            // and a record pointer at offset 8; with 8-byte pointers entry 2 starts at 32, so its
            // ID is read at 36 and its pointer at 40.
            tmpAuditData[i] = new AuditData();

            // FingerID.
            tmpAuditData[i].setFingerID(tmpExportData.AuditData.getByte(4+(8+Native.POINTER_SIZE)*i));

            // Captured image.
            tmpRAWImg = tmpExportData.AuditData.getPointer(8+(8+Native.POINTER_SIZE)*i).getPointer(Native.POINTER_SIZE).getByteArray(0,tmpRAWImg.length);

            // Each image read copies the full 248*292 = 72416 bytes sized by tmpRAWImg, here from
            // the pointer at offset POINTER_SIZE of the entry's record; rawToJPG encodes them with
            // the width and height the native structure reports.
            tmpImgData[0] = Utils.rawToJPG(tmpRAWImg,tmpExportData.ImageWidth,tmpExportData.ImageHeight);

            // Processed image.
            tmpRAWImg = tmpExportData.AuditData.getPointer(8+(8+Native.POINTER_SIZE)*i).getPointer(3*Native.POINTER_SIZE).getByteArray(0,tmpRAWImg.length);

            // The second image comes from the pointer at offset 3*POINTER_SIZE of the same record;
            // index 0 of the pair holds the first image, index 1 the second.
            tmpImgData[1] = Utils.rawToJPG(tmpRAWImg,tmpExportData.ImageWidth,tmpExportData.ImageHeight);

            tmpAuditData[i].setImage(tmpImgData);
		}
		// Counts and JPEG arrays are copied into this object before the native structure is freed,
		// so they outlive it.
		ExportAuditData outExportData = new ExportAuditData();

		outExportData.setAuditData(tmpAuditData);
		outExportData.setFingerNum(tmpExportData.FingerNum);
		outExportData.setImageHeight(tmpExportData.ImageHeight);
		outExportData.setImageWidth(tmpExportData.ImageWidth);
		outExportData.setReserved2(tmpExportData.Reserved2);
		outExportData.setSamplesPerFinger(tmpExportData.SamplesPerFinger);

		// Free memory; the text is this method's own, which JNA frees.
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_FreeExportAuditData(myHBSP.getValue(),tmpExportData));

		return outExportData;
	}

	// Create a image result of fingerprint enroll or identify.
	public byte[] getImage(ExportAuditData inExportData)
	{
		// Tiles are 248 by 292, the same size used for raw images in getExportAuditData; the sheet
		// is a grid five tiles wide and two high.
		int tmpImgWidth = 248, tmpImgHeight = 292;
		BufferedImage tmpImage = null;

		try (InputStream tmpIn = this.getClass().getResourceAsStream("/com/garrotro/biometric/resources/images/background.jpg")) {
			tmpImage = ImageIO.read(tmpIn);
		}
		catch (IOException e1) {
			// If reading the background throws IOException, a blank 1240 by 584 image (five tiles
			// by two) is used instead.
			tmpImage = new BufferedImage(tmpImgWidth*5, tmpImgHeight*2, BufferedImage.TYPE_INT_RGB);
		}

		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();

		Graphics2D tmpGraph = tmpImage.createGraphics();
		tmpGraph.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));

		tmpGraph.setBackground(Color.WHITE);

		// The whole image is filled before drawing, so places without a finger show only this
		// fill.
		tmpGraph.fillRect(0, 0, tmpImage.getWidth(), tmpImage.getHeight());

		try {
			if (inExportData != null) {
				// Right-hand fingers go in the top row and left-hand fingers in the bottom row,
				// thumb to little finger from left to right; e.g. RIGHT_RING lands at x 744, y 0
				// and LEFT_INDEX at x 248, y 292. Only the first image of each pair is drawn, and
				// other FingerID values are skipped.
				for (int i=0; i<inExportData.getFingerNum(); i++) {
					FingerID tmpFinger = FingerID.valueOf(inExportData.getAuditData()[i].getFingerID());

		            switch (tmpFinger) {
		                case RIGHT_THUMB:	tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), 0, 0, null);
		                					break;
		                case RIGHT_INDEX:	tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), tmpImgWidth*1, 0, null);
		                					break;
		                case RIGHT_MIDDLE:	tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), tmpImgWidth*2, 0, null);
		                					break;
		                case RIGHT_RING:	tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), tmpImgWidth*3, 0, null);
		                					break;
		                case RIGHT_LITTLE:	tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), tmpImgWidth*4, 0, null);
		                					break;
		                case LEFT_THUMB:	tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), 0, tmpImgHeight, null);
		                					break;
		                case LEFT_INDEX:	tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), tmpImgWidth*1, tmpImgHeight, null);
		                					break;
		                case LEFT_MIDDLE:	tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), tmpImgWidth*2, tmpImgHeight, null);
		                					break;
		                case LEFT_RING:		tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), tmpImgWidth*3, tmpImgHeight, null);
		                					break;
		                case LEFT_LITTLE:	tmpGraph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])), tmpImgWidth*4, tmpImgHeight, null);
		                					break;
		                default:
		                					break;
		            }
		        }
			}

			// An IOException while decoding a tile or writing the JPEG is printed, and whatever
			// bytes were written so far are returned, possibly none.
			ImageIO.write(tmpImage, "JPG", outBytes);
		} catch (IOException e) { e.printStackTrace(); }

		return outBytes.toByteArray();
	}

	/**
	 * Returns the records appended by every successful Enroll so far.
	 */
	public byte[] getBufferFIR() { return myBufferFIR.toByteArray(); }

	/**
	 * Status of the last call that set myState, which may not be the call that matters.
	 */
	public NBioAPI_Error getState() { return myState; }
}
