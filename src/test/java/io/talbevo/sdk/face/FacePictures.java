package io.talbevo.sdk.face;

import android.app.Activity;
import android.widget.TextView;
import io.talbevo.sdk.R;
import java.io.File;
import java.io.IOException;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Pictures for the front camera stand-in, drawn with OpenCV: a face looking at the camera, the same
 * face making each active-liveness gesture (turned, tilted, nearer, further), and a wall. main(dir)
 * writes them as JPEG files, as a camera would, for the start command.
 */
public final class FacePictures {

    private FacePictures() {
    }

    /** The gestures drawn, by the name of the action the face screen asks for. */
    public static final String[] GESTURES = {
        "FACE_TURN_LEFT", "FACE_TURN_RIGHT", "FACE_TILT_LEFT", "FACE_TILT_RIGHT", "FACE_MOVE_CLOSER", "FACE_MOVE_FURTHER"};

    /** The string each gesture's prompt shows, in the order of GESTURES. */
    private static final int[] PROMPTS = {
        R.string.uq_face_facial_recognition_face_turn_left, R.string.uq_face_facial_recognition_face_turn_right,
        R.string.uq_face_facial_recognition_face_tilt_left, R.string.uq_face_facial_recognition_face_tilt_right,
        R.string.uq_face_facial_recognition_face_too_far, R.string.uq_face_facial_recognition_face_too_close};

    /** The gesture that the face screen's active-liveness prompt asks for, or null when it shows none. */
    public static String prompted(Activity screen) {
        TextView prompt = screen.findViewById(R.id.faceMessageActiveLiveness);
        if (prompt == null || !prompt.isShown()) return null;
        for (int i = 0; i < GESTURES.length; i++) {
            if (screen.getString(PROMPTS[i]).contentEquals(prompt.getText())) return GESTURES[i];
        }
        return null;
    }

    /** Writes face.jpg, noface.jpg and one picture per gesture (e.g. face-turn-left.jpg) into the directory args[0]. */
    public static void main(String[] args) throws IOException {
        nu.pattern.OpenCV.loadLocally();
        File dir = new File(args[0]);
        dir.mkdirs();
        jpeg(face(), new File(dir, "face.jpg"));
        jpeg(wall(), new File(dir, "noface.jpg"));
        for (String gesture : GESTURES) {
            jpeg(gesture(gesture), new File(dir, gesture.toLowerCase().replace('_', '-') + ".jpg"));
        }
    }

    /** At quality 95: a lower quality smooths the skin's grain away, and the face-quality step finds the face blurred. */
    private static void jpeg(File png, File to) {
        Mat picture = Imgcodecs.imread(png.getPath());
        Imgcodecs.imwrite(to.getPath(), picture, new org.opencv.core.MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, 95));
        picture.release();
        png.delete();
    }

    /**
     * A 640x480 frame, evenly lit: a face in the middle (two open eyes in the upper corners of the
     * middle third, the mouth below), skin close to the wall behind it in brightness, a little sensor
     * noise over everything.
     */
    public static File face() throws IOException {
        return write(noisy(drawn(1, 0, 0)), "face");
    }

    /**
     * The face making the gesture named (see GESTURES): turned (eyes and mouth moved aside within
     * the face), tilted (its features turned about its centre), nearer or further (larger, smaller).
     */
    public static File gesture(String name) throws IOException {
        Mat frame;
        switch (name) {
            case "FACE_TURN_LEFT": frame = drawn(1, TURN, 0); break;
            case "FACE_TURN_RIGHT": frame = drawn(1, -TURN, 0); break;
            case "FACE_TILT_LEFT": frame = drawn(1, 0, -TILT); break;
            case "FACE_TILT_RIGHT": frame = drawn(1, 0, TILT); break;
            case "FACE_MOVE_CLOSER": frame = drawn(NEARER, 0, 0); break;
            case "FACE_MOVE_FURTHER": frame = drawn(FURTHER, 0, 0); break;
            default: throw new IllegalArgumentException(name);
        }
        return write(noisy(frame), name.toLowerCase());
    }

    private static final double TURN = 30, TILT = 15, NEARER = 1.5, FURTHER = 0.5;

    /**
     * The face at the given scale, its eyes and mouth moved aside by shift pixels and turned by
     * tilt degrees about its centre.
     */
    private static Mat drawn(double scale, double shift, double tilt) {
        Mat frame = new Mat(480, 640, CvType.CV_8UC3, new Scalar(140, 150, 160));
        Imgproc.ellipse(frame, new Point(320, 240), new Size(140 * scale, 110 * scale), 0, 0, 360, new Scalar(130, 155, 185), Imgproc.FILLED);
        for (int x : new int[] {-91, 91}) {
            Point eye = at(x, -69, scale, shift, tilt);
            Imgproc.ellipse(frame, eye, new Size(28 * scale, 14 * scale), -tilt, 0, 360, new Scalar(225, 225, 225), Imgproc.FILLED);
            Imgproc.circle(frame, eye, (int) Math.round(11 * scale), new Scalar(40, 50, 60), Imgproc.FILLED);
        }
        Imgproc.ellipse(frame, at(0, 69, scale, shift, tilt), new Size(40 * scale, 12 * scale), -tilt, 0, 360, new Scalar(60, 60, 140), Imgproc.FILLED);
        return frame;
    }

    /** The point (x, y) from the face's centre, scaled, turned by tilt degrees and moved aside by shift. */
    private static Point at(double x, double y, double scale, double shift, double tilt) {
        double a = Math.toRadians(-tilt);
        return new Point(320 + shift + scale * (x * Math.cos(a) - y * Math.sin(a)), 240 + scale * (x * Math.sin(a) + y * Math.cos(a)));
    }

    /** The same wall with nobody in front of it. */
    public static File wall() throws IOException {
        return write(noisy(new Mat(480, 640, CvType.CV_8UC3, new Scalar(140, 150, 160))), "wall");
    }

    private static Mat noisy(Mat frame) {
        Mat noise = new Mat(frame.size(), CvType.CV_16SC3);
        Core.setRNGSeed(7);
        Core.randn(noise, 0, 6);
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
