/*
 * Tests Mp4Util.fixMoovHeader, which splits an MP4 file into a header buffer and a media buffer,
 * both XOR-masked and starting with the same timestamp. The header buffer holds six offset ints
 * and the ftyp and moov payloads; the media buffer holds the mdat payload. The helpers build
 * minimal ftyp, moov and mdat files whose mdat size is a 32-bit value, a 64-bit value, or zero.
 */
package com.baidu.liantian.n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class Mp4UtilTest {
    private static final byte[] FTYP = "isom\0\0\2\0mp41".getBytes();
    private static final byte[] MOOV = "moov-payload-bytes".getBytes();
    private static final byte[] MDAT = "mdat payload: the media samples".getBytes();

    /** A box with a 32-bit size, or with size 1 and a 64-bit size after the type. */
    private static byte[] box(String type, byte[] payload, boolean largeSize) {
        // The header is 8 bytes normally and 16 with a large size. For example, the 31-byte MDAT
        // payload gives a box of 39 or 47 bytes.
        int header = largeSize ? 16 : 8;
        ByteBuffer buffer = ByteBuffer.allocate(header + payload.length);
        // With a large size the 32-bit field is 1, the MP4 marker that says the real size follows
        // the type as a 64-bit value.
        buffer.putInt(largeSize ? 1 : header + payload.length).put(type.getBytes());
        if (largeSize) {
            buffer.putLong(header + payload.length);
        }
        return buffer.put(payload).array();
    }

    private static byte[] mp4(boolean largeMdat) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(box("ftyp", FTYP, false));
        out.writeBytes(box("moov", MOOV, false));
        out.writeBytes(box("mdat", MDAT, largeMdat));
        return out.toByteArray();
    }

    /**
     * Works on a copy of the range, so the buffer under test is never changed, and applying the
     * same key unmasks it.
     */
    private static byte[] xor(byte[] bytes, int from, int to, byte key) {
        byte[] copy = Arrays.copyOfRange(bytes, from, to);
        return Mp4Util.xor(copy, 0, copy.length, key);
    }

    @Test(timeout = 10000)
    public void fixMoovHeaderSplitsHeaderAndMediaData() throws Exception {
        // The last file's mdat has size 0: it runs to the end of the file.
        byte[] sizeZeroMdat = ByteBuffer.wrap(mp4(false)).putInt(16 + FTYP.length + MOOV.length, 0).array();
        for (byte[] file : new byte[][]{mp4(false), mp4(true), sizeZeroMdat}) {
            byte[][] parts = Mp4Util.fixMoovHeader(file);
            byte[] info = parts[0];
            byte[] media = parts[1];
            // ftyp is an 8-byte header plus a 12-byte payload, so moov starts at 20, and mdat
            // starts at 20 + 8 + 18 = 46.
            int firstBox = 8 + FTYP.length;
            int moovOffset = firstBox;
            int mdatOffset = moovOffset + 8 + MOOV.length;
            // block is six 4-byte ints plus the two payloads, 24 + 12 + 18 = 54. So info is 8 + 54
            // + 32 = 94 bytes and media is 8 + 31 + 32 = 71.
            int block = 24 + FTYP.length + MOOV.length;
            assertEquals(8 + block + 32, info.length);
            assertEquals(8 + MDAT.length + 32, media.length);
            // Both buffers start with the same little-endian timestamp.
            long time = ByteBuffer.wrap(info).order(ByteOrder.LITTLE_ENDIAN).getLong();
            assertEquals(time, ByteBuffer.wrap(media).order(ByteOrder.LITTLE_ENDIAN).getLong());
            assertEquals(System.currentTimeMillis(), time, 60000);

            // The first timestamp byte, info[0], is the mask key for the header block, and info[1]
            // is the key for the media payload.
            byte[] plainInfo = xor(info, 8, 8 + block, info[0]);
            ByteBuffer header = ByteBuffer.wrap(plainInfo);
            // The expected ints are 36, the file length, 20 and 26 for moov, then 46 and the
            // length from mdat to the end of the file. That last value is 39, 47 and 39 for the
            // three files, so a size-zero mdat is measured to the end of the file.
            int[] expected = {firstBox + 16, file.length, moovOffset, 8 + MOOV.length, mdatOffset,
                    file.length - mdatOffset};
            for (int value : expected) {
                assertEquals(value, header.getInt());
            }
            assertArrayEquals(FTYP, Arrays.copyOfRange(plainInfo, 24, 24 + FTYP.length));
            assertArrayEquals(MOOV, Arrays.copyOfRange(plainInfo, 24 + FTYP.length, block));
            assertArrayEquals(MDAT, xor(media, 8, 8 + MDAT.length, info[1]));
            // The first digest slot of the media buffer holds the plain block's MD5, keyed by file byte 8.
            byte[] digest = MessageDigest.getInstance("MD5").digest(plainInfo);
            assertArrayEquals(digest, xor(media, 8 + MDAT.length, 24 + MDAT.length, file[8]));
        }
    }

    @Test
    public void fixMoovHeaderRejectsShortOrTruncatedInput() {
        // Three bytes cannot hold even one box header.
        assertNull(Mp4Util.fixMoovHeader(new byte[]{0, 0, 0}));
        byte[] file = mp4(false);
        // The mdat box now claims more bytes than the file holds.
        assertNull(Mp4Util.fixMoovHeader(Arrays.copyOf(file, file.length - 4)));
    }
}
