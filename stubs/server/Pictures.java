// Part of the stand-in for the SDK's backend (see BackendStub): what it computes from the pictures
// the SDK uploads (document sides, live face images, chip portraits): their format, size, pixel
// dimensions and digest, whether a picture is blank, and how alike two pictures are. The likeness
// is the squared correlation of their 32x32 colour thumbnails (the share of their variation they
// have in common) mapped onto match levels 0..10: a plain picture comparison, not face
// recognition, which would outgrow every caller of the stand-in.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

final class Pictures {

    static final int SIDE = 32;

    private Pictures() {
    }

    static String format(byte[] b) {
        if (b == null || b.length < 4) return "EMPTY";
        if ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "JPEG";
        if ((b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "PNG";
        if (b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F') return "PDF";
        if ((b[0] == 0 && b[1] == 0 && b[2] == 0 && b[3] == 0x0C) || ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0x4F)) return "JPEG2000";
        return "UNKNOWN";
    }

    /** The decoded picture, or null when the JDK cannot decode it (JPEG 2000, PDF, garbage). */
    static BufferedImage decode(byte[] b) {
        if (b == null || b.length == 0) return null;
        try {
            return ImageIO.read(new ByteArrayInputStream(b));
        } catch (Exception e) {
            return null;
        }
    }

    static String sha256(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Format, byte size, digest and, when decodable, width and height. */
    static Map<String, Object> describe(byte[] b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("format", format(b));
        m.put("size", (long) (b == null ? 0 : b.length));
        if (b != null && b.length > 0) m.put("sha256", sha256(b));
        BufferedImage img = decode(b);
        if (img != null) {
            m.put("width", (long) img.getWidth());
            m.put("height", (long) img.getHeight());
        }
        return m;
    }

    /**
     * Where a picture differs from another of its size (a colour off by more than 32: more than a
     * re-encoding changes): the share of such pixels in percent and the box around them; null when
     * either cannot be decoded or their sizes differ.
     */
    static Map<String, Object> difference(byte[] a, byte[] b) {
        BufferedImage x = decode(a), y = decode(b);
        if (x == null || y == null || x.getWidth() != y.getWidth() || x.getHeight() != y.getHeight()) return null;
        int changed = 0, left = x.getWidth(), top = x.getHeight(), right = -1, bottom = -1;
        for (int j = 0; j < x.getHeight(); j++) {
            for (int i = 0; i < x.getWidth(); i++) {
                int p = x.getRGB(i, j), q = y.getRGB(i, j);
                boolean differs = false;
                for (int shift = 0; shift <= 16; shift += 8) {
                    differs |= Math.abs(((p >> shift) & 0xFF) - ((q >> shift) & 0xFF)) > 32;
                }
                if (!differs) continue;
                changed++;
                left = Math.min(left, i);
                top = Math.min(top, j);
                right = Math.max(right, i);
                bottom = Math.max(bottom, j);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("changedPercent", Math.round(changed * 1000.0 / (x.getWidth() * x.getHeight())) / 10.0);
        if (changed > 0) {
            Map<String, Object> box = new LinkedHashMap<>();
            box.put("x", (long) left);
            box.put("y", (long) top);
            box.put("width", (long) (right - left + 1));
            box.put("height", (long) (bottom - top + 1));
            m.put("changedRegion", box);
        }
        return m;
    }

    /** The picture averaged into SIDE x SIDE cells: red, green and blue planes one after the other. */
    static double[] thumbnail(BufferedImage img) {
        double[] sum = new double[3 * SIDE * SIDE];
        int[] count = new int[SIDE * SIDE];
        int w = img.getWidth(), h = img.getHeight();
        for (int y = 0; y < h; y++) {
            int cy = y * SIDE / h;
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x, y);
                int cell = cy * SIDE + x * SIDE / w;
                sum[cell] += (rgb >> 16) & 0xFF;
                sum[SIDE * SIDE + cell] += (rgb >> 8) & 0xFF;
                sum[2 * SIDE * SIDE + cell] += rgb & 0xFF;
                count[cell]++;
            }
        }
        for (int i = 0; i < sum.length; i++) {
            int n = count[i % (SIDE * SIDE)];
            sum[i] = n == 0 ? 0 : sum[i] / n;
        }
        return sum;
    }

    /**
     * The thumbnail less each colour plane's mean: its variation across the picture. (A picture's
     * colour cast, the planes' different means, is no variation: a plain wall has none.)
     */
    static double[] variation(double[] t) {
        double[] v = new double[t.length];
        int plane = SIDE * SIDE;
        for (int p = 0; p < t.length; p += plane) {
            double mean = 0;
            for (int i = p; i < p + plane; i++) mean += t[i];
            mean /= plane;
            for (int i = p; i < p + plane; i++) v[i] = t[i] - mean;
        }
        return v;
    }

    /** Standard deviation of the thumbnail's values within their planes; near 0 for a blank picture. */
    static double spread(double[] t) {
        double var = 0;
        for (double v : variation(t)) var += v * v;
        return Math.sqrt(var / t.length);
    }

    /** Match level 0..10 of two pictures: their thumbnails' squared correlation, negative counting as 0. */
    static int likeness(BufferedImage a, BufferedImage b) {
        double[] x = variation(thumbnail(a)), y = variation(thumbnail(b));
        double sxy = 0, sxx = 0, syy = 0;
        for (int i = 0; i < x.length; i++) {
            sxy += x[i] * y[i];
            sxx += x[i] * x[i];
            syy += y[i] * y[i];
        }
        if (sxx == 0 || syy == 0) return 0;
        double r = sxy / Math.sqrt(sxx * syy);
        return r <= 0 ? 0 : (int) Math.round(r * r * 10);
    }
}
