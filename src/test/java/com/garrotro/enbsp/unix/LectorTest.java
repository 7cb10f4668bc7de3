/*
 * Drives Lector through a scanner folder named by NBIOBSP_SCANNER. scanner empties that folder and
 * refills it with raw 248x292 grey images named by finger number, or with capture.raw for a verify
 * capture, and finger draws those images as rings. enrollBoth enrols fingers 2 and 7 under ID.
 * textRecords splits getBufferFIR into Base64 records for verify and getExportAuditData, and
 * picture and tileMean decode and measure the returned JPEGs.
 */
package com.garrotro.enbsp.unix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrotro.biometric.types.AuditData;
import com.garrotro.biometric.types.ExportAuditData;
import com.garrotro.biometric.types.FIR;
import com.garrotro.biometric.types.FingerData;
import com.garrotro.enbsp.NBioAPI_Error;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The reader's jobs through enbsp.unix.Lector over the stand-in library, whose scanner is the
 * folder the build names in NBIOBSP_SCANNER.
 */
class LectorTest {
	/** An ID with a letter of two bytes in UTF-8. */
	private static final String ID = "ID-\u00d1-42";
	/**
	 * Paths.get throws on a null name, so the class fails to load when the variable is unset.
	 */
	private static final Path SCANNER = Paths.get(System.getenv("NBIOBSP_SCANNER"));
	/** Finger 2 (right index) and 7 (left index): rings around different centres and grey levels. */
	private static final byte[] RIGHT_INDEX = finger(124, 146, 40, 170), LEFT_INDEX = finger(0, 0, 60, 80);

	private static byte[] finger(int inX, int inY, int inPeriod, int inGrey) {
		// One byte per pixel, stored row by row at y * 248 + x, for 72416 bytes in all.
		byte[] outRaw = new byte[248 * 292];
		// Each pixel is inGrey + 60·sin(2π·distance/period). For RIGHT_INDEX the grey runs from
		// 110 to 230, and at the centre it is 170, stored as byte -86 and read back unsigned as
		// 170. The byte cast keeps the low 8 bits.
		for (int y = 0; y < 292; y++)
			for (int x = 0; x < 248; x++)
				outRaw[y * 248 + x] = (byte) (inGrey + 60 * Math.sin(Math.hypot(x - inX, y - inY) * 2 * Math.PI / inPeriod));
		return outRaw;
	}

	/** Lays the scanner out anew with the given files, name then image. */
	private static void scanner(Object... inFiles) throws IOException {
		// The folder may have been deleted by enrollFailsWithoutScannerOrFinger, so it is emptied
		// only if it exists and is always recreated below.
		if (Files.exists(SCANNER))
			try (var tmpFiles = Files.list(SCANNER)) {
				for (Path tmpFile : (Iterable<Path>) tmpFiles::iterator)
					Files.delete(tmpFile);
			}
		Files.createDirectories(SCANNER);
		// Arguments come in name/content pairs, so an odd count runs past the end of the array.
		for (int i = 0; i < inFiles.length; i += 2)
			Files.write(SCANNER.resolve((String) inFiles[i]), (byte[]) inFiles[i + 1]);
	}

	private static FingerData enrollBoth(Lector inLector) throws Exception {
		scanner("2.raw", RIGHT_INDEX, "7.raw", LEFT_INDEX);
		return inLector.Enroll(ID);
	}

	/** The length-prefixed records of getBufferFIR, as Base64 text FIRs. */
	private static List<String> textRecords(Lector inLector) {
		ByteBuffer tmpBuffer = ByteBuffer.wrap(inLector.getBufferFIR());
		List<String> outTexts = new ArrayList<>();
		while (tmpBuffer.hasRemaining()) {
			// Each record is preceded by its length as a 4-byte big-endian int.
			byte[] tmpRecord = new byte[tmpBuffer.getInt()];
			tmpBuffer.get(tmpRecord);
			outTexts.add(Base64.getEncoder().encodeToString(tmpRecord));
		}
		return outTexts;
	}

	private static BufferedImage picture(byte[] inJPG) throws IOException {
		return ImageIO.read(new ByteArrayInputStream(inJPG));
	}

	private static double tileMean(BufferedImage inImage, int inX, int inY) {
		double tmpSum = 0;
		for (int y = inY; y < inY + 292; y++)
			for (int x = inX; x < inX + 248; x++)
				tmpSum += inImage.getRaster().getSample(x, y, 0);
		return tmpSum / (248 * 292);
	}

	@Test
	void enrollGivesTheTemplateAndEachFingersImages() throws Exception {
		FingerData tmpData = enrollBoth(new Lector(2000));

		assertEquals(FIR.Purpose.ENROLL.getValue(), tmpData.getFIR().getHeader().getPurpose());
		// "ID-Ñ-42" has 7 characters but takes 8 UTF-8 bytes, so the length check tells bytes from
		// characters.
		byte[] tmpID = ID.getBytes(StandardCharsets.UTF_8);
		// The stand-in's processed data starts with the payload's length and bytes.
		ByteBuffer tmpPayload = ByteBuffer.wrap(tmpData.getFIR().getData());
		assertEquals(tmpID.length, tmpPayload.getInt());
		assertArrayEquals(tmpID, Arrays.copyOfRange(tmpPayload.array(), 4, 4 + tmpID.length));
		AuditData[] tmpFingers = tmpData.getExportData().getAuditData();
		assertEquals(2, tmpFingers.length);
		assertEquals(FIR.FingerID.RIGHT_INDEX.getValue(), tmpFingers[0].getFingerID());
		assertEquals(FIR.FingerID.LEFT_INDEX.getValue(), tmpFingers[1].getFingerID());
		for (AuditData tmpFinger : tmpFingers) {
			// Each finger is expected to carry two samples, and each must decode as a 248x292
			// JPEG.
			assertEquals(2, tmpFinger.getImage().length);
			for (byte[] tmpSample : tmpFinger.getImage()) {
				BufferedImage tmpImage = picture(tmpSample);
				assertEquals(248, tmpImage.getWidth());
				assertEquals(292, tmpImage.getHeight());
			}
		}
	}

	@Test
	void bufferKeepsBothRecordsAndTheFirstReadsBackAsTheTemplate() throws Exception {
		Lector tmpLector = new Lector(2000);
		FIR tmpFIR = enrollBoth(tmpLector).getFIR();

		List<String> tmpTexts = textRecords(tmpLector);
		// One Enroll stores two records: the enrol template first and its audit record second.
		assertEquals(2, tmpTexts.size());
		FIR tmpStored = new FIR(Base64.getDecoder().decode(tmpTexts.get(0)));
		assertEquals(tmpFIR.getFormat(), tmpStored.getFormat());
		assertEquals(tmpFIR.getHeader().getPurpose(), tmpStored.getHeader().getPurpose());
		assertEquals(tmpFIR.getHeader().getQuality(), tmpStored.getHeader().getQuality());
		assertArrayEquals(tmpFIR.getData(), tmpStored.getData());
		assertEquals(FIR.Purpose.AUDIT.getValue(), new FIR(Base64.getDecoder().decode(tmpTexts.get(1))).getHeader().getPurpose());
	}

	@Test
	void verifyMatchesTheCaptureAgainstTheStoredFIR() throws Exception {
		Lector tmpLector = new Lector(2000);
		enrollBoth(tmpLector);
		String tmpStored = textRecords(tmpLector).get(0);

		// capture.raw holds the image verify captures, and here it is the same left index that was
		// enrolled.
		Files.write(SCANNER.resolve("capture.raw"), LEFT_INDEX);
		assertTrue(tmpLector.verify(tmpStored));
		// The library was asked to free only what it handed out.
		assertEquals(NBioAPI_Error.NBioAPIERROR_NONE, tmpLector.getState());
		// Rings with another centre, period and grey must not match the stored template.
		Files.write(SCANNER.resolve("capture.raw"), finger(200, 40, 25, 128));
		assertFalse(tmpLector.verify(tmpStored));
		// verify leaves the device closed for the next Enroll.
		assertNotNull(enrollBoth(tmpLector));
	}

	@Test
	void verifyMatchesTwoTextFIRs() throws Exception {
		Lector tmpLector = new Lector(2000);
		scanner("2.raw", RIGHT_INDEX);
		// Each Enroll adds two records, so indexes 0, 2 and 4 are the templates for first, again
		// and other. First and again come from the same right index, while other comes from the
		// left index.
		tmpLector.Enroll("first");
		tmpLector.Enroll("again");
		scanner("7.raw", LEFT_INDEX);
		tmpLector.Enroll("other");
		List<String> tmpTexts = textRecords(tmpLector);

		assertTrue(tmpLector.verify(tmpTexts.get(0), tmpTexts.get(2)));
		assertFalse(tmpLector.verify(tmpTexts.get(0), tmpTexts.get(4)));
	}

	@Test
	void exportAuditDataTakesOnlyAnAuditFIR() throws Exception {
		Lector tmpLector = new Lector(2000);
		enrollBoth(tmpLector);
		List<String> tmpTexts = textRecords(tmpLector);

		// Record 1 is the audit record, with both fingers in enrol order.
		ExportAuditData tmpAudit = tmpLector.getExportAuditData(tmpTexts.get(1));
		assertEquals(2, tmpAudit.getFingerNum());
		assertEquals(FIR.FingerID.LEFT_INDEX.getValue(), tmpAudit.getAuditData()[1].getFingerID());
		// Record 0 is an enrol template, not audit data, so the export is empty and the state is
		// left as an error.
		assertEquals(0, tmpLector.getExportAuditData(tmpTexts.get(0)).getFingerNum());
		assertNotEquals(NBioAPI_Error.NBioAPIERROR_NONE, tmpLector.getState());
		// That failure is no reason for a later Enroll to give nothing.
		assertNotNull(enrollBoth(tmpLector));
	}

	@Test
	void imageDrawsEachFingerOnItsTile() throws Exception {
		Lector tmpLector = new Lector(2000);
		BufferedImage tmpImage = picture(tmpLector.getImage(enrollBoth(tmpLector).getExportData()));

		// Ten tiles of 248x292 in two rows of five make 1240x584.
		assertEquals(1240, tmpImage.getWidth());
		assertEquals(584, tmpImage.getHeight());
		for (int tmpTile = 0; tmpTile < 10; tmpTile++) {
			// Tile t sits at column t % 5 and row t / 5. Fingers 2 and 7 land on tiles 1 and 6,
			// and their ring means settle near the base grey. Empty tiles are white, and the
			// tolerance of 8 allows for JPEG loss.
			double tmpMean = tileMean(tmpImage, 248 * (tmpTile % 5), 292 * (tmpTile / 5));
			double tmpExpected = tmpTile == 1 ? 170 : tmpTile == 6 ? 80 : 255;
			assertEquals(tmpExpected, tmpMean, 8, "tile " + tmpTile);
		}
		// Without export data the picture keeps the full size but every tile is blank white.
		BufferedImage tmpBlank = picture(tmpLector.getImage(null));
		assertEquals(1240, tmpBlank.getWidth());
		assertEquals(255, tileMean(tmpBlank, 248, 0), 1);
	}

	@Test
	void enrollFailsWithoutScannerOrFinger() throws Exception {
		// An empty folder means no finger is placed, so the capture times out.
		scanner();
		Exception tmpNoFinger = assertThrows(Exception.class, () -> new Lector(200).Enroll("ID"));
		assertEquals(NBioAPI_Error.NBioAPIERROR_CAPTURE_TIMEOUT.toString(), tmpNoFinger.getMessage());

		// With the folder gone the device cannot open. The scanner helper recreates the folder for
		// later tests.
		Files.delete(SCANNER);
		Exception tmpNoScanner = assertThrows(Exception.class, () -> new Lector(200).Enroll("ID"));
		assertEquals(NBioAPI_Error.NBioAPIERROR_DEVICE_OPEN_FAIL.toString(), tmpNoScanner.getMessage());
	}
}
