/*
 * Makes a one-colour 48-by-48 RGB PNG from the name's hash: rows, each after a zero filter byte,
 * deflate into IDAT; chunks end with a CRC of type and data.
 */
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the stand-in for the app's API server: the pictures the data names (logos, posters,
 * photos) are served as small one-colour PNGs, the colour taken from the file name.
 */
final class Images {

    private static final int SIZE = 48;

    private Images() {
    }

    static byte[] png(String name) {
        int rgb = 0x303030 | name.hashCode() & 0x9f9f9f;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(rows)) {
            for (int y = 0; y < SIZE; y++) {
                zip.write(0);
                for (int x = 0; x < SIZE; x++) {
                    zip.write(rgb >> 16);
                    zip.write(rgb >> 8);
                    zip.write(rgb);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(SIZE).putInt(SIZE).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", rows.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
