package x500;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values directly from the RFC 2253 string representation
 * of an X.500 name, instead of building a tree.
 * <p>
 * Uses {@code javax.security.auth.x500.X500Principal}.
 */
public final class X500NameParser {

    public final String dn;
    /**
     * Index of the next unread char. Readers leave it just past their token, normally on a
     * delimiter or at length.
     */
    public int cursor;
    public int tokenStart;
    /**
     * In readValue and readQuotedValue tokenEnd never passes cursor, which keeps the in-place
     * writes into chars from overwriting unread input.
     */
    public int tokenEnd;
    /**
     * Start of the latest space run in an unquoted value, kept so a trailing run can be cut off.
     */
    public int trailingEnd;
    /**
     * Working copy of dn. Unescaping writes each decoded char over the escape text it came from,
     * so after any read this no longer matches dn; getValue rebuilds it.
     */
    public char[] chars;
    public final int length;

    /**
     * Only the RFC 2253 string is kept here; chars is filled by getValue, so the reader methods
     * need a getValue call first.
     */
    public X500NameParser(X500Principal principal) {
        dn = principal.getName("RFC2253");
        length = dn.length();
    }

    /**
     * Reads an unquoted value up to ',', '+', ';' or the end, unescaping in place. Inner spaces
     * are kept and a trailing run is dropped: "a b  ," gives "a b".
     */
    private String readValue() {
        tokenEnd = tokenStart = cursor;
        while (cursor < length) {
            switch (chars[cursor]) {
                case ',':
                case '+':
                case ';':
                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                case '\\':
                    // escaped character
                    chars[tokenEnd++] = readEscapedChar();
                    // readEscapedChar leaves cursor on the last char of the escape; this moves
                    // past it.
                    cursor++;
                    break;
                case ' ':
                    // potential start of trailing whitespace (iff followed by ',', ';', '+' or end of string)
                    trailingEnd = tokenEnd;
                    // store the space character and advance the cursor
                    chars[tokenEnd++] = chars[cursor++];
                    // continue until end of whitespace run
                    while (cursor < length && chars[cursor] == ' '){
                        chars[tokenEnd++] = chars[cursor++]; // store space and progress
                    }
                    // check if we have end of string, ',', ';', or '+'
                    if (cursor == length ||
                        chars[cursor] == ',' || chars[cursor] == '+' || chars[cursor] == ';') {
                        // Cut at trailingEnd and leave cursor on the delimiter for getValue.
                        return new String(chars, tokenStart, trailingEnd - tokenStart);
                    }
                    // Spaces followed by more text stay in the value.
                    break;
                default:
                    chars[tokenEnd++] = chars[cursor++];
            }
        }
        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Called with cursor on the backslash. Special chars come back literally; anything else is
     * read as a hex-escaped UTF-8 byte sequence.
     */
    private char readEscapedChar() {
        // move to first char of escape sequence
        if (++cursor == length) throw new IllegalStateException("Unexpected end of DN: " + dn);

        switch (chars[cursor]) {
            case '"': case ',': case '+': case ';': case '<': case '>':
            case '\\': case ' ': case '=': case '*': case '#':
            case '%': case '_':
                // just return the given ASCII character
                return chars[cursor];

            default:
                // read hex value as utf-8 and return appropriate character
                return readUtf8Char();
        }
    }

    // reads a utf-8 character given as escaped hex pairs
    private char readUtf8Char() {
        // record the first hex byte as an integer
        int firstByte = hexByteAt(cursor);
        // cursor now sits on the second hex digit of the first byte.
        cursor++;

        if (firstByte < 0x80) return (char) firstByte; // 0-127 unchanged
        if (firstByte < 0xC0 || firstByte > 0xF7) return '?'; // continuation/invalid -> '?'

        // Example \C3\A9: 0xC3 keeps 0x03, continuation 0xA9 adds 0x29, giving (0x03 << 6) + 0x29
        // = 0xE9, 'é'.
        int value;
        int addtlBytes;
        if (firstByte <= 0xDF) {
            // 110-bit header, one continuation byte (11 bits of data)
            value = firstByte & 0x1F; // 00..0011111 (remove header '110')
            addtlBytes = 1;
        } else if (firstByte <= 0xEF) {
            // 1110-bit header, two continuation bytes (16 bits of data)
            value = firstByte & 0xF; // 00...01111 (remove header '1110')
            addtlBytes = 2;
        } else {
            // 11110-bit header, three continuation bytes (21 bits of data)
            value = firstByte & 0x7; // 00.....111 (remove header '11110')
            addtlBytes = 3;
        }

        // add each continuation byte value into the final value
        int next;
        // Each continuation byte must be its own backslash escape directly after the previous
        // pair.
        for (int i = 0; i < addtlBytes; i++) {
            // advance to next byte
            cursor++;
            // check for next utf-8 escape sequence
            if (cursor == length || chars[cursor] != '\\') {
                // next byte is not escaped, or doesn't exist - bad utf-8
                return '?';
            }
            // move past the escape slash and record the next hex value as an integer
            cursor++;
            // hexByteAt throws if either digit is missing or not hex.
            next = hexByteAt(cursor);
            cursor++;
            // the continuation byte should begin with the bits '10'
            if ((next & 0xC0) == 0x80) {
                // add 6 bits of this hex value to the result
                // set bit-order accordingly
                value <<= 6;
                // strip the header '10'
                value += next & 0x3F; // 00..0111111
            } else {
                // invalid continuation byte
                return '?';
            }
        }

        return (char) value;
    }

    /**
     * Returns the value as written, '#' included, with A-F lowercased in the buffer; the hex is
     * not decoded into the result.
     */
    private String readHexValue() {
        // make sure there's '#' followed by at least four more characters
        if (cursor + 4 >= length) throw new IllegalStateException("Unexpected end of DN: " + dn);
        // store the beginning of hex value and advance cursor past the '#' character
        tokenStart = cursor++;

        while (true) {
            if (cursor == length) {
                tokenEnd = cursor;
                break;
            }
            switch (chars[cursor]) {
                case '+':
                case ',':
                case ';':
                    tokenEnd = cursor;
                    break;
                case ' ':
                    // A space ends the hex digits; the run is skipped so cursor lands on whatever
                    // follows.
                    tokenEnd = cursor++;
                    // continue until end of whitespace run
                    while (cursor < length && chars[cursor] == ' ') cursor++;
                    break;
                default:
                    // lowercase character
                    if (chars[cursor] >= 'A' && chars[cursor] <= 'F') {
                        chars[cursor] = (char) (chars[cursor] + 32); // lowercase it
                    }
                    cursor++;
                    continue;
            }
            break;
        }

        // Example "#0403": len 5, two hex pairs. "#040" and "#04030" both fail the check below.
        int len = tokenEnd - tokenStart;
        if (len < 5 /*#xxxx*/ || ((len) & 1) == 0 /*'#' plus whole hex pairs gives an odd length*/) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        byte[] hexVals = new byte[len / 2];
        int pos = tokenStart + 1;
        for (int i = 0; i < hexVals.length; i++) {
            hexVals[i] = (byte) hexByteAt(pos);
            pos += 2;
        }

        return new String(chars, tokenStart, len);
    }

    /**
     * Returns null when only spaces remain and throws when no '=' follows the type. Leaves cursor
     * on the first non-space char of the value.
     */
    private String readAttributeType() {
        // consume chars until end or '='

        // advance past whitespace
        while (cursor < length && chars[cursor] == ' ') cursor++;
        if (cursor == length) return null;
        // store start position and consume chars till '=' or ' '
        tokenStart = cursor++;
        while (cursor < length && chars[cursor] != '=' && chars[cursor] != ' ') cursor++;
        if (cursor >= length) throw new IllegalStateException("Unexpected end of DN: " + dn);

        tokenEnd = cursor; // pause here to store end position in case of trailing whitespace

        if (chars[cursor] == ' ') {
            // advance past whitespace
            while (cursor < length && chars[cursor] != '=' && chars[cursor] == ' ') cursor++;
            // current character must be '=' and we must not be at the end
            if (chars[cursor] != '=' || cursor == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }

        // advance past '='
        cursor++;
        // advance past subsequent whitespace
        while (cursor < length && chars[cursor] == ' ') cursor++;

        // strip an "OID." prefix from the attribute type
        if (tokenEnd - tokenStart > 4 && chars[tokenStart + 3] == '.' &&
                (chars[tokenStart] == 'O' || chars[tokenStart] == 'o') &&
                (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i') &&
                (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
            tokenStart += 4;
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Called with cursor on the opening quote. Delimiters inside the quotes are kept as text;
     * cursor ends past any spaces after the closing quote.
     */
    private String readQuotedValue() {
        // store start position of quoted value and move cursor accordingly
        tokenStart = ++cursor;
        // token end will keep track of the end of unescaped characters
        tokenEnd = tokenStart;

        // consume bytes until the next end quote
        while (true) {
            if (cursor == length) {
                // No closing quote before the end.
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
            if (chars[cursor] == '"') {
                // consume trailing whitespace
                while (++cursor < length && chars[cursor] == ' ');
                // return the string of unescaped characters
                return new String(chars, tokenStart, tokenEnd - tokenStart);
            } else if (chars[cursor] == '\\') {
                // readEscapedChar leaves cursor on the last char of the escape; the shared
                // increment below moves past it.
                chars[tokenEnd] = readEscapedChar();
            } else {
                // tokenEnd points to the beginning of the 'hole' created by the escaped characters
                // to fill the hole we write the next characters to it
                chars[tokenEnd] = chars[cursor];
            }
            cursor++;
            tokenEnd++;
        }
    }

    /**
     * Parses two hex digits of either case into 0..255, e.g. "e9" gives 14 * 16 + 9 = 233. Throws
     * instead of reading past the end.
     */
    private int hexByteAt(int firstHexDigitIdx) {
        // check end of string
        if (firstHexDigitIdx + 1 >= length) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        char curr;
        final int byteValue;

        // value of the high hex digit
        curr = chars[firstHexDigitIdx];
        if (curr >= '0' && curr <= '9') {
            byteValue = curr - ('0');
        } else if (curr >= 'a' && curr <= 'f') {
            byteValue = curr - ('a') + 0xA;
        } else if (curr >= 'A' && curr <= 'F') {
            byteValue = curr - ('A') + 0xA;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        // shift the high digit four bits and add the low digit
        curr = chars[firstHexDigitIdx + 1];
        if (curr >= '0' && curr <= '9') {
            return (byteValue << 4) + (curr - '0');
        }
        if (curr >= 'a' && curr <= 'f') {
            return (byteValue << 4) + (curr - 'a' + 0xA);
        }
        if (curr >= 'A' && curr <= 'F') {
            return (byteValue << 4) + (curr - 'A' + 0xA);
        }
        throw new IllegalStateException("Malformed DN: " + dn);
    }

    /**
     * Returns the first value whose type equals key ignoring case, across all RDNs and '+' parts,
     * with an OID. prefix removed first; null if nothing matches or the name is empty.
     */
    public String getValue(String key) {
        // Reset and recopy on every call, since earlier reads overwrote chars in place.
        cursor = tokenStart = tokenEnd = trailingEnd = 0;
        chars = dn.toCharArray();

        String attrType = readAttributeType();
        if (attrType == null) return null;

        while (true) {
            if (cursor == length) break;

            String value;
            switch (chars[cursor]) {
                case '#':
                    value = readHexValue();
                    break;
                case '"':
                    value = readQuotedValue();
                    break;
                case ',':
                case '+':
                case ';':
                    value = ""; // value is empty - just don't advance the cursor
                    break;
                default:
                    value = readValue();
            }
            // if this is the attribute type we're looking for, return the value
            if (key.equalsIgnoreCase(attrType)) {
                return value;
            }
            // stop at the end of the string, otherwise advance past ',', ';', and '+' delimiters
            if (cursor >= length) break; // time to wrap
            // '+' between parts of one RDN is treated like ','. Any other char after a value, such
            // as text after a closing quote, is malformed.
            if (chars[cursor] == ',' || chars[cursor] == ';' || chars[cursor] == '+') cursor++;
            else throw new IllegalStateException("Malformed DN: " + dn);

            attrType = readAttributeType();
            // a delimiter must be followed by another attribute type
            if (attrType == null) {
                // A trailing delimiter, as in "CN=a,", ends here.
                throw new IllegalStateException("Malformed DN: " + dn);
            }
        }

        return null;
    }

}
