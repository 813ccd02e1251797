package io.talbevo.sdk.scanner.view;

import java.io.File;
import java.io.IOException;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Pictures for the back camera stand-in, drawn with OpenCV: documents lying on a dark table, lit
 * evenly, filling most of a 1280x720 frame. The passport's data page and the ID card's front are
 * pastel-coloured with a portrait on the left; the card's back is grey with its machine readable
 * zone. main(dir) writes them as JPEG files, as a camera would, for the start command.
 */
public final class ScanPictures {

    private static final Scalar INK = new Scalar(45, 40, 40);
    private static final Scalar LABEL = new Scalar(120, 110, 105);

    private ScanPictures() {
    }

    /** Writes passport.jpg, id-front.jpg, id-back.jpg, blank.jpg and dark.jpg into the directory args[0]. */
    public static void main(String[] args) throws IOException {
        nu.pattern.OpenCV.loadLocally();
        File dir = new File(args[0]);
        dir.mkdirs();
        jpeg(passport(), new File(dir, "passport.jpg"));
        jpeg(idCardFront(), new File(dir, "id-front.jpg"));
        jpeg(idCardBack(), new File(dir, "id-back.jpg"));
        jpeg(blank(), new File(dir, "blank.jpg"));
        jpeg(dark(), new File(dir, "dark.jpg"));
    }

    private static void jpeg(File png, File to) {
        Mat picture = Imgcodecs.imread(png.getPath());
        Imgcodecs.imwrite(to.getPath(), picture, new org.opencv.core.MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, 85));
        picture.release();
        png.delete();
    }

    /** The ICAO specimen passport's data page (TD3 proportions), as in stubs/server/sample-document.properties. */
    public static File passport() throws IOException {
        Mat frame = table();
        Rect page = centred(frame, 900, 634);
        paper(frame, page, new Scalar(230, 200, 160), new Scalar(200, 140, 150));
        portrait(frame, new Rect(page.x + 40, page.y + 120, 230, 300));
        fields(frame, page.x + 310, page.y + 90, "Type / Code", "P   UTO", "Passport No.", "L898902C3", "Surname", "ERIKSSON",
            "Given names", "ANNA MARIA", "Nationality", "UTOPIAN", "Date of birth", "12 AUG 1974", "Sex / Place of birth",
            "F   ZENITH", "Date of expiry", "31 DEC 2034");
        zone(frame, page.x + 40, page.y + 520, new String[] {"P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F3412318ZE184226B<<<<<18"});
        return write(noisy(frame), "passport");
    }

    /** An ID card's front (TD1 proportions): portrait on the left, the holder's fields beside it. */
    public static File idCardFront() throws IOException {
        Mat frame = table();
        Rect card = centred(frame, 900, 567);
        paper(frame, card, new Scalar(150, 215, 225), new Scalar(190, 150, 120));
        portrait(frame, new Rect(card.x + 40, card.y + 130, 220, 290));
        fields(frame, card.x + 300, card.y + 80, "Identity card", "UTOPIA", "Surname", "ERIKSSON", "Given names", "ANNA MARIA",
            "Date of birth", "12 AUG 1974", "Sex / Nationality", "F   UTOPIAN", "Document No. / Expiry", "D23145890   31 DEC 2034");
        return write(noisy(frame), "id-front");
    }

    /** The same card's back: grey, an address block and the three-line zone. */
    public static File idCardBack() throws IOException {
        Mat frame = table();
        Rect card = centred(frame, 900, 567);
        paper(frame, card, new Scalar(196, 196, 194), new Scalar(150, 152, 150));
        fields(frame, card.x + 40, card.y + 60, "Address", "12 HARBOUR ROAD, ZENITH", "Height", "168 CM",
            "Authority", "CITY OF ZENITH");
        zone(frame, card.x + 40, card.y + 380, new String[] {"I<UTOD231458907<<<<<<<<<<<<<<<",
            "7408122F3412318UTO<<<<<<<<<<<4", "ERIKSSON<<ANNA<MARIA<<<<<<<<<<"});
        return write(noisy(frame), "id-back");
    }

    /** A blank white card on the table: found and well lit, but nothing on it is sharp. */
    public static File blank() throws IOException {
        Mat frame = table();
        Imgproc.rectangle(frame, centred(frame, 900, 567), new Scalar(225, 225, 225), Imgproc.FILLED);
        return write(noisy(frame), "blank");
    }

    /** A grey passport page on a black table in a dim room: found, but too dark. */
    public static File dark() throws IOException {
        Mat frame = new Mat(720, 1280, CvType.CV_8UC3, new Scalar(0, 0, 0));
        Imgproc.rectangle(frame, new Point(140, 60), new Point(1140, 660), new Scalar(128, 128, 128), Imgproc.FILLED);
        return write(frame, "dark");
    }

    private static Mat table() {
        return new Mat(720, 1280, CvType.CV_8UC3, new Scalar(32, 44, 62));
    }

    private static Rect centred(Mat frame, int width, int height) {
        return new Rect((frame.cols() - width) / 2, (frame.rows() - height) / 2, width, height);
    }

    /** The page in its base colour, with a fine guilloche of wavy lines in a second colour. */
    private static void paper(Mat frame, Rect page, Scalar base, Scalar pattern) {
        Imgproc.rectangle(frame, page, base, Imgproc.FILLED);
        for (int k = 0; k < 90; k++) {
            Point last = null;
            for (int x = 0; x <= page.width; x += 6) {
                double y = page.y + 6 + k * page.height / 90.0 + 9 * Math.sin(x / (37.0 + k % 7) + k);
                Point p = new Point(page.x + x, Math.min(page.y + page.height - 2, y));
                if (last != null) Imgproc.line(frame, last, p, pattern, 1, Imgproc.LINE_AA);
                last = p;
            }
        }
    }

    /** A head and shoulders on a pale ground. */
    private static void portrait(Mat frame, Rect box) {
        Imgproc.rectangle(frame, box, new Scalar(205, 200, 196), Imgproc.FILLED);
        Point centre = new Point(box.x + box.width / 2.0, box.y + box.height * 0.42);
        Imgproc.ellipse(frame, new Point(centre.x, box.y + box.height), new Size(box.width * 0.45, box.height * 0.22),
            0, 180, 360, new Scalar(90, 70, 60), Imgproc.FILLED);
        Imgproc.ellipse(frame, new Point(centre.x, centre.y - box.height * 0.05), new Size(box.width * 0.3, box.height * 0.28),
            0, 0, 360, new Scalar(50, 55, 70), Imgproc.FILLED);
        Imgproc.ellipse(frame, centre, new Size(box.width * 0.24, box.height * 0.25), 0, 0, 360, new Scalar(140, 165, 205), Imgproc.FILLED);
        for (int side : new int[] {-1, 1}) {
            Imgproc.ellipse(frame, new Point(centre.x + side * box.width * 0.1, centre.y - box.height * 0.04),
                new Size(box.width * 0.045, box.height * 0.018), 0, 0, 360, new Scalar(60, 60, 70), Imgproc.FILLED);
        }
        Imgproc.ellipse(frame, new Point(centre.x, centre.y + box.height * 0.13), new Size(box.width * 0.08, box.height * 0.02),
            0, 0, 360, new Scalar(90, 90, 150), Imgproc.FILLED);
    }

    /** Label and value lines, given as label, value, label, value, ... */
    private static void fields(Mat frame, int x, int y, String... labelsAndValues) {
        for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
            int line = y + i * 25;
            Imgproc.putText(frame, labelsAndValues[i], new Point(x, line), Imgproc.FONT_HERSHEY_SIMPLEX, 0.45, LABEL, 1, Imgproc.LINE_AA);
            Imgproc.putText(frame, labelsAndValues[i + 1], new Point(x, line + 24), Imgproc.FONT_HERSHEY_SIMPLEX, 0.8, INK, 2, Imgproc.LINE_AA);
        }
    }

    /** The machine readable zone. */
    private static void zone(Mat frame, int x, int y, String[] lines) {
        for (int i = 0; i < lines.length; i++) {
            Imgproc.putText(frame, lines[i], new Point(x, y + i * 50), Imgproc.FONT_HERSHEY_PLAIN, 1.75, INK, 2, Imgproc.LINE_AA);
        }
    }

    /** A little sensor noise. */
    private static Mat noisy(Mat frame) {
        Mat noise = new Mat(frame.size(), CvType.CV_16SC3);
        Core.setRNGSeed(11);
        Core.randn(noise, 0, 2);
        Mat signed = new Mat();
        frame.convertTo(signed, CvType.CV_16SC3);
        Core.add(signed, noise, signed);
        signed.convertTo(frame, CvType.CV_8UC3);
        noise.release();
        signed.release();
        return frame;
    }

    private static File write(Mat frame, String name) throws IOException {
        File file = File.createTempFile(name, ".png");
        file.deleteOnExit();
        Imgcodecs.imwrite(file.getPath(), frame);
        frame.release();
        return file;
    }
}
