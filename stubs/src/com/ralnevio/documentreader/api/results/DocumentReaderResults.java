// Stand-in for the document-reader SDK: the results of a scan and of a chip read, made for real
// from input files (see DocumentReader for how they are named): the MRZ text is parsed and its
// check digits checked, images are decoded from the files, and the chip's data groups are read,
// their access key matched against the scanned MRZ and their hashes looked up in EF.SOD.
// The data page's printed fields beside the MRZ (what the reader would read off page.jpg) come
// from page.txt, one "Name: value" a line: Date of issue (yyyy-MM-dd), Authority, Place of birth.
// rawResult is this stand-in's own JSON: {"mrz", "pageText", "face", "page", "chip": {"DG1": Base64, ...}}.
package com.ralnevio.documentreader.api.results;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes;
import com.ralnevio.documentreader.api.results.rfid.RFIDSessionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DocumentReaderResults {
    public static final int SOURCE_VISUAL_GRAPHICS = 6;
    public static final int SOURCE_VISUAL_TEXT = 17;
    public static final int SOURCE_RFID_TEXT = 102;
    public static final int SOURCE_RFID_IMAGE = 103;

    public DocumentReaderTextResult textResult;
    public List<DocumentReaderDocumentType> documentType = new ArrayList<>();
    public int chipPage;
    public String rawResult;
    public int rfidResult = eRFID_ErrorCodes.RFID_ERROR_NOT_AVAILABLE;
    public DocumentReaderResultsStatus status = new DocumentReaderResultsStatus();
    public List<ImageQualityGroup> imageQuality = new ArrayList<>();
    public RFIDSessionData rfidSessionData;
    /** What the scanner screen reads of a frame's recognition; the engine is not rebuilt, so a scan read
     * from the input sets none of it. */
    public List<ElementPosition> documentPosition = new ArrayList<>();
    public List<DocLivenessRect> docLivenessRects;
    public List<Bitmap> graphicResult;
    public int[] multipageAnimationImage;
    public int morePagesAvailable;
    public int ppmIn;
    public boolean highResolution;
    public int hologramTiltType;
    public int animationImage;
    public int irElapsedTime;
    public JSONObject imageInputParamUv;
    public JSONArray imageInputParamUpd;
    public TransactionInfo transactionInfo;
    public String videoCaptureSessionId;

    private String pageText;
    private String facePath;
    private String pagePath;
    private final Map<String, byte[]> chipFiles = new TreeMap<>();
    /** The fields page.txt may give: date of issue, authority, place of birth. */
    private static final Map<String, Integer> PAGE_FIELDS = Map.of("date of issue", 4, "authority", 24, "place of birth", 6);

    /**
     * Reads an MRZ; chip files (keys "DG1".."DG16", "SOD", "COM", "CardAccess") mark the document
     * as having a chip on its data page. Returns null when the text holds no MRZ.
     */
    public static DocumentReaderResults fromMrz(String mrzText, String pageText, String dateFormat, String facePath,
                                                String pagePath, Map<String, byte[]> chip) {
        DocumentReaderResults results = new DocumentReaderResults();
        results.textResult = new DocumentReaderTextResult();
        if (!MrzParser.parse(MrzParser.lines(mrzText), dateFormat, MrzParser.SOURCE_MRZ, results)) {
            return null;
        }
        results.pageText = pageText;
        for (String line : pageText == null ? new String[0] : pageText.split("\\r?\\n")) {
            int colon = line.indexOf(':');
            Integer type = colon < 0 ? null : PAGE_FIELDS.get(line.substring(0, colon).trim().toLowerCase(java.util.Locale.ROOT));
            String value = colon < 0 ? "" : line.substring(colon + 1).trim();
            if (type != null && !value.isEmpty()) {
                results.put(type, type == 4 ? MrzParser.reformat(value, dateFormat) : value, SOURCE_VISUAL_TEXT, 2);
            }
        }
        results.facePath = facePath;
        results.pagePath = pagePath;
        if (chip != null) {
            results.chipFiles.putAll(chip);
        }
        results.chipPage = results.chipFiles.containsKey("DG1") ? 1 : 0;
        results.updateTextStatus();
        results.rawResult = results.toRaw();
        return results;
    }

    public static DocumentReaderResults fromRawResults(String raw) {
        try {
            JSONObject json = new JSONObject(raw);
            Map<String, byte[]> chip = new TreeMap<>();
            JSONObject files = json.optJSONObject("chip");
            if (files != null) {
                for (Iterator<String> it = files.keys(); it.hasNext(); ) {
                    String key = it.next();
                    chip.put(key, Base64.decode(files.getString(key), Base64.DEFAULT));
                }
            }
            return fromMrz(json.optString("mrz"), json.optString("pageText", null), json.optString("dateFormat", null),
                    json.optString("face", null), json.optString("page", null), chip);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The chip files this document carries (empty for a document without a chip). */
    public Map<String, byte[]> getChipFiles() {
        return chipFiles;
    }

    /**
     * Reads the chip with the access key taken from the given MRZ: when the key fits (number,
     * birth date and expiry with their check digits equal the chip's DG1), the data groups are
     * read and DG1's MRZ is added as chip text; EF.SOD's signature is not verified (no PKD here),
     * so passive authentication only fails on a data-group hash missing from EF.SOD.
     */
    public void readChip(String accessMrz) {
        byte[] dg1 = chipFiles.get("DG1");
        DocumentReaderResultsStatus.RfidStatus rfid = status.getDetailsRFID();
        if (dg1 == null) {
            rfidResult = eRFID_ErrorCodes.RFID_ERROR_NO_CHIP_DETECTED;
            return;
        }
        List<String> chipMrz = MrzParser.lines(mrzOfDg1(dg1));
        List<String> key = MrzParser.lines(accessMrz.length() == 88 || accessMrz.length() == 72
                ? accessMrz.substring(0, accessMrz.length() / 2) + "\n" + accessMrz.substring(accessMrz.length() / 2)
                : accessMrz.length() == 90 ? accessMrz.substring(0, 30) + "\n" + accessMrz.substring(30, 60) + "\n" + accessMrz.substring(60)
                : accessMrz);
        boolean pace = chipFiles.containsKey("CardAccess");
        String chipKey = MrzParser.accessKey(chipMrz);
        if (chipKey.isEmpty() || !chipKey.equals(MrzParser.accessKey(key))) {
            if (pace) rfid.pace = 0; else rfid.bac = 0;
            rfidResult = eRFID_ErrorCodes.RFID_ERROR_LAYER6_SECURITY_MANAGER;
            return;
        }
        if (pace) rfid.pace = 1; else rfid.bac = 1;
        RFIDSessionData.Application app = new RFIDSessionData.Application();
        for (Map.Entry<String, byte[]> e : chipFiles.entrySet()) {
            int type = e.getKey().equals("SOD") ? 21 : e.getKey().equals("COM") ? 23
                    : e.getKey().startsWith("DG") ? Integer.parseInt(e.getKey().substring(2)) : 0;
            if (type == 0) continue;
            RFIDSessionData.File file = new RFIDSessionData.File();
            file.type = type;
            file.fileData = new RFIDSessionData.FileData();
            file.fileData.data = Base64.encodeToString(e.getValue(), Base64.NO_WRAP);
            app.files.add(file);
        }
        rfidSessionData = new RFIDSessionData();
        rfidSessionData.applications.add(app);
        rfid.pa = hashesInSod() ? 2 : 0;
        MrzParser.parse(chipMrz, null, SOURCE_RFID_TEXT, this);
        updateTextStatus();
        rfidResult = eRFID_ErrorCodes.RFID_ERROR_NO_ERROR;
    }

    public String getTextFieldValueByType(int fieldType) {
        DocumentReaderTextField field = getTextFieldByType(fieldType);
        return field == null ? null : field.value;
    }

    public String getTextFieldValueByType(int fieldType, int lcid, int source) {
        DocumentReaderTextField field = getTextFieldByType(fieldType);
        DocumentReaderValue value = field == null ? null : field.valueOf(source);
        return value == null ? null : value.value;
    }

    public DocumentReaderTextField getTextFieldByType(int fieldType) {
        if (textResult == null) return null;
        for (DocumentReaderTextField f : textResult.fields) {
            if (f.fieldType == fieldType) return f;
        }
        return null;
    }

    public Bitmap getGraphicFieldImageByType(int fieldType) {
        Bitmap visual = getGraphicFieldImageByType(fieldType, SOURCE_VISUAL_GRAPHICS, -1);
        return visual != null ? visual : getGraphicFieldImageByType(fieldType, SOURCE_RFID_IMAGE, -1);
    }

    /** 201 portrait (the face file, or the JPEG in a read DG2), 207 document page (the page file). */
    public Bitmap getGraphicFieldImageByType(int fieldType, int source, int pageIndex) {
        if (source == SOURCE_RFID_IMAGE) {
            byte[] dg2 = chipFiles.get("DG2");
            if (fieldType != 201 || rfidSessionData == null || dg2 == null) return null;
            for (int i = 0; i + 2 < dg2.length; i++) {
                if ((dg2[i] & 0xff) == 0xff && (dg2[i + 1] & 0xff) == 0xd8 && (dg2[i + 2] & 0xff) == 0xff) {
                    return BitmapFactory.decodeByteArray(dg2, i, dg2.length - i);
                }
            }
            return null;
        }
        String path = fieldType == 201 ? facePath : fieldType == 207 ? pagePath : null;
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The result of an image-quality check; 2 (not checked) for a check that wasn't run. */
    public int getQualityResult(int type) {
        for (ImageQualityGroup group : imageQuality) {
            for (ImageQuality q : group.imageQualityList) {
                if (q.type == type) return q.result;
            }
        }
        return 2;
    }

    /** The check's result on any page and source. */
    public int getQualityResult(int type, int source, int pageIndex) {
        return getQualityResult(type);
    }

    void put(int fieldType, String value, int source, int validity) {
        DocumentReaderTextField field = getTextFieldByType(fieldType);
        if (field == null) {
            field = new DocumentReaderTextField();
            field.fieldType = fieldType;
            field.value = value;
            textResult.fields.add(field);
        }
        DocumentReaderValue v = new DocumentReaderValue();
        v.sourceType = source;
        v.value = value;
        v.field.validityStatus = validity;
        field.values.add(v);
        if (validity != 2) {
            field.validityStatus = field.validityStatus == 0 ? 0 : validity;
        }
    }

    /** 1 when every check digit holds and the chip's text (if read) equals the MRZ, else 0. */
    private void updateTextStatus() {
        int result = 1;
        for (DocumentReaderTextField f : textResult.fields) {
            if (f.validityStatus == 0) result = 0;
            DocumentReaderValue mrz = f.valueOf(MrzParser.SOURCE_MRZ);
            DocumentReaderValue chip = f.valueOf(SOURCE_RFID_TEXT);
            if (mrz != null && chip != null && !String.valueOf(mrz.value).equals(chip.value)) result = 0;
        }
        textResult.status = result;
    }

    /** The MRZ in DG1: tag 61, then tag 5F1F. */
    private static String mrzOfDg1(byte[] dg1) {
        for (int i = 0; i + 2 < dg1.length; i++) {
            if ((dg1[i] & 0xff) == 0x5f && (dg1[i + 1] & 0xff) == 0x1f) {
                int len = dg1[i + 2] & 0xff;
                int start = i + 3;
                if (len > 0x80) {
                    int bytes = len - 0x80;
                    len = 0;
                    for (int k = 0; k < bytes; k++) len = (len << 8) | (dg1[start + k] & 0xff);
                    start += bytes;
                }
                String mrz = new String(dg1, start, Math.min(len, dg1.length - start), java.nio.charset.StandardCharsets.US_ASCII);
                int w = mrz.length() == 90 ? 30 : mrz.length() / 2;
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < mrz.length(); k += w) sb.append(mrz, k, Math.min(k + w, mrz.length())).append('\n');
                return sb.toString();
            }
        }
        return "";
    }

    /** True when EF.SOD holds the hash of every data group read (any of the usual algorithms). */
    private boolean hashesInSod() {
        byte[] sod = chipFiles.get("SOD");
        if (sod == null) return false;
        for (Map.Entry<String, byte[]> e : chipFiles.entrySet()) {
            if (!e.getKey().startsWith("DG")) continue;
            boolean found = false;
            for (String alg : new String[]{"SHA-256", "SHA-1", "SHA-384", "SHA-512", "SHA-224"}) {
                try {
                    if (indexOf(sod, MessageDigest.getInstance(alg).digest(e.getValue())) >= 0) found = true;
                } catch (Exception ignored) {
                }
            }
            if (!found) return false;
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int k = 0; k < part.length; k++) {
                if (data[i + k] != part[k]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private String toRaw() {
        try {
            JSONObject json = new JSONObject();
            json.put("mrz", getTextFieldValueByType(51));
            json.putOpt("pageText", pageText);
            json.putOpt("face", facePath);
            json.putOpt("page", pagePath);
            JSONObject chip = new JSONObject();
            for (Map.Entry<String, byte[]> e : chipFiles.entrySet()) {
                chip.put(e.getKey(), Base64.encodeToString(e.getValue(), Base64.NO_WRAP));
            }
            json.put("chip", chip);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static class TransactionInfo {
        public String sessionLogFolder;
    }
}
