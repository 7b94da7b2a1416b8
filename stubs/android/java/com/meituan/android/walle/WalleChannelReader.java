package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for Walle's WalleChannelReader: reads the channel written into the app's own APK (at
 * context.getPackageCodePath()). Walle keeps it in the APK Signing Block, the block just before
 * the zip central directory that signature scheme v2 adds, as the value of the ID-value pair with
 * ID 0x71777777: a UTF-8 JSON object whose "channel" entry is the channel name.
 */
public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /**
     * The APK's channel, or defaultChannel when it has none or can't be read.
     */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            String channel = readChannel(new File(context.getPackageCodePath()));
            return channel != null ? channel : defaultChannel;
        } catch (IOException | JSONException | RuntimeException e) {
            return defaultChannel;
        }
    }

    private static String readChannel(File apk) throws IOException, JSONException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = findCentralDirOffset(file);
            // The block ends with its size (uint64) and the 16-byte magic, right before the central directory.
            if (centralDirOffset < 24 + 8) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!Arrays.equals(magic, SIGNING_BLOCK_MAGIC)) {
                return null;
            }
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0) {
                return null;
            }
            // Pairs lie between the leading size field and the trailing size + magic.
            ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                int valueLength = (int) (length - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    JSONObject info = new JSONObject(new String(value, StandardCharsets.UTF_8));
                    return info.optString("channel", null);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    /**
     * Finds the zip End of Central Directory record (searching back over a comment of up to 64 KB)
     * and returns the central directory offset it gives.
     */
    private static long findCentralDirOffset(RandomAccessFile file) throws IOException {
        long fileLength = file.length();
        if (fileLength < EOCD_MIN_SIZE) {
            throw new IOException("Not a zip file");
        }
        int searchLength = (int) Math.min(fileLength, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(file, fileLength - searchLength, searchLength);
        for (int i = searchLength - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                int commentLength = tail.getShort(i + 20) & 0xffff;
                if (i + EOCD_MIN_SIZE + commentLength == searchLength) {
                    return tail.getInt(i + 16) & 0xffffffffL;
                }
            }
        }
        throw new IOException("No zip End of Central Directory");
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
