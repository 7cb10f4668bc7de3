/*
 * Drives a fingerprint reader through the native NBioBSP library loaded with JNA, behind the
 * FingerDevice interface. The constructor starts one native session, and the handle it stores in
 * myHBSP is passed to every later call, so terminate belongs after all other use. Enroll opens the
 * device and captures a template tagged with the caller's ID, plus an audit record. On success it
 * appends both, length-prefixed, to a buffer read by getBufferFIR, and turns the audit record into
 * per-finger images through getExportAuditData. The verify methods match text-encoded templates
 * against a fresh capture or against each other, and getImage tiles exported images into one JPEG.
 * getState reports the last status stored by the constructor, the verify methods or
 * getExportAuditData.
 */
package com.garrotro.enbsp.unix;

import com.garrotro.biometric.misc.Utils;
import com.garrotro.biometric.types.AuditData;
import com.garrotro.biometric.types.ExportAuditData;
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

public class Lector implements FingerDevice{
	private int myTimeout = 10 * 1000; //Tiempo predeterminado para Captura en Milisegundos;
	/**
	 * Collects the serialized FIR records of every successful Enroll; it is only appended to, so
	 * getBufferFIR returns the records of all enrollments since construction.
	 */
	private ByteArrayOutputStream myBufferFIR = null;
	/**
	 * Session handle written by NBioAPI_Init; its int value is the first argument of every native
	 * call.
	 */
	private IntByReference myHBSP = new IntByReference();
	private NBioBSP myBSP = null;
	/**
	 * Holds the result of the last native call that stored one; in the one-argument verify each
	 * step overwrites it, so it reflects the final call, not the first failure.
	 */
	private NBioAPI_Error myState = NBioAPI_Error.NBioAPIERROR_NONE;
	private NBioAPI_Error myInitState = NBioAPI_Error.NBioAPIERROR_NONE;
	
	public Lector(){
		this(10 * 1000);
	}
	
	/**
	 * If NBioAPI_Init fails, the error is kept in myInitState and Enroll returns null from then on.
	 * Other calls do not check this state, and their results in myState do not stop Enroll.
	 */
	public Lector(int inTimeout){
		myTimeout = inTimeout;
		
		// JNA maps the name to the platform's library file and throws UnsatisfiedLinkError if it
		// cannot be loaded, so construction fails before any native state exists.
		myBSP = Native.loadLibrary("NBioBSP",NBioBSP.class);
		myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_Init(myHBSP)); 
		myInitState = myState;
		
		myBufferFIR = new ByteArrayOutputStream();
	}	
	
	@Override
	public void setTimeout(int inTimeout){
		myTimeout = inTimeout;
	}
	
	@Override
	public int getTimeout(){
		return myTimeout;
	}
	
	/**
	 * Returns null without touching the device when initialization failed. It throws an Exception
	 * named after the native error when the last recorded result failed, and otherwise returns a
	 * FingerData holding the capture FIR and its audit images.
	 */
	@Override
	public FingerData Enroll(String inID) throws Exception {
		if(myInitState != NBioAPI_Error.NBioAPIERROR_NONE)
			return null;
		
		IntByReference l_GHCaptureFIR = new IntByReference();
		IntByReference l_GHAuditFIR = new IntByReference();
		FIR l_GCaptureFIR = new FIR();
		FIR l_GAuditFIR = new FIR();
		FIR_TextEncode l_GFIR_TextEncode = new FIR_TextEncode();
		FIR_Payload l_Payload = new FIR_Payload();
		FingerData l_FingerData = new FingerData();		
		
		// tmpRes starts as the init result and then carries only the latest native status; the
		// single check after the device is closed decides whether Enroll throws.
		int tmpRes = myInitState.getValue();
		// The ID is copied as a NUL-terminated string in JNA's encoding. The buffer is sized by
		// its encoded bytes with the terminator, and the payload length excludes the terminator.
		int tmpIDSize = Native.toByteArray(inID).length;
		Memory tmpID = new Memory(tmpIDSize);
		tmpID.setString(0, inID, false);
		l_Payload.Length = tmpIDSize - 1;
		l_Payload.Data = tmpID;

		if (NBioAPI_Error.valueOf(tmpRes) == NBioAPI_Error.NBioAPIERROR_NONE) {
			// 255: detect the device automatically
			tmpRes = myBSP.NBioAPI_OpenDevice(myHBSP.getValue(), (short) 255);
		
			if (NBioAPI_Error.valueOf(tmpRes) == NBioAPI_Error.NBioAPIERROR_NONE) {				
				// The payload ties the ID to the template and getTimeout supplies the limit in
				// milliseconds; on success the two IntByReference values hold handles to the
				// capture FIR and its audit FIR.
				tmpRes = myBSP.NBioAPI_Enroll(myHBSP.getValue(), null, l_GHCaptureFIR, l_Payload, getTimeout(), l_GHAuditFIR, null);
				
				if (NBioAPI_Error.valueOf(tmpRes) == NBioAPI_Error.NBioAPIERROR_NONE) {
					// Each call overwrites tmpRes, so only the text conversion's result reaches
					// the final check; the two binary copies are used whatever their own result.
					tmpRes = myBSP.NBioAPI_GetFIRFromHandle(myHBSP.getValue(), l_GHCaptureFIR.getValue(), l_GCaptureFIR);
					tmpRes = myBSP.NBioAPI_GetFIRFromHandle(myHBSP.getValue(), l_GHAuditFIR.getValue(), l_GAuditFIR);
					tmpRes = myBSP.NBioAPI_GetTextFIRFromHandle(myHBSP.getValue(), l_GHAuditFIR.getValue(), l_GFIR_TextEncode, false);
					
					// Body layout: Format, Length and DataLength as 4-byte ints, then Version,
					// DataType, Purpose and Quality as 2-byte shorts, then Reserved as an int,
					// giving 24 bytes, then DataLength data bytes. With DataLength 400 the body is
					// 424 bytes, written after a 4-byte prefix holding 424, so the record takes
					// 428 bytes.
					ByteArrayOutputStream tmpBuffer = new ByteArrayOutputStream();
					tmpBuffer.write(Utils.intToByteArray(l_GCaptureFIR.Format),0,4);
					tmpBuffer.write(Utils.intToByteArray(l_GCaptureFIR.Header.Length),0,4);
					tmpBuffer.write(Utils.intToByteArray(l_GCaptureFIR.Header.DataLength),0,4);
					tmpBuffer.write(Utils.shortToByteArray(l_GCaptureFIR.Header.Version),0,2);
					tmpBuffer.write(Utils.shortToByteArray(l_GCaptureFIR.Header.DataType),0,2);
					tmpBuffer.write(Utils.shortToByteArray(l_GCaptureFIR.Header.Purpose),0,2);
					tmpBuffer.write(Utils.shortToByteArray(l_GCaptureFIR.Header.Quality),0,2);
					tmpBuffer.write(Utils.intToByteArray(l_GCaptureFIR.Header.Reserved),0,4);
					tmpBuffer.write(l_GCaptureFIR.Data.getByteArray(0, l_GCaptureFIR.Header.DataLength),0,l_GCaptureFIR.Header.DataLength);
					myBufferFIR.write(Utils.intToByteArray(tmpBuffer.size()),0,4);
					myBufferFIR.write(tmpBuffer.toByteArray(),0,tmpBuffer.size());
					
					// The same buffer is reused for the audit FIR in the same layout, so each
					// enrollment adds the capture record first, then the audit record.
					tmpBuffer.reset();
					tmpBuffer.write(Utils.intToByteArray(l_GAuditFIR.Format),0,4);
					tmpBuffer.write(Utils.intToByteArray(l_GAuditFIR.Header.Length),0,4);
					tmpBuffer.write(Utils.intToByteArray(l_GAuditFIR.Header.DataLength),0,4);
					tmpBuffer.write(Utils.shortToByteArray(l_GAuditFIR.Header.Version),0,2);
					tmpBuffer.write(Utils.shortToByteArray(l_GAuditFIR.Header.DataType),0,2);
					tmpBuffer.write(Utils.shortToByteArray(l_GAuditFIR.Header.Purpose),0,2);
					tmpBuffer.write(Utils.shortToByteArray(l_GAuditFIR.Header.Quality),0,2);
					tmpBuffer.write(Utils.intToByteArray(l_GAuditFIR.Header.Reserved),0,4);
					tmpBuffer.write(l_GAuditFIR.Data.getByteArray(0, l_GAuditFIR.Header.DataLength),0,l_GAuditFIR.Header.DataLength);
					myBufferFIR.write(Utils.intToByteArray(tmpBuffer.size()),0,4);
					myBufferFIR.write(tmpBuffer.toByteArray(),0,tmpBuffer.size());
					
					// The text audit FIR is decoded to images before FreeTextFIR releases it
					// below; this call also overwrites myState with the conversion result.
					ExportAuditData l_EData = getExportAuditData(l_GFIR_TextEncode.TextFIR.getString(0, false));
					
					// Copies the native header into library-independent types; the data bytes are
					// read again from native memory, which must happen before FreeFIR below.
					FIR_Header l_Header = new FIR_Header();
					l_Header.setDataLength(l_GCaptureFIR.Header.DataLength);
					l_Header.setDataType(l_GCaptureFIR.Header.DataType);
					l_Header.setLength(l_GCaptureFIR.Header.Length);						
					l_Header.setPurpose(com.garrotro.biometric.types.FIR.Purpose.valueOf(l_GCaptureFIR.Header.Purpose));
					l_Header.setQuality(l_GCaptureFIR.Header.Quality);
					l_Header.setReserved(l_GCaptureFIR.Header.Reserved);
					l_Header.setVersion(l_GCaptureFIR.Header.Version);
					
					com.garrotro.biometric.types.FIR l_FIR = new com.garrotro.biometric.types.FIR();
					l_FIR.setData(l_GCaptureFIR.Data.getByteArray(0, l_GCaptureFIR.Header.DataLength));
					l_FIR.setFormat(com.garrotro.biometric.types.FIR.Format.valueOf(l_GCaptureFIR.Format));
					l_FIR.setHeader(l_Header);					
					
					l_FingerData.setExportData(l_EData);
					l_FingerData.setFIR(l_FIR);

					// The native copies and handles are freed here only on the success path; the
					// payload is this method's own memory, which JNA frees. The device is closed
					// once either way at the end of this branch.
					myBSP.NBioAPI_FreeFIR(myHBSP.getValue(), l_GCaptureFIR.getPointer());
					myBSP.NBioAPI_FreeFIR(myHBSP.getValue(), l_GAuditFIR.getPointer());
					myBSP.NBioAPI_FreeTextFIR(myHBSP.getValue(), l_GFIR_TextEncode.getPointer());
					myBSP.NBioAPI_FreeFIRHandle(myHBSP.getValue(), l_GHCaptureFIR.getValue());
					myBSP.NBioAPI_FreeFIRHandle(myHBSP.getValue(), l_GHAuditFIR.getValue());
				}
			}

			// This also runs when OpenDevice itself failed; its result is not stored, so the
			// earlier error in tmpRes is what gets thrown.
			myBSP.NBioAPI_CloseDevice(myHBSP.getValue(), 255);
		}
		
		if(NBioAPI_Error.valueOf(tmpRes) != NBioAPI_Error.NBioAPIERROR_NONE)
			throw new Exception(NBioAPI_Error.valueOf(tmpRes).toString());
		
		return l_FingerData;
	}	

	/**
	 * Ends the native session opened by the constructor; myHBSP keeps its value, so later calls
	 * still pass the same handle.
	 */
	@Override 
	public void terminate(){
		myBSP.NBioAPI_Terminate(myHBSP.getValue());
	}
	
	/**
	 * Opens the device, captures a new print for IDENTIFY within myTimeout and matches it against
	 * a stored text-encoded FIR. Failures are never thrown: statuses only go to myState, and just
	 * the last one survives.
	 */
	@Override
	public boolean verify(String inTextEncodeStoreFIR) {
    	IntByReference l_GHCaptureFIR = new IntByReference();
    	FIR l_GCaptureFIR = new FIR();
    	ByteByReference l_Res = new ByteByReference();
    	
    	// Sized by char count plus the terminator, which fits the encoded text only when each char
    	// encodes to one byte, as plain ASCII does.
    	Memory l_GTextFIR = new Memory(inTextEncodeStoreFIR.length() + 1);
    	l_GTextFIR.setString(0, inTextEncodeStoreFIR, false);
    	
    	// This builds the native text block (the FIR_TextEncode layout): an int 0 at offset 0 and a
    	// pointer to the text FIR at offset Native.POINTER_SIZE, where natural alignment puts it.
    	Memory l_pInputFIR = new Memory(2 * Native.POINTER_SIZE);
		l_pInputFIR.setInt(0, 0);
		l_pInputFIR.setPointer(Native.POINTER_SIZE, l_GTextFIR);
    	
    	// Its result is not checked; the capture below runs regardless.
    	myBSP.NBioAPI_OpenDevice(myHBSP.getValue(), (short) 255);
    	
    	myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_Capture(myHBSP.getValue(), FIR.Purpose.IDENTIFY.getValue(), l_GHCaptureFIR, myTimeout, null, null));
    	myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_GetFIRFromHandle(myHBSP.getValue(), l_GHCaptureFIR.getValue(), l_GCaptureFIR));
    	
    	// The stored template goes in text form through the block above, and the new capture as a
    	// full FIR pointing at the struct filled from its handle.
    	InputFir l_pStoredFIR = new InputFir(FIR.Form.TEXTENCODE.getValue(), l_pInputFIR);
    	InputFir l_pCapturedFIR = new InputFir(FIR.Form.FULLFIR.getValue(), l_GCaptureFIR.getPointer());
    	
        myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_VerifyMatch(myHBSP.getValue(), l_pCapturedFIR, l_pStoredFIR, l_Res, null));
        
        // The FIR struct is freed before its handle; l_Res is Java-owned memory, so it stays
        // readable after these calls.
        myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_FreeFIR(myHBSP.getValue(), l_GCaptureFIR.getPointer()));
        myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_FreeFIRHandle(myHBSP.getValue(), l_GHCaptureFIR.getValue()));
        // The text FIR is this method's own memory, which JNA frees; the device opened above is closed.
        myBSP.NBioAPI_CloseDevice(myHBSP.getValue(), 255);
  
    	// ByteByReference starts at 0, so unless the native match writes 1 the result is false.
    	if (l_Res.getValue() == 1)
    		return true;
    	else
    		return false;		
	}
	
	/**
	 * Matches two text-encoded FIRs without opening the device; the second string takes the
	 * captured position and the first the stored one, and myState keeps the VerifyMatch status.
	 */
	@Override
	public boolean verify(String inTextEncodeFIR0,String inTextEncodeFIR1) {
		// Each string gets its own text buffer and a block of the same layout as in the
		// one-argument verify, with the same one-byte-per-char sizing.
		Memory l_GTextFIR = new Memory(inTextEncodeFIR0.length() + 1);
    	l_GTextFIR.setString(0, inTextEncodeFIR0, false);
    	
    	Memory l_pInputFIR = new Memory(2 * Native.POINTER_SIZE);
		l_pInputFIR.setInt(0, 0);
		l_pInputFIR.setPointer(Native.POINTER_SIZE, l_GTextFIR);
		
		Memory l_GTextFIR2 = new Memory(inTextEncodeFIR1.length() + 1);
    	l_GTextFIR2.setString(0, inTextEncodeFIR1, false);
    	
    	Memory l_pInputFIR2 = new Memory(2 * Native.POINTER_SIZE);
		l_pInputFIR2.setInt(0, 0);
		l_pInputFIR2.setPointer(Native.POINTER_SIZE, l_GTextFIR2);
    	
    	ByteByReference l_Res = new ByteByReference();
    	
    	InputFir l_pStoredFIR = new InputFir(FIR.Form.TEXTENCODE.getValue(), l_pInputFIR);
    	InputFir l_pCapturedFIR = new InputFir(FIR.Form.TEXTENCODE.getValue(), l_pInputFIR2);
    	
        myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_VerifyMatch(myHBSP.getValue(), l_pCapturedFIR, l_pStoredFIR, l_Res, null));

    	if (l_Res.getValue() == 1)
    		return true;
    	else
    		return false;		
	}

	/**
	 * Converts a text-encoded audit FIR into per-finger JPEG pairs through NBioAPI_NBioBSPToImage,
	 * storing its status in myState. The result copies FingerNum, image size, SamplesPerFinger and
	 * Reserved2 from the native struct and holds one AuditData per finger.
	 */
	@Override
	public ExportAuditData getExportAuditData(String inTextEncodeAuditFIR) {	
		// 72416 is 248 × 292, the tile size getImage lays out; each read below copies exactly this
		// many bytes, whatever ImageWidth and ImageHeight report, and rawToJPG then encodes them
		// with those reported dimensions.
		byte[] RAWImg = new byte[72416];
        
		com.garrotro.enbsp.types.ExportAuditData l_GExportData = new com.garrotro.enbsp.types.ExportAuditData();
		AuditData[] l_AuditData = null;		
		
		Memory l_GTextFIR = new Memory(inTextEncodeAuditFIR.length() + 1);
    	l_GTextFIR.setString(0, inTextEncodeAuditFIR, false);
    	
    	Memory l_pInputFIR = new Memory(2 * Native.POINTER_SIZE);
		l_pInputFIR.setInt(0, 0);
		l_pInputFIR.setPointer(Native.POINTER_SIZE, l_GTextFIR);
		
		InputFir l_InputFIR = new InputFir(FIR.Form.TEXTENCODE.getValue(), l_pInputFIR);
		
        myState = NBioAPI_Error.valueOf(myBSP.NBioAPI_NBioBSPToImage(myHBSP.getValue(), l_InputFIR, l_GExportData));
        
        // The array length follows FingerNum; with FingerNum 0 the loop is skipped and the result
        // holds an empty array.
        l_AuditData = new AuditData[l_GExportData.FingerNum];

        for (int i = 0; i < l_GExportData.FingerNum; i++) {
			// Index 0 holds the first sample's image and index 1 the second; getImage draws only
			// index 0.
			byte[][] l_Image = new byte[2][];
			l_AuditData[i] = new AuditData();
        	l_AuditData[i].setFingerID(l_GExportData.AuditData.getByte(4 + ((8 + Native.POINTER_SIZE) * i)));
        	
        	// Each entry of the AuditData array is read at a stride of 8 + Native.POINTER_SIZE bytes:
        	// the finger ID is a byte at offset 4 and a pointer at offset 8. Both images for that
        	// finger are then taken from offsets Native.POINTER_SIZE and 3 * Native.POINTER_SIZE of
        	// the image blocks that pointer reaches, one {int Length; pointer} block per sample.
        	RAWImg = l_GExportData.AuditData.getPointer(8 + ((8 + Native.POINTER_SIZE) * i)).getPointer(Native.POINTER_SIZE).getByteArray(0, RAWImg.length);
        	l_Image[0] = Utils.rawToJPG(RAWImg, l_GExportData.ImageWidth,l_GExportData.ImageHeight);
        	
        	RAWImg = l_GExportData.AuditData.getPointer(8 + ((8 + Native.POINTER_SIZE) * i)).getPointer(3 * Native.POINTER_SIZE).getByteArray(0, RAWImg.length);
        	l_Image[1] = Utils.rawToJPG(RAWImg, l_GExportData.ImageWidth,l_GExportData.ImageHeight);
        	        	
        	l_AuditData[i].setImage(l_Image);
        }   
        
        ExportAuditData l_ExportData = new ExportAuditData();
        l_ExportData.setAuditData(l_AuditData);
        l_ExportData.setFingerNum(l_GExportData.FingerNum);
        l_ExportData.setImageHeight(l_GExportData.ImageHeight);
        l_ExportData.setImageWidth(l_GExportData.ImageWidth);
        l_ExportData.setReserved2(l_GExportData.Reserved2);
        l_ExportData.setSamplesPerFinger(l_GExportData.SamplesPerFinger);
        
		return l_ExportData;
	}

	/**
	 * Builds one JPEG of a five by two grid of 248 × 292 tiles, right-hand fingers on the top row
	 * and left-hand ones below, thumb to little finger from left to right. A null inExportData
	 * gives a plain canvas, and a failure to read or write an image gives null.
	 */
	@Override
	public byte[] getImage(ExportAuditData inExportData) {
		int l_ImgWidth = 248, l_ImgHeight = 292;
		BufferedImage l_ImageBG = null; 
		
		// The background only sets the canvas size, since the fillRect below covers all of it
		// opaquely; on IOException a 1240 × 584 RGB canvas, exactly five by two tiles, is used
		// instead.
		try (InputStream l_In = this.getClass().getResourceAsStream("/com/garrotro/biometric/resources/images/background.jpg")){
            l_ImageBG = ImageIO.read(l_In);
        }catch (IOException e1) {
            l_ImageBG = new BufferedImage(l_ImgWidth * 5,l_ImgHeight * 2,BufferedImage.TYPE_INT_RGB);
        }
		
		Graphics2D l_Graph = l_ImageBG.createGraphics();
        l_Graph.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
        l_Graph.setBackground(Color.WHITE);
        l_Graph.fillRect(0,0,l_ImageBG.getWidth(),l_ImageBG.getHeight());
		
		try{			
			if(inExportData != null){
		        for(int i = 0; i < inExportData.getFingerNum(); i++){
		        	// Fingers whose ID matches no case are skipped, and a finger listed twice is
		        	// drawn over its earlier tile.
		        	com.garrotro.biometric.types.FIR.FingerID l_Finger = com.garrotro.biometric.types.FIR.FingerID.valueOf(inExportData.getAuditData()[i].getFingerID());
		        	
		        	// Column is the finger index times the width and row is the hand: for
		        	// LEFT_RING the tile goes to x = 3 × 248 = 744, y = 292.
		        	switch (l_Finger){
		        	case RIGHT_THUMB:
		            	l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),0,0,null);
		                break;		        		
		        	case RIGHT_INDEX:
		        		l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),l_ImgWidth * 1,0,null);
		                break;
		        	case RIGHT_MIDDLE:
		        		l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),l_ImgWidth * 2,0,null);
		                break;		        		
		        	case RIGHT_RING:
		        		l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),l_ImgWidth * 3,0,null);
		                break;
		        	case RIGHT_LITTLE:
		        		l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),l_ImgWidth * 4,0,null);
		                break;
		        	case LEFT_THUMB:
		            	l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),0,l_ImgHeight,null);
		                break;		        		
		        	case LEFT_INDEX:
		        		l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),l_ImgWidth * 1,l_ImgHeight,null);
		                break;
		        	case LEFT_MIDDLE:
		        		l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),l_ImgWidth * 2,l_ImgHeight,null);
		                break;		        		
		        	case LEFT_RING:
		        		l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),l_ImgWidth * 3,l_ImgHeight,null);
		                break;
		        	case LEFT_LITTLE:
		        		l_Graph.drawImage(ImageIO.read(new ByteArrayInputStream(inExportData.getAuditData()[i].getImage()[0])),l_ImgWidth * 4,l_ImgHeight,null);
		                break;
		        		default:
		        			break;
		        	}
		        }
			}
	        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
			ImageIO.write(l_ImageBG,"JPG",outBytes);
			
	        return outBytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a copy of every record written so far, each a 4-byte length prefix followed by a
	 * body serialized in Enroll.
	 */
	@Override
	public byte[] getBufferFIR() {
		return myBufferFIR.toByteArray();
	}

	/**
	 * Enroll's own native errors are thrown instead of stored here, though its call to
	 * getExportAuditData does update this value.
	 */
	@Override
	public NBioAPI_Error getState() {		
		return myState;
	}

}
