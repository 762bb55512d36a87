// Part of the replacement server (see ReplacementServer): placeholder pictures drawn in code.
package replacement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Every picture URL answers a solid-colour PNG. The colour follows the picture's name (so one place
 * keeps one colour) and the size follows the app's width/height parameters.
 */
final class Images {
    private static final int DEFAULT_SIZE = 96;
    private static final int MAX_SIZE = 1200;

    private Images() {
    }

    static MockResponse answer(ReplacementServer.Received r) {
        String name = r.path;
        if (r.param("photoid") != null) {
            name = name + r.param("photoid");
        }
        int width = size(r.param("width"), DEFAULT_SIZE);
        int height = size(r.param("height"), width);
        // Only the requested size is honoured: the pixels are one flat colour taken from the name,
        // never the content of the real picture at that address.
        byte[] png = png(width, height, colour(name));
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png));
    }

    private static int size(String value, int fallback) {
        try {
            int n = Integer.parseInt(value);
            return n <= 0 ? fallback : Math.min(n, MAX_SIZE);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A calm colour from the name: the hue comes from its hash, saturation and value are fixed. */
    static int colour(String name) {
        float hue = (name.hashCode() & 0x7fffffff) % 360 / 360f;
        float s = 0.45f;
        float v = 0.80f;
        int i = (int) (hue * 6);
        float f = hue * 6 - i;
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        float t = v * (1 - (1 - f) * s);
        float r;
        float g;
        float b;
        switch (i % 6) {
            case 0: r = v; g = t; b = p; break;
            case 1: r = q; g = v; b = p; break;
            case 2: r = p; g = v; b = t; break;
            case 3: r = p; g = q; b = v; break;
            case 4: r = t; g = p; b = v; break;
            default: r = v; g = p; b = q; break;
        }
        return ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
    }

    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    deflate.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[] {8, 2, 0, 0, 0});
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] payload) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.writeInt(payload.length);
        out.write(typeBytes);
        out.write(payload);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(payload);
        out.writeInt((int) crc.getValue());
    }
}
