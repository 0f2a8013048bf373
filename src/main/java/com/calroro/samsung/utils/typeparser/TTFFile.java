/*
 * Reads a whole TrueType font into memory and pulls out the text of name id 0 from its 'name'
 * table, leaving the notice empty when no such table or record exists. open buffers the stream,
 * parse walks the table directory to find 'name', and readNameTable decodes the matching record by
 * platform.
 */
package com.calroro.samsung.utils.typeparser;

import com.calroro.samsung.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Reads the copyright notice (name id 0 of the 'name' table) of a TrueType font.
 */
public class TTFFile {

    private String mNotice = "";

    public static TTFFile open(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return open(in);
        } finally {
            IOUtils.closeStream(in);
        }
    }

    public static TTFFile open(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        TTFFile ttf = new TTFFile();
        try {
            ttf.parse(ByteBuffer.wrap(out.toByteArray()));
        } catch (RuntimeException e) {
            // Offsets past the buffer's end make ByteBuffer throw IndexOutOfBoundsException;
            // wrapping it gives callers one IOException for a malformed font.
            throw new IOException("not a TrueType font", e);
        }
        return ttf;
    }

    private void parse(ByteBuffer buf) {
        // numTables is the unsigned 16-bit value at byte 4; directory entries follow the 12-byte
        // header, 16 bytes each, tag first and table offset at byte 8, so entry 2 starts at 12 +
        // 2*16 = 44.
        int numTables = buf.getShort(4) & 0xffff;
        for (int i = 0; i < numTables; i++) {
            int entry = 12 + i * 16;
            if ("name".equals(new String(buf.array(), entry, 4, Charset.forName("US-ASCII")))) {
                readNameTable(buf, buf.getInt(entry + 8));
                return;
            }
        }
    }

    private void readNameTable(ByteBuffer buf, int table) {
        int count = buf.getShort(table + 2) & 0xffff;
        // Name records are 12 bytes each from table + 6; their string offsets count from the
        // storage area whose offset is stored at table + 4.
        int strings = table + (buf.getShort(table + 4) & 0xffff);
        for (int i = 0; i < count; i++) {
            int record = table + 6 + i * 12;
            int platformId = buf.getShort(record) & 0xffff;
            int nameId = buf.getShort(record + 6) & 0xffff;
            int length = buf.getShort(record + 8) & 0xffff;
            int offset = buf.getShort(record + 10) & 0xffff;
            if (nameId != 0) {
                continue;
            }
            // Windows (3) and Unicode (0) names are UTF-16BE; Macintosh (1) names are one byte a character.
            String charset = platformId == 1 ? "ISO-8859-1" : "UTF-16BE";
            mNotice = new String(buf.array(), strings + offset, length, Charset.forName(charset));
            // A Macintosh record is kept only until a later match replaces it; the first
            // non-Macintosh match ends the search.
            if (platformId != 1) {
                return;
            }
        }
    }

    public String getNotice() {
        return mNotice;
    }
}
