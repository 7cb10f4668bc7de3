import com.garrotro.biometric.types.AuditData;
import com.garrotro.biometric.types.FIR;
import com.garrotro.biometric.types.FingerData;
import com.garrotro.enbsp.unix.Lector;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Enrols the fingers on the reader under the ID given first, prints the record, and writes the
 * ten-finger picture to the JPEG file given second.
 */
public class EnrollExample {
	public static void main(String[] inArgs) throws Exception {
		Lector tmpLector = new Lector();
		FingerData tmpData = null;
		try {
			// Any failure here, including a missing first argument, prints the message and ends
			// the run with status 1.
			tmpData = tmpLector.Enroll(inArgs[0]);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
		// Enroll gives null while the library's state, kept from its start, is an error.
		if (tmpData == null) {
			System.err.println(tmpLector.getState());
			System.exit(1);
		}

		FIR tmpFIR = tmpData.getFIR();
		System.out.println("format " + tmpFIR.getFormat() + ", purpose " + FIR.Purpose.valueOf(tmpFIR.getHeader().getPurpose())
				+ ", quality " + tmpFIR.getHeader().getQuality() + ", data length " + tmpFIR.getHeader().getDataLength());
		for (AuditData tmpFinger : tmpData.getExportData().getAuditData())
			System.out.println("finger " + FIR.FingerID.valueOf(tmpFinger.getFingerID()));

		// A missing second argument throws here, after enrolment has already happened.
		Files.write(Paths.get(inArgs[1]), tmpLector.getImage(tmpData.getExportData()));
		System.out.println("picture written to " + inArgs[1]);
		tmpLector.terminate();
	}
}
