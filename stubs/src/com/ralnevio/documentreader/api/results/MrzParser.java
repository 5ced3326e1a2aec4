// Stand-in for the document-reader SDK's MRZ reading: parses a machine readable zone (TD1 3x30,
// TD2 2x36, TD3 2x44, visas included) into text fields and checks its ICAO 9303 check digits.
package com.ralnevio.documentreader.api.results;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final class MrzParser {
    static final int SOURCE_MRZ = 3;

    private MrzParser() {
    }

    /** The MRZ lines of a text: blank lines dropped, spaces removed, upper-cased. */
    static List<String> lines(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            String l = line.replace(" ", "").trim().toUpperCase(Locale.ROOT);
            if (!l.isEmpty()) {
                lines.add(l);
            }
        }
        return lines;
    }

    /** ICAO 9303 check digit: weights 7, 3, 1; digits as is, A-Z as 10-35, '<' as 0. */
    static int checkDigit(String s) {
        int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int v = c >= '0' && c <= '9' ? c - '0' : c >= 'A' && c <= 'Z' ? c - 'A' + 10 : 0;
            sum += v * weights[i % 3];
        }
        return sum % 10;
    }

    /** 1 when the check digit character matches the data, else 0. */
    static int check(String data, char digit) {
        return digit >= '0' && digit <= '9' && digit - '0' == checkDigit(data) ? 1 : 0;
    }

    /** Fills text fields from the MRZ; returns false when the lines are no known MRZ format. */
    static boolean parse(List<String> l, String dateFormat, int source, DocumentReaderResults out) {
        int n = l.size();
        String docNumber, numberCd, dob, sex, expiry, nationality, optional, names, docCode, state;
        String composite;
        Integer optionalCheck = null;
        if (n == 3 && l.get(0).length() == 30 && l.get(1).length() == 30 && l.get(2).length() == 30) {
            String a = l.get(0), b = l.get(1);
            docCode = a.substring(0, 2);
            state = a.substring(2, 5);
            docNumber = a.substring(5, 14);
            numberCd = a.substring(14, 15);
            optional = a.substring(15, 30) + b.substring(18, 29);
            dob = b.substring(0, 7);
            sex = b.substring(7, 8);
            expiry = b.substring(8, 15);
            nationality = b.substring(15, 18);
            names = l.get(2);
            composite = a.substring(5, 30) + b.substring(0, 7) + b.substring(8, 15) + b.substring(18, 29) + b.charAt(29);
        } else if (n == 2 && (l.get(0).length() == 44 || l.get(0).length() == 36) && l.get(1).length() == l.get(0).length()) {
            String a = l.get(0), b = l.get(1);
            int len = a.length();
            boolean visa = a.charAt(0) == 'V';
            docCode = a.substring(0, 2);
            state = a.substring(2, 5);
            names = a.substring(5);
            docNumber = b.substring(0, 9);
            numberCd = b.substring(9, 10);
            nationality = b.substring(10, 13);
            dob = b.substring(13, 20);
            sex = b.substring(20, 21);
            expiry = b.substring(21, 28);
            if (visa) {
                optional = b.substring(28);
                composite = null;
            } else if (len == 44) {
                optional = b.substring(28, 42);
                String personal = b.substring(28, 43);
                // An empty personal number may carry '<' as its check digit.
                boolean empty = personal.replace("<", "").isEmpty();
                optionalCheck = empty ? 1 : check(personal.substring(0, 14), personal.charAt(14));
                composite = b.substring(0, 10) + b.substring(13, 20) + b.substring(21, 43) + b.charAt(43);
            } else {
                optional = b.substring(28, 35);
                composite = b.substring(0, 10) + b.substring(13, 20) + b.substring(21, 35) + b.charAt(35);
            }
        } else {
            return false;
        }
        // A document number longer than 9 goes on in the optional data after its '<' marker (TD1/TD2).
        String number = docNumber;
        String cd = numberCd;
        String numberData = docNumber;
        if (cd.equals("<") && !optional.isEmpty()) {
            int end = optional.indexOf('<');
            String rest = end < 0 ? optional : optional.substring(0, end);
            if (rest.length() > 1) {
                number = docNumber + rest.substring(0, rest.length() - 1);
                cd = rest.substring(rest.length() - 1);
                numberData = number;
                optional = optional.substring(rest.length());
            }
        }
        int numberOk = check(numberData, cd.charAt(0));
        int dobOk = check(dob.substring(0, 6), dob.charAt(6));
        int expiryOk = check(expiry.substring(0, 6), expiry.charAt(6));
        String[] nameParts = names.split("<<", 2);
        String surname = clean(nameParts[0]);
        String given = nameParts.length > 1 ? clean(nameParts[1]) : "";

        out.put(0, clean(docCode), source, 2);
        out.put(1, clean(state), source, 2);
        out.put(2, clean(number), source, numberOk);
        out.put(3, date(expiry.substring(0, 6), false, dateFormat), source, expiryOk);
        out.put(5, date(dob.substring(0, 6), true, dateFormat), source, dobOk);
        out.put(8, surname, source, 2);
        out.put(9, given, source, 2);
        out.put(12, clean(sex), source, 2);
        out.put(25, given.isEmpty() ? surname : surname + " " + given, source, 2);
        out.put(26, clean(nationality), source, 2);
        putCountry(out, 38, clean(state), source);
        putCountry(out, 11, clean(nationality), source);
        String optionalText = clean(optional);
        if (!optionalText.isEmpty()) {
            out.put(7, optionalText, source, 2);
            out.put(36, optionalText, source, 2);
        }
        out.put(51, String.join("\n", l), source, 2);
        out.put(80, cd, source, numberOk);
        out.put(81, dob.substring(6), source, dobOk);
        out.put(82, expiry.substring(6), source, expiryOk);
        if (composite != null) {
            String data = composite.substring(0, composite.length() - 1);
            char digit = composite.charAt(composite.length() - 1);
            out.put(84, String.valueOf(digit), source, check(data, digit));
        }
        if (optionalCheck != null) {
            out.put(195, l.get(1).substring(42, 43), source, optionalCheck);
        }
        DocumentReaderDocumentType type = new DocumentReaderDocumentType();
        type.dType = docCode.charAt(0) == 'V' ? 178 : n == 3 || docCode.charAt(0) == 'I' || docCode.charAt(0) == 'A' || docCode.charAt(0) == 'C' ? 12 : 11;
        type.name = clean(state) + " - " + (type.dType == 178 ? "Visa" : type.dType == 12 ? "Id Card" : "Passport");
        if (out.documentType.isEmpty()) {
            out.documentType.add(type);
        }
        return true;
    }

    /** The data the chip's access key is made from: number, birth date, expiry, each with its check digit. */
    static String accessKey(List<String> l) {
        if (l.size() == 3 && l.get(0).length() == 30) {
            return l.get(0).substring(5, 15) + l.get(1).substring(0, 7) + l.get(1).substring(8, 15);
        }
        if (l.size() == 2 && l.get(1).length() >= 28) {
            String b = l.get(1);
            return b.substring(0, 10) + b.substring(13, 20) + b.substring(21, 28);
        }
        return "";
    }

    /** The English name of an ISO 3166 alpha-3 code (D for Germany), when it is one. */
    private static void putCountry(DocumentReaderResults out, int fieldType, String code, int source) {
        for (String alpha2 : Locale.getISOCountries()) {
            Locale country = new Locale("", alpha2);
            if (country.getISO3Country().equals(code.equals("D") ? "DEU" : code)) {
                out.put(fieldType, country.getDisplayCountry(Locale.ENGLISH), source, 2);
                return;
            }
        }
    }

    /** A yyyy-MM-dd date in the given format; other text as it is. */
    static String reformat(String date, String format) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            in.setLenient(false);
            return new SimpleDateFormat(format == null ? "yyyy-MM-dd" : format, Locale.ROOT).format(in.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    private static String clean(String s) {
        return s.replace('<', ' ').trim().replaceAll(" +", " ");
    }

    /** YYMMDD as a date in the given format; birth dates take the last century when later than today. */
    private static String date(String yymmdd, boolean birth, String format) {
        try {
            int yy = Integer.parseInt(yymmdd.substring(0, 2));
            int now = Calendar.getInstance().get(Calendar.YEAR) % 100;
            int year = birth ? (yy > now ? 1900 + yy : 2000 + yy) : (yy >= 70 ? 1900 + yy : 2000 + yy);
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            in.setLenient(false);
            return new SimpleDateFormat(format == null ? "yyyy-MM-dd" : format, Locale.ROOT)
                    .format(in.parse(year + yymmdd.substring(2)));
        } catch (Exception e) {
            return yymmdd;
        }
    }
}
