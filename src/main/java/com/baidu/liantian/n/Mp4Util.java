/*
 * Splits an MP4 byte array into two protected buffers: one with the box layout, the tail of the
 * first box and the moov payload, the other with the mdat payload. fixMoovHeader walks the
 * top-level boxes with readInt and copies the chosen ranges behind a shared timestamp. It then
 * chains MD5 digests between the buffers and XOR-masks data and digests in a fixed sequence.
 */
package com.baidu.liantian.n;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Mp4Util {
    /**
     * Returns the digest length written, 16 for MD5, or -1 for null or empty input; an output slot
     * shorter than 16 bytes makes the DigestException surface unchecked.
     */
    public static int md5(byte[] bytes, int offset, int length, byte[] output, int outputOffset, int outputLength) {
        if (bytes != null) {
            if (bytes.length < 1) {
                return -1;
            } else {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(bytes, offset, length);
                    return messageDigest.digest(output, outputOffset, outputLength);
                } catch (NoSuchAlgorithmException | DigestException throwable) {
                    throw new RuntimeException("NoSuchAlgorithmException", throwable);
                }
            }
        }
        return -1;
    }

    /**
     * Works in place and returns the same array; only the low 8 bits of value matter, because each
     * result is narrowed back to a byte.
     */
    public static byte[] xor(byte[] bytes, int offset, int length, int value) {
        for (int index = offset; index < offset + length; index++) {
            bytes[index] ^= value;
        }
        return bytes;
    }

    /**
     * The third argument is a count, not an end index: copyOfRange(b, 4, 4) copies b[4] through
     * b[7].
     */
    public static byte[] copyOfRange(byte[] bytes, int start, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(bytes, start, copy, 0, length);
        return copy;
    }

    /**
     * Splits the file into two buffers. [0] holds six header ints, the bytes after the first box
     * header and the moov payload. [1] holds the mdat payload. Both start with the same
     * little-endian timestamp and end with two 16-byte digest slots. Returns null for input under
     * 4 bytes, a box header cut off or a box running past the end.
     */
    public static byte[][] fixMoovHeader(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length < 4) {
            return null;
        } else {
            int length = bytes.length;
            // the first box's size is the offset of the box after it
            int dataOffset = readInt(bytes, 0);
            // Bytes of the first box past its 8-byte header; a 32-byte first box gives 24.
            int offset1 = dataOffset - 8;
            // Size of the block before the moov payload: six 4-byte ints plus offset1, so 24 +
            // (dataOffset - 8); a 32-byte first box gives 48.
            int offset2 = dataOffset + 16;
            int moovOffset = 0;
            int moovSize = 0;
            int mdatOffset = 0;
            int mdatSize = 0;
            int moovDataSize = 0;
            int mdatDataSize = 0;
            while (dataOffset < length) {
                int boxSize = readInt(bytes, dataOffset);
                int extraHeader = 8;
                if (boxSize == 1) {
                    // size 1: a 64-bit size follows the box type
                    int largeSizeOffset = dataOffset + 8;
                    long largeSize = -1L;
                    if (bytes.length - largeSizeOffset >= 8) {
                        byte[] sizeBytes = copyOfRange(bytes, largeSizeOffset, 8);
                        if (sizeBytes.length == 8) {
                            ByteBuffer byteBuffer = ByteBuffer.wrap(sizeBytes, 0, 8);
                            byteBuffer.order(ByteOrder.BIG_ENDIAN);
                            largeSize = byteBuffer.getLong();
                        }
                    }
                    // Only the low 32 bits are kept; the value stays -1 when fewer than 8 size
                    // bytes remain.
                    boxSize = (int) largeSize;
                } else {
                    extraHeader = 0;
                    // size 0: the box runs to the end of the file
                    if (boxSize == 0) {
                        boxSize = length - dataOffset;
                    }
                }
                int typeOffset = dataOffset + 4;
                String boxType;
                if (bytes.length - typeOffset < 4) {
                    // a box header cut off by the end of the file
                    return null;
                } else {
                    boxType = new String(copyOfRange(bytes, typeOffset, 4));
                }
                switch (boxType) {
                    case "mdat":
                        // A later box of the same type overwrites these, so the last mdat or moov
                        // wins; a missing one leaves offset and size at 0 and yields an empty
                        // payload.
                        mdatDataSize = boxSize - 8 - extraHeader;
                        mdatSize = boxSize;
                        mdatOffset = dataOffset;
                        break;
                    case "moov":
                        moovDataSize = boxSize - 8 - extraHeader;
                        moovSize = boxSize;
                        moovOffset = dataOffset;
                        break;
                    default:
                        break;
                }
                dataOffset += boxSize;
            }

            if (moovOffset + moovSize > length) {
                return null;
            } else if (mdatOffset + mdatSize > length) {
                return null;
            } else {
                byte[][] arrays = new byte[2][];
                long timestamp = System.currentTimeMillis();
                int moovBlockLength = moovDataSize + offset2;
                // Layout: an 8-byte little-endian timestamp, six big-endian ints, the first box's
                // tail, the moov payload, then two zeroed 16-byte slots; a 32-byte first box and a
                // 1000-byte moov payload give 1048 + 40 = 1088 bytes.
                byte[] safeInfo = ByteBuffer.allocate(moovBlockLength + 40).order(ByteOrder.LITTLE_ENDIAN)
                        .putLong(timestamp).order(ByteOrder.BIG_ENDIAN).putInt(offset2).putInt(length)
                        .putInt(moovOffset).putInt(moovSize).putInt(mdatOffset).putInt(mdatSize)
                        .put(bytes, 8, offset1).put(bytes,
                                moovOffset + (moovSize - moovDataSize), moovDataSize).putLong(0L).putLong(0L).array();
                // Timestamp, mdat payload and two zeroed 16-byte slots, mdatDataSize + 40 bytes in
                // all.
                byte[] mediaData = ByteBuffer.allocate(mdatDataSize + 40).
                        order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).put(bytes,
                                mdatOffset + (mdatSize - mdatDataSize), mdatDataSize).putLong(0L).putLong(0L).array();
                // Each digest covers the other buffer's data as it stands at that step, so
                // reordering these calls changes every digest. safeInfo[0] and safeInfo[1] stay
                // usable as keys because XOR ranges start at index 8.
                int mdatDigestOffset = mdatDataSize + 8;
                md5(safeInfo, 8, moovBlockLength, mediaData, mdatDigestOffset, 16);
                // The key safeInfo[0] is the lowest byte of the little-endian timestamp, so this
                // masking changes with the time of the call.
                xor(safeInfo, 8, moovBlockLength, safeInfo[0]);
                xor(mediaData, mdatDigestOffset, 16, bytes[8]);
                int moovDigestOffset = moovBlockLength + 8;
                md5(mediaData, 8, mdatDataSize, safeInfo, moovDigestOffset, 16);
                xor(mediaData, 8, mdatDataSize, safeInfo[1]);
                xor(safeInfo, moovDigestOffset, 16, bytes[10]);
                int mdatTrailerOffset = mdatDataSize + 24;
                int moovTrailerOffset = moovBlockLength + 24;
                // These trailer digests cover each buffer from index 0, so they include the
                // timestamp and the already masked first slot.
                md5(safeInfo, 0, moovTrailerOffset, mediaData, mdatTrailerOffset, 16);
                xor(mediaData, mdatTrailerOffset, 16, bytes[4]);
                md5(mediaData, 0, mdatTrailerOffset, safeInfo, moovTrailerOffset, 16);
                arrays[0] = safeInfo;
                arrays[1] = mediaData;
                // Masking after the assignment still reaches arrays[0], which refers to the same
                // array.
                xor(safeInfo, moovTrailerOffset, 16, bytes[6]);

                return arrays;
            }
        }
    }

    public static int readInt(byte[] bytes, int position) {
        if (bytes.length - position < 4) {
            return -1;
        } else {
            bytes = copyOfRange(bytes, position, 4);
            if (bytes.length != 4) {
                return -1;
            } else {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, 0, 4);
                byteBuffer.order(ByteOrder.BIG_ENDIAN);
                return byteBuffer.getInt();
            }
        }
    }
}
