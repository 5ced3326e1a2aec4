/*
 * Groups small byte and text helpers: a lowercase hex digit table, and a pass-through that writes
 * a range of a buffer's bytes to a sink. It also has a UTF-8 scanner that validates a prefix of a
 * byte array and measures it in UTF-16 chars, and a hex character parser. The helpers do not call
 * one another.
 */
package app.ui;

public final class Utf8HexKt {
    /**
     * Index i holds the lowercase digit for value i, e.g. 11 gives 'b'.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns the table itself, not a copy.
     */
    public static final char[] getHexDigits() {
        return HEX_DIGITS;
    }

    /**
     * Both arguments are null-checked, then byteCount bytes of buffer.data from offset go to
     * sink.write; the range is not checked here.
     */
    public static final void writeTo(Buffer buffer, Sink sink, int offset, int byteCount) {
        Intrinsics.checkNotNullParameter(buffer, "");
        Intrinsics.checkNotNullParameter(sink, "");
        sink.write(buffer.data, offset, byteCount);
    }

    // Counts the UTF-16 chars taken by the first 64 code points; -1 on malformed input or a control character.
    public static final int utf8Size(byte[] bytes) {
        int length = bytes.length;
        int index = 0;
        // codePoints stops at 64 and charCount is the result; empty input returns 0.
        int codePoints = 0;
        int charCount = 0;
        while (index < length) {
            byte b = bytes[index];
            // A non-negative byte is a one-byte code point. LF and CR pass, other values below 32
            // and 127 return -1, and each accepted byte adds one char.
            if (b >= 0) {
                int nextCodePoints = codePoints + 1;
                // Once 64 code points are counted, the next code point ends the scan. Here that
                // happens through the break at the bottom of the loop, which returns the count.
                if (codePoints != 64) {
                    if (b != 10 && b != 13 && ((b >= 0 && b < 32) || (127 <= b && b < 160)) || b == 65533) {
                        return -1;
                    }
                    charCount += b < 65536 ? 1 : 2;
                    index++;
                    // Run through the following ASCII bytes
                    while (true) {
                        codePoints = nextCodePoints;
                        if (index >= length) {
                            break;
                        }
                        byte next = bytes[index];
                        // A negative byte ends the ASCII run and goes back to the outer loop's
                        // multi-byte handling, with codePoints already updated.
                        if (next < 0) {
                            break;
                        }
                        index++;
                        nextCodePoints = codePoints + 1;
                        // Example: 70 ASCII letters return 64, because the 65th letter arrives
                        // with codePoints at 64.
                        if (codePoints == 64) {
                            return charCount;
                        }
                        if (next != 10 && next != 13 && ((next >= 0 && next < 32) || (127 <= next && next < 160)) || next == 65533) {
                            return -1;
                        }
                        charCount += next < 65536 ? 1 : 2;
                    }
                    continue;
                }
            } else {
                // The lead byte is sign-extended, so b >> 5 == -2 means 110xxxxx (two bytes), b >>
                // 4 == -2 means 1110xxxx (three) and b >> 3 == -2 means 11110xxx (four). Any other
                // negative byte, such as a lone continuation byte, is rejected.
                if (b >> 5 != -2) {
                    int nextCodePoints;
                    if (b >> 4 == -2) {
                        int thirdIndex = index + 2;
                        // A failed check inside a multi-byte sequence returns -1 unless 64 code
                        // points are already counted. In that case the count so far is returned
                        // and the rest is not inspected.
                        if (length <= thirdIndex) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        byte second = bytes[index + 1];
                        // (x & 192) == 128 tests for a 10xxxxxx continuation byte.
                        if ((second & 192) != 128) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        byte third = bytes[thirdIndex];
                        if ((third & 192) != 128) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        // The XOR constant cancels the sign extension and the marker bits of all
                        // three bytes; E2 82 AC yields 0x20AC.
                        int codePoint = b << 12 ^ (third ^ -123008 ^ second << 6);
                        // Values below 2048 are overlong and 55296 to 57343 are surrogates; both
                        // are rejected.
                        if (codePoint < 2048) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        if (55296 <= codePoint && codePoint < 57344) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        nextCodePoints = codePoints + 1;
                        if (codePoints == 64) {
                            return charCount;
                        }
                        // Decoded values are also rejected for C0 controls other than LF and CR,
                        // for 127 to 159, and for U+FFFD. Three bytes carry at most 16 bits, so
                        // this adds one char.
                        if (codePoint != 10 && codePoint != 13 && ((codePoint >= 0 && codePoint < 32) || (127 <= codePoint && codePoint < 160)) || codePoint == 65533) {
                            return -1;
                        }
                        charCount += codePoint < 65536 ? 1 : 2;
                        Unit unit = Unit.INSTANCE;
                        index += 3;
                    } else {
                        if (b >> 3 != -2) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        int fourthIndex = index + 3;
                        if (length <= fourthIndex) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        byte second = bytes[index + 1];
                        if ((second & 192) != 128) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        byte third = bytes[index + 2];
                        if ((third & 192) != 128) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        byte fourth = bytes[fourthIndex];
                        if ((fourth & 192) != 128) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        int codePoint = b << 18 ^ (fourth ^ 3678080 ^ third << 6 ^ second << 12);
                        // Accepted four-byte values lie from 65536 to 1114111 outside the
                        // surrogates, so each adds two chars, one surrogate pair.
                        if (codePoint > 1114111) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        if (55296 <= codePoint && codePoint < 57344) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        if (codePoint < 65536) {
                            if (codePoints != 64) {
                                return -1;
                            }
                            return charCount;
                        }
                        nextCodePoints = codePoints + 1;
                        if (codePoints == 64) {
                            return charCount;
                        }
                        if (codePoint != 10 && codePoint != 13 && ((codePoint >= 0 && codePoint < 32) || (127 <= codePoint && codePoint < 160)) || codePoint == 65533) {
                            return -1;
                        }
                        charCount += codePoint < 65536 ? 1 : 2;
                        Unit unit = Unit.INSTANCE;
                        index += 4;
                    }
                    codePoints = nextCodePoints;
                    continue;
                }
                int secondIndex = index + 1;
                // A two-byte lead at the end of input is rejected, or ends the scan at the limit.
                if (length <= secondIndex) {
                    if (codePoints != 64) {
                        return -1;
                    }
                } else {
                    byte second = bytes[secondIndex];
                    if ((second & 192) == 128) {
                        // Example: C3 A9 gives -3904 ^ (-87 ^ 3968) = 233 (U+00E9), which adds one
                        // char; results below 128 are overlong and rejected.
                        int codePoint = b << 6 ^ (second ^ 3968);
                        if (codePoint < 128) {
                            if (codePoints != 64) {
                                return -1;
                            }
                        } else if (codePoints != 64) {
                            if (codePoint != 10 && codePoint != 13 && ((codePoint >= 0 && codePoint < 32) || (127 <= codePoint && codePoint < 160)) || codePoint == 65533) {
                                return -1;
                            }
                            charCount += codePoint < 65536 ? 1 : 2;
                            Unit unit = Unit.INSTANCE;
                            index += 2;
                            codePoints++;
                            continue;
                        }
                    } else if (codePoints != 64) {
                        return -1;
                    }
                }
            }
            // Reached only with codePoints at 64 in a branch that did not return, so the count so
            // far is the answer.
            break;
        }
        return charCount;
    }

    /**
     * Accepts 0-9, a-f and A-F: 'c' - 'W' gives 12 and 'F' - '7' gives 15. Any other char throws
     * IllegalArgumentException naming it.
     */
    public static final int hexDigitValue(char c) {
        int i;
        if ('0' <= c && c < ':') {
            i = c - '0';
        } else if ('a' <= c && c < 'g') {
            i = c - 'W';
        } else if (!('A' <= c && c < 'G')) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        } else {
            i = c - '7';
        }
        return i;
    }
}
