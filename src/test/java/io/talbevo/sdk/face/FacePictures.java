package io.talbevo.sdk.face;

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
 * Pictures for the front camera stand-in, drawn with OpenCV: a face looking at the camera, and a wall.
 * main(dir) writes them as JPEG files, as a camera would, for the start command.
 */
public final class FacePictures {

    private FacePictures() {
    }

    /** Writes face.jpg and noface.jpg into the directory args[0]. */
    public static void main(String[] args) throws IOException {
        nu.pattern.OpenCV.loadLocally();
        File dir = new File(args[0]);
        dir.mkdirs();
        jpeg(face(), new File(dir, "face.jpg"));
        jpeg(wall(), new File(dir, "noface.jpg"));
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
        Mat frame = new Mat(480, 640, CvType.CV_8UC3, new Scalar(140, 150, 160));
        Imgproc.ellipse(frame, new Point(320, 240), new Size(140, 110), 0, 0, 360, new Scalar(130, 155, 185), Imgproc.FILLED);
        for (int x : new int[] {229, 411}) {
            Imgproc.ellipse(frame, new Point(x, 171), new Size(28, 14), 0, 0, 360, new Scalar(225, 225, 225), Imgproc.FILLED);
            Imgproc.circle(frame, new Point(x, 171), 11, new Scalar(40, 50, 60), Imgproc.FILLED);
        }
        Imgproc.ellipse(frame, new Point(320, 309), new Size(40, 12), 0, 0, 360, new Scalar(60, 60, 140), Imgproc.FILLED);
        return write(noisy(frame), "face");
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
