/*
 * Finds every QR code in a bitmap, decodes each one, then joins any structured-append pieces into
 * a single result. decodeMultiple runs the multi-detector over the bitmap's black matrix and
 * decodes each detected symbol with the decoder inherited from QRCodeReader. It builds a Result
 * carrying the symbol's points, byte segments, error-correction level and structured-append
 * sequence and parity. Symbols that fail to decode are dropped. mergeStructuredAppend then takes
 * the results tagged with a sequence number, orders them with StructuredAppendComparator, and
 * concatenates their text, raw bytes and byte segments into one result placed after the untagged
 * ones.
 */
package app.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import barcode.scan.MultipleReader;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import com.google.zxing.multi.qrcode.detector.MultiDetector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.zxing.qrcode.QRCodeReader;

public final class QrMultiReader extends QRCodeReader implements MultipleReader {

	  /**
	   * Shared empty arrays, returned when nothing decodes and used as the point set of a merged
	   * result, which has no single location in the image.
	   */
	  public static final Result[] EMPTY_RESULT_ARRAY = new Result[0];
	  public static final ResultPoint[] EMPTY_POINT_ARRAY = new ResultPoint[0];

	  @Override
	  public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
	    // A null hints map is passed through unchanged to both the detector and the decoder.
	    return decodeMultiple(image, null);
	  }

	  @Override
	  public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException {
	    List<Result> results = new ArrayList<>();
	    // Binarization and detection sit outside the per-symbol try below, so a NotFoundException
	    // from either one reaches the caller instead of producing an empty array.
	    MultiDetector detector = new MultiDetector(image.getBlackMatrix());
	    DetectorResult[] qrCodeDetectionResults = detector.detectMulti(hints);
	    // Each detected symbol is decoded in its own try, so a ReaderException from one symbol
	    // (checksum or format failure) skips only that symbol and the others still decode.
	    for (DetectorResult qrCodeDetectionResult : qrCodeDetectionResults) {
	      try {
	        DecoderResult decoderResult = getDecoder().decode(qrCodeDetectionResult.getBits(), hints);
	        ResultPoint[] points = qrCodeDetectionResult.getPoints();
	        // When the decoder read the symbol as mirrored, its metadata reorders the corner
	        // points in place so they match the image as scanned.
	        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
	          ((QRCodeDecoderMetaData)decoderResult.getOther()).applyMirroredCorrection(points);
	        }
	        Result result = new Result(decoderResult.getText(),
	            decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
	        List<byte[]> byteSegments = decoderResult.getByteSegments();
	        if (byteSegments != null) {
	          result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
	        }
	        String ecLevel = decoderResult.getECLevel();
	        if (ecLevel != null) {
	          result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
	        }
	        // Sequence and parity are recorded only for structured-append symbols; the sequence
	        // key is what mergeStructuredAppend later uses to pick them out.
	        if (decoderResult.hasStructuredAppend()) {
	          result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
	          result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
	        }
	        results.add(result);
	      } catch (ReaderException re) {
	        // ignore and continue 
	      }
	    }
	    // Codes that were detected but all failed to decode give a zero-length array here, not an
	    // exception.
	    if (results.isEmpty()) {
	      return EMPTY_RESULT_ARRAY;
	    } else {
	      results = mergeStructuredAppend(results);
	      return results.toArray(new Result[results.size()]);
	    }
	  }

	  /**
	   * Returns the input list itself when no result carries a sequence number. Otherwise it
	   * builds a new list with the untagged results in their original order, followed by one
	   * merged result. All tagged results are merged into that single result, whatever their
	   * parity.
	   */
	  public static List<Result> mergeStructuredAppend(List<Result> results) {
	    boolean hasSA = false;
	    // first, check, if there is at least on SA result in the list
	    for (Result result : results) {
	      if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
	        hasSA = true;
	        break;
	      }
	    }
	    if (!hasSA) {
	      return results;
	    }
	    
	    // it is, let's merge them
	    List<Result> newResults = new ArrayList<>();
	    List<Result> saResults = new ArrayList<>();
	    for (Result result : results) {  
	      if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
	        saResults.add(result);
	      } else {
	        newResults.add(result);
	      }
	    }
	    // Sorting by sequence number makes the concatenation follow symbol order rather than
	    // detection order; for example, detected sequences 2, 0, 1 are joined as 0, 1, 2. Equal
	    // numbers keep their detection order because Collections.sort is stable.
	    Collections.sort(saResults, new StructuredAppendComparator());

	    // concatenate text, raw bytes and byte segments in sequence order
	    StringBuilder concatedText = new StringBuilder();
	    // Two passes: this one sums the lengths so each output array is allocated once at its
	    // exact size, and the next one copies into it at running offsets.
	    int rawBytesLen = 0;
	    int byteSegmentLength = 0;
	    for (Result saResult : saResults) {
	      concatedText.append(saResult.getText());
	      rawBytesLen += saResult.getRawBytes().length;
	      if (saResult.getResultMetadata().containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
	        @SuppressWarnings("unchecked")
	        Iterable<byte[]> byteSegments = (Iterable<byte[]>) saResult.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
	        for (byte[] byteSegement : byteSegments) {
	          byteSegmentLength += byteSegement.length;
	        }
	      }
	    }
	    byte[] newRawBytes = new byte[rawBytesLen];
	    byte[] newByteSegment = new byte[byteSegmentLength];
	    int newRawBytesIndex = 0;
	    int byteSegmentIndex = 0;
	    // Copies in the same sorted order as the text, so bytes and text stay aligned piece by
	    // piece.
	    for (Result saResult : saResults) {
	      System.arraycopy(saResult.getRawBytes(), 0, newRawBytes, newRawBytesIndex, saResult.getRawBytes().length);
	      newRawBytesIndex += saResult.getRawBytes().length;
	      if (saResult.getResultMetadata().containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
	        @SuppressWarnings("unchecked")
	        Iterable<byte[]> byteSegments = (Iterable<byte[]>) saResult.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
	        for (byte[] segment : byteSegments) {
	          System.arraycopy(segment, 0, newByteSegment, byteSegmentIndex, segment.length);
	          byteSegmentIndex += segment.length;
	        }           
	      }
	    }
	    // The merged result carries no points, no error-correction level and no sequence metadata;
	    // only the byte segments are carried over, joined into a single segment.
	    Result newResult = new Result(concatedText.toString(), newRawBytes, EMPTY_POINT_ARRAY, BarcodeFormat.QR_CODE);
	    // When no piece had byte segments, the metadata is left off instead of holding an empty
	    // array.
	    if (byteSegmentLength > 0) {
	      Collection<byte[]> byteSegmentList = new ArrayList<>();
	      byteSegmentList.add(newByteSegment);
	      newResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegmentList);
	    }
	    newResults.add(newResult);
	    return newResults;
	  }

	  /**
	   * Orders results by ascending structured-append sequence number. Both results must carry
	   * that key, because unboxing a missing value to int throws.
	   */
	  public static final class StructuredAppendComparator implements Serializable, Comparator<Result> {
	    @Override
	    public int compare(Result a, Result b) {
	      int aNumber = (Integer) a.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
	      int bNumber = (Integer) b.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
	      if (aNumber < bNumber) {
	        return -1;
	      }
	      if (aNumber > bNumber) {
	        return 1;
	      }
	      return 0;
	    }
	  } 
}
