/*
 * Stand-in for the native NBioBSP library and its fingerprint scanner, which can't be had here.
 * It is no copy of them: it is written from the project's own callers (enbsp/unix/NBioBSP.java,
 * the structures in enbsp/types and the Lectors), with only the functions the Lectors call, so
 * that the project's code runs over it. The build compiles it into target/libNBioBSP.so.
 *
 * The scanner is the folder named by the environment variable NBIOBSP_SCANNER. A finger on it is
 * a raw 8-bit grey image of 248 x 292 bytes: N.raw is finger N (its FIR FingerID, 1 right thumb
 * ... 10 left little) placed for enrolment, capture.raw the finger placed for a capture.
 *
 * A text FIR is the Base64 of the FIR's bytes: format, length, data length, version, data type,
 * purpose, quality, reserved, then the data, big-endian. The data of a processed FIR is
 * {payload length, payload, finger count, per finger: FingerID and template}; a template is the
 * image's 8 x 8-pixel block means. The data of an audit FIR is {width, height, finger count, per
 * finger: FingerID and two samples}.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <stdio.h>
#include <time.h>
#include <sys/stat.h>

#define WIDTH 248
#define HEIGHT 292
#define IMAGE (WIDTH * HEIGHT)
#define BLOCKS ((WIDTH / 8) * (HEIGHT / 8))
#define MATCH_LEVEL 10
#define MAX_FINGER 10
#define SLOTS 1024

enum {
	ERR_NONE = 0, ERR_INVALID_HANDLE = 1, ERR_INVALID_POINTER = 2, ERR_INVALID_TYPE = 3,
	ERR_MUST_BE_PROCESSED_DATA = 10, ERR_UNKNOWN_FORMAT = 13, ERR_INVALID_TEMPLATE = 23,
	ERR_DEVICE_OPEN_FAIL = 0x101, ERR_DEVICE_ALREADY_OPENED = 0x104, ERR_CAPTURE_TIMEOUT = 0x203
};
enum { FORMAT_STANDARD = 1, TYPE_RAW = 0, TYPE_PROCESSED = 2, PURPOSE_ENROLL = 3, PURPOSE_AUDIT = 6 };
enum { FORM_HANDLE = 2, FORM_FULLFIR = 3, FORM_TEXTENCODE = 4 };

typedef struct {
	uint32_t Length, DataLength;
	uint16_t Version, DataType, Purpose, Quality;
	uint32_t Reserved;
} FIR_Header;
typedef struct { uint32_t Format; FIR_Header Header; uint8_t *Data; } FIR;
typedef struct { uint32_t Length; uint8_t *Data; } FIR_Payload;
typedef struct { int32_t IsWideChar; char *TextFIR; } FIR_TextEncode;
typedef struct { uint8_t Form; void *InputFIR; } InputFir;
typedef struct { uint32_t Length; uint8_t *Data; } ImageData;
typedef struct { uint32_t Length; uint8_t FingerID; ImageData *Image; } AuditData;
typedef struct {
	uint32_t Length;
	uint8_t FingerNum, SamplesPerFinger;
	uint32_t ImageWidth, ImageHeight;
	AuditData *AuditData;
	uint32_t Reserved2;
} ExportAuditData;

typedef struct { uint8_t id; uint8_t image[IMAGE]; } Finger;

static FIR *theHandles[SLOTS];
/* What this library handed out into a caller's structure: owner is the structure, memory ours. */
static struct { void *owner; void *memory; } theGiven[SLOTS];
static uint32_t theLastBSP;
/* Whether each library handle holds the scanner open. */
static uint8_t theOpened[SLOTS];

static void put32(uint8_t *out, uint32_t in) { out[0] = in >> 24; out[1] = in >> 16; out[2] = in >> 8; out[3] = in; }
static void put16(uint8_t *out, uint16_t in) { out[0] = in >> 8; out[1] = in; }
static uint32_t get32(const uint8_t *in) { return (uint32_t) in[0] << 24 | in[1] << 16 | in[2] << 8 | in[3]; }
static uint16_t get16(const uint8_t *in) { return in[0] << 8 | in[1]; }

static void give(void *owner, void *memory) {
	for (int i = 0; i < SLOTS; i++)
		if (!theGiven[i].owner) {
			theGiven[i].owner = owner;
			theGiven[i].memory = memory;
			return;
		}
}

/* Frees what was handed out into owner; anything else is no pointer of ours and is refused. */
static int release(void *owner) {
	int outRes = ERR_INVALID_POINTER;
	for (int i = 0; i < SLOTS; i++)
		if (owner && theGiven[i].owner == owner) {
			free(theGiven[i].memory);
			theGiven[i].owner = NULL;
			outRes = ERR_NONE;
		}
	return outRes;
}

static FIR *newFIR(uint16_t inType, uint16_t inPurpose, uint16_t inQuality, uint32_t inLength) {
	FIR *tmpFIR = calloc(1, sizeof(FIR));
	tmpFIR->Format = FORMAT_STANDARD;
	tmpFIR->Header.Length = 20;
	tmpFIR->Header.DataLength = inLength;
	tmpFIR->Header.Version = 1;
	tmpFIR->Header.DataType = inType;
	tmpFIR->Header.Purpose = inPurpose;
	tmpFIR->Header.Quality = inQuality;
	tmpFIR->Data = malloc(inLength ? inLength : 1);
	return tmpFIR;
}

static uint32_t keep(FIR *inFIR) {
	for (int i = 0; i < SLOTS; i++)
		if (!theHandles[i]) {
			theHandles[i] = inFIR;
			return i + 1;
		}
	return 0;
}

static FIR *handle(uint32_t inHandle) {
	return inHandle >= 1 && inHandle <= SLOTS ? theHandles[inHandle - 1] : NULL;
}

static const char BASE64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static char *encode(const uint8_t *in, size_t inLength) {
	char *out = malloc((inLength + 2) / 3 * 4 + 1), *tmp = out;
	for (size_t i = 0; i < inLength; i += 3) {
		uint32_t tmpBits = in[i] << 16 | (i + 1 < inLength ? in[i + 1] << 8 : 0) | (i + 2 < inLength ? in[i + 2] : 0);
		*tmp++ = BASE64[tmpBits >> 18 & 63];
		*tmp++ = BASE64[tmpBits >> 12 & 63];
		*tmp++ = i + 1 < inLength ? BASE64[tmpBits >> 6 & 63] : '=';
		*tmp++ = i + 2 < inLength ? BASE64[tmpBits & 63] : '=';
	}
	*tmp = 0;
	return out;
}

/* Gives the decoded bytes, or NULL when the text is not Base64. */
static uint8_t *decode(const char *in, size_t *outLength) {
	size_t tmpLength = strlen(in), n = 0;
	if (tmpLength % 4)
		return NULL;
	for (int i = 0; i < 2 && tmpLength && in[tmpLength - 1] == '='; i++)
		tmpLength--;
	uint8_t *out = malloc(tmpLength / 4 * 3 + 3);
	uint32_t tmpBits = 0;
	for (size_t i = 0; i < tmpLength; i++) {
		const char *tmpDigit = strchr(BASE64, in[i]);
		if (!tmpDigit) {
			free(out);
			return NULL;
		}
		tmpBits = tmpBits << 6 | (tmpDigit - BASE64);
		if (i % 4)
			out[n++] = tmpBits >> (6 - 2 * (i % 4));
	}
	*outLength = n;
	return out;
}

/* Reads an InputFir into outFIR; its data is either the caller's or held in *outOwned. */
static int load(const InputFir *in, FIR *outFIR, uint8_t **outOwned) {
	*outOwned = NULL;
	if (in->Form == FORM_FULLFIR) {
		*outFIR = *(FIR *) in->InputFIR;
		return ERR_NONE;
	}
	if (in->Form == FORM_HANDLE) {
		FIR *tmpFIR = handle(*(uint32_t *) in->InputFIR);
		if (!tmpFIR)
			return ERR_INVALID_HANDLE;
		*outFIR = *tmpFIR;
		return ERR_NONE;
	}
	if (in->Form != FORM_TEXTENCODE)
		return ERR_INVALID_TYPE;
	size_t tmpLength;
	uint8_t *tmpBytes = decode(((FIR_TextEncode *) in->InputFIR)->TextFIR, &tmpLength);
	if (!tmpBytes || tmpLength < 24 || get32(tmpBytes + 8) != tmpLength - 24) {
		free(tmpBytes);
		return ERR_UNKNOWN_FORMAT;
	}
	outFIR->Format = get32(tmpBytes);
	outFIR->Header.Length = get32(tmpBytes + 4);
	outFIR->Header.DataLength = get32(tmpBytes + 8);
	outFIR->Header.Version = get16(tmpBytes + 12);
	outFIR->Header.DataType = get16(tmpBytes + 14);
	outFIR->Header.Purpose = get16(tmpBytes + 16);
	outFIR->Header.Quality = get16(tmpBytes + 18);
	outFIR->Header.Reserved = get32(tmpBytes + 20);
	outFIR->Data = tmpBytes + 24;
	*outOwned = tmpBytes;
	return ERR_NONE;
}

static int quality(const uint8_t *inImage) {
	double tmpSum = 0, tmpSquares = 0;
	for (int i = 0; i < IMAGE; i++) {
		tmpSum += inImage[i];
		tmpSquares += (double) inImage[i] * inImage[i];
	}
	double tmpMean = tmpSum / IMAGE, tmpVariance = tmpSquares / IMAGE - tmpMean * tmpMean;
	/* The contrast: the standard deviation of the grey levels, 128 and more giving 100. */
	int tmpQuality = tmpVariance > 0 ? (int) (100 * sqrt(tmpVariance) / 128) : 0;
	return tmpQuality < 1 ? 1 : tmpQuality > 100 ? 100 : tmpQuality;
}

static void blockMeans(const uint8_t *inImage, uint8_t *out) {
	for (int y = 0; y < HEIGHT / 8; y++)
		for (int x = 0; x < WIDTH / 8; x++) {
			int tmpSum = 0;
			for (int i = 0; i < 64; i++)
				tmpSum += inImage[(y * 8 + i / 8) * WIDTH + x * 8 + i % 8];
			out[y * (WIDTH / 8) + x] = (tmpSum + 32) / 64;
		}
}

/* The templates of a processed FIR: their count, or -1 when its data is not laid out as one. */
static int templates(const FIR *inFIR, const uint8_t **outFirst) {
	uint32_t tmpLength = inFIR->Header.DataLength;
	if (tmpLength < 5 || get32(inFIR->Data) > tmpLength - 5)
		return -1;
	uint32_t tmpAt = 4 + get32(inFIR->Data);
	int tmpCount = inFIR->Data[tmpAt];
	if (tmpLength != tmpAt + 1 + (uint32_t) tmpCount * (1 + BLOCKS))
		return -1;
	*outFirst = inFIR->Data + tmpAt + 1;
	return tmpCount;
}

static int matches(const uint8_t *inTemplate0, const uint8_t *inTemplate1) {
	long tmpDifference = 0;
	for (int i = 0; i < BLOCKS; i++)
		tmpDifference += abs(inTemplate0[i] - inTemplate1[i]);
	return tmpDifference <= (long) MATCH_LEVEL * BLOCKS;
}

static int readImage(const char *inName, uint8_t *out) {
	char tmpPath[4096];
	const char *tmpScanner = getenv("NBIOBSP_SCANNER");
	struct stat tmpStat;
	snprintf(tmpPath, sizeof tmpPath, "%s/%s", tmpScanner ? tmpScanner : "", inName);
	if (!tmpScanner || stat(tmpPath, &tmpStat) || tmpStat.st_size != IMAGE)
		return 0;
	FILE *tmpFile = fopen(tmpPath, "rb");
	int tmpRead = tmpFile && fread(out, 1, IMAGE, tmpFile) == IMAGE;
	if (tmpFile)
		fclose(tmpFile);
	return tmpRead;
}

static double now(void) {
	struct timespec tmpTime;
	clock_gettime(CLOCK_MONOTONIC, &tmpTime);
	return tmpTime.tv_sec * 1000.0 + tmpTime.tv_nsec / 1e6;
}

/* Waits up to inTimeout milliseconds for fingers: those of the enrolment, or capture.raw. */
static int place(int inEnroll, Finger *out, int inTimeout) {
	double tmpEnd = now() + inTimeout;
	for (;;) {
		int tmpCount = 0;
		char tmpName[16];
		for (int i = inEnroll; i <= (inEnroll ? MAX_FINGER : 0); i++) {
			if (inEnroll)
				snprintf(tmpName, sizeof tmpName, "%d.raw", i);
			else
				strcpy(tmpName, "capture.raw");
			out[tmpCount].id = i;
			tmpCount += readImage(tmpName, out[tmpCount].image);
		}
		if (tmpCount || now() >= tmpEnd)
			return tmpCount;
		struct timespec tmpPause = { 0, 100 * 1000 * 1000 };
		nanosleep(&tmpPause, NULL);
	}
}

static FIR *processed(const Finger *inFingers, int inCount, uint16_t inPurpose, const FIR_Payload *inPayload) {
	uint32_t tmpPayload = inPayload ? inPayload->Length : 0;
	int tmpQuality = 0;
	for (int i = 0; i < inCount; i++)
		tmpQuality += quality(inFingers[i].image);
	FIR *tmpFIR = newFIR(TYPE_PROCESSED, inPurpose, tmpQuality / inCount, 4 + tmpPayload + 1 + inCount * (1 + BLOCKS));
	uint8_t *tmp = tmpFIR->Data;
	put32(tmp, tmpPayload);
	if (tmpPayload)
		memcpy(tmp + 4, inPayload->Data, tmpPayload);
	tmp += 4 + tmpPayload;
	*tmp++ = inCount;
	for (int i = 0; i < inCount; i++, tmp += 1 + BLOCKS) {
		tmp[0] = inFingers[i].id;
		blockMeans(inFingers[i].image, tmp + 1);
	}
	return tmpFIR;
}

int NBioAPI_Init(uint32_t *outBSP) {
	*outBSP = ++theLastBSP;
	return ERR_NONE;
}

int NBioAPI_Terminate(uint32_t inBSP) {
	return ERR_NONE;
}

int NBioAPI_OpenDevice(uint32_t inBSP, uint16_t inDevice) {
	const char *tmpScanner = getenv("NBIOBSP_SCANNER");
	struct stat tmpStat;
	if (theOpened[inBSP % SLOTS])
		return ERR_DEVICE_ALREADY_OPENED;
	if (!tmpScanner || stat(tmpScanner, &tmpStat) || !S_ISDIR(tmpStat.st_mode))
		return ERR_DEVICE_OPEN_FAIL;
	theOpened[inBSP % SLOTS] = 1;
	return ERR_NONE;
}

int NBioAPI_CloseDevice(uint32_t inBSP, int32_t inDevice) {
	theOpened[inBSP % SLOTS] = 0;
	return ERR_NONE;
}

int NBioAPI_Enroll(uint32_t inBSP, FIR *inFIR, uint32_t *outFIR, const FIR_Payload *inPayload, int32_t inTimeout,
		uint32_t *outAuditFIR, void *inWindowOption) {
	static Finger tmpFingers[MAX_FINGER];
	int tmpCount = place(1, tmpFingers, inTimeout);
	if (!tmpCount)
		return ERR_CAPTURE_TIMEOUT;

	FIR *tmpFIR = processed(tmpFingers, tmpCount, PURPOSE_ENROLL, inPayload);
	FIR *tmpAudit = newFIR(TYPE_RAW, PURPOSE_AUDIT, tmpFIR->Header.Quality, 9 + tmpCount * (1 + 2 * IMAGE));
	uint8_t *tmp = tmpAudit->Data;
	put32(tmp, WIDTH);
	put32(tmp + 4, HEIGHT);
	tmp[8] = tmpCount;
	tmp += 9;
	for (int i = 0; i < tmpCount; i++, tmp += 1 + 2 * IMAGE) {
		tmp[0] = tmpFingers[i].id;
		memcpy(tmp + 1, tmpFingers[i].image, IMAGE);
		memcpy(tmp + 1 + IMAGE, tmpFingers[i].image, IMAGE);
	}
	*outFIR = keep(tmpFIR);
	if (outAuditFIR)
		*outAuditFIR = keep(tmpAudit);
	return ERR_NONE;
}

int NBioAPI_Capture(uint32_t inBSP, uint16_t inPurpose, uint32_t *outFIR, int32_t inTimeout,
		uint32_t *outAuditFIR, void *inWindowOption) {
	static Finger tmpFinger;
	if (!place(0, &tmpFinger, inTimeout))
		return ERR_CAPTURE_TIMEOUT;
	*outFIR = keep(processed(&tmpFinger, 1, inPurpose, NULL));
	return ERR_NONE;
}

int NBioAPI_GetFIRFromHandle(uint32_t inBSP, uint32_t inFIR, FIR *outFIR) {
	FIR *tmpFIR = handle(inFIR);
	if (!tmpFIR)
		return ERR_INVALID_HANDLE;
	*outFIR = *tmpFIR;
	outFIR->Data = malloc(tmpFIR->Header.DataLength + 1);
	memcpy(outFIR->Data, tmpFIR->Data, tmpFIR->Header.DataLength);
	give(outFIR, outFIR->Data);
	return ERR_NONE;
}

int NBioAPI_GetTextFIRFromHandle(uint32_t inBSP, uint32_t inFIR, FIR_TextEncode *outText, int32_t inFreeHandle) {
	FIR *tmpFIR = handle(inFIR);
	if (!tmpFIR)
		return ERR_INVALID_HANDLE;
	uint8_t *tmpBytes = malloc(24 + tmpFIR->Header.DataLength);
	put32(tmpBytes, tmpFIR->Format);
	put32(tmpBytes + 4, tmpFIR->Header.Length);
	put32(tmpBytes + 8, tmpFIR->Header.DataLength);
	put16(tmpBytes + 12, tmpFIR->Header.Version);
	put16(tmpBytes + 14, tmpFIR->Header.DataType);
	put16(tmpBytes + 16, tmpFIR->Header.Purpose);
	put16(tmpBytes + 18, tmpFIR->Header.Quality);
	put32(tmpBytes + 20, tmpFIR->Header.Reserved);
	memcpy(tmpBytes + 24, tmpFIR->Data, tmpFIR->Header.DataLength);
	outText->IsWideChar = 0;
	outText->TextFIR = encode(tmpBytes, 24 + tmpFIR->Header.DataLength);
	free(tmpBytes);
	give(outText, outText->TextFIR);
	return ERR_NONE;
}

int NBioAPI_FreeFIR(uint32_t inBSP, FIR *inFIR) {
	return release(inFIR);
}

int NBioAPI_FreeTextFIR(uint32_t inBSP, FIR_TextEncode *inText) {
	return release(inText);
}

int NBioAPI_FreeFIRHandle(uint32_t inBSP, uint32_t inFIR) {
	FIR *tmpFIR = handle(inFIR);
	if (!tmpFIR)
		return ERR_INVALID_HANDLE;
	free(tmpFIR->Data);
	free(tmpFIR);
	theHandles[inFIR - 1] = NULL;
	return ERR_NONE;
}

int NBioAPI_VerifyMatch(uint32_t inBSP, const InputFir *inFIR0, const InputFir *inFIR1, uint8_t *outResult,
		FIR_Payload *outPayload) {
	FIR tmpFIR0, tmpFIR1;
	uint8_t *tmpOwned0, *tmpOwned1 = NULL;
	const uint8_t *tmpTemplates0, *tmpTemplates1;
	*outResult = 0;
	int tmpRes = load(inFIR0, &tmpFIR0, &tmpOwned0);
	if (!tmpRes)
		tmpRes = load(inFIR1, &tmpFIR1, &tmpOwned1);
	if (!tmpRes && (tmpFIR0.Header.DataType != TYPE_PROCESSED || tmpFIR1.Header.DataType != TYPE_PROCESSED))
		tmpRes = ERR_MUST_BE_PROCESSED_DATA;
	int tmpCount0 = tmpRes ? 0 : templates(&tmpFIR0, &tmpTemplates0);
	int tmpCount1 = tmpRes ? 0 : templates(&tmpFIR1, &tmpTemplates1);
	if (tmpCount0 < 0 || tmpCount1 < 0)
		tmpRes = ERR_INVALID_TEMPLATE;
	for (int i = 0; !tmpRes && i < tmpCount0; i++)
		for (int j = 0; j < tmpCount1; j++)
			if (matches(tmpTemplates0 + i * (1 + BLOCKS) + 1, tmpTemplates1 + j * (1 + BLOCKS) + 1))
				*outResult = 1;
	free(tmpOwned0);
	free(tmpOwned1);
	return tmpRes;
}

int NBioAPI_NBioBSPToImage(uint32_t inBSP, const InputFir *inFIR, ExportAuditData *outData) {
	FIR tmpFIR;
	uint8_t *tmpOwned;
	outData->FingerNum = 0;
	outData->AuditData = NULL;
	int tmpRes = load(inFIR, &tmpFIR, &tmpOwned);
	if (tmpRes)
		return tmpRes;
	const uint8_t *tmp = tmpFIR.Data;
	uint32_t tmpLength = tmpFIR.Header.DataLength;
	int tmpCount = tmpLength >= 9 ? tmp[8] : 0;
	if (tmpFIR.Header.DataType != TYPE_RAW || tmpLength < 9 || get32(tmp) * get32(tmp + 4) != IMAGE
			|| tmpLength != 9 + (uint32_t) tmpCount * (1 + 2 * IMAGE)) {
		free(tmpOwned);
		return ERR_INVALID_TYPE;
	}
	AuditData *tmpAudit = malloc(tmpCount * (sizeof(AuditData) + 2 * sizeof(ImageData) + 2 * IMAGE) + 1);
	ImageData *tmpImages = (ImageData *) (tmpAudit + tmpCount);
	uint8_t *tmpSamples = (uint8_t *) (tmpImages + 2 * tmpCount);
	tmp += 9;
	for (int i = 0; i < tmpCount; i++, tmp += 1 + 2 * IMAGE) {
		tmpAudit[i].Length = 2 * IMAGE;
		tmpAudit[i].FingerID = tmp[0];
		tmpAudit[i].Image = tmpImages + 2 * i;
		for (int j = 0; j < 2; j++) {
			tmpImages[2 * i + j].Length = IMAGE;
			tmpImages[2 * i + j].Data = tmpSamples + (2 * i + j) * IMAGE;
			memcpy(tmpImages[2 * i + j].Data, tmp + 1 + j * IMAGE, IMAGE);
		}
	}
	free(tmpOwned);
	outData->Length = sizeof(ExportAuditData);
	outData->FingerNum = tmpCount;
	outData->SamplesPerFinger = 2;
	outData->ImageWidth = WIDTH;
	outData->ImageHeight = HEIGHT;
	outData->AuditData = tmpAudit;
	give(outData, tmpAudit);
	return ERR_NONE;
}

int NBioAPI_FreeExportAuditData(uint32_t inBSP, ExportAuditData *inData) {
	return release(inData);
}
