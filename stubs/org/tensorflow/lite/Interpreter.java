// Stand-in for org.tensorflow.lite.Interpreter (TensorFlow Lite: its Java package is served, but its
// native runtime loads only on Android). It runs the SDK's placeholder models: small JSON files
// (src/main/assets/uq_scan/, uq_face/) that declare each input and output tensor (shape, dtype) and,
// for each output, which statistic of the input it carries. Every output value is computed from the
// contents of the input tensors of that run; nothing is fixed.
//
// Model file:
//   {"inputs":  [{"shape":[1,256,256,3], "dtype":"float32"}, ...],
//    "outputs": [{"shape":[1,256,256,1], "dtype":"float32", "op":"map", ...}, ...]}
// Output ops (the input is read as NHWC; "luma" is the mean over its channels):
//   map      per-pixel map: a statistic ("stat": mean | std | saturation) of the input window
//            ("window" pixels) around the matching input point, then clamp01(scale * (v - bias)),
//            optionally inverted ("invert").
//   softmax  class scores: softmax(scale * feature_k) over the listed "features" (see feature();
//            a term "const:x" is a bias, as in a model's last layer),
//            or over the mean luma of k equal horizontal bands when no features are listed.
//   sigmoid  per element: sigmoid(scale * (feature - bias)).
//   grid     detection grid [1, rows, cols, channels]: per cell the luma standard deviation; in
//            each declared region the cells nearest the region's maximum score highest (channel
//            0), channels 1..4 carry the centre offset and size of the region's high-contrast span,
//            channels 5.. the score of the class the region declares ("classes": one class, or two
//            picked by the cell contrast against "split").
package org.tensorflow.lite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON model description, not a TensorFlow Lite flatbuffer. The constructor turns each
 * declared input and output into a Tensor and keeps each output's JSON object as its spec.
 * runForMultipleInputsOutputs, which run calls with output index 0, flattens every input to floats
 * and wraps each in an Image whose integral tables are built on first use. For each requested
 * output index it then evaluates the spec's op and copies the floats into the caller's buffer or
 * array. close only sets a flag that run and the two tensor getters check, so both tensor counts
 * can still be read after closing.
 */
public final class Interpreter implements AutoCloseable {

    public static class Options {
        /**
         * Both options are only stored: the interpreter keeps them in a field that no computation
         * reads, unlike TensorFlow Lite, where they choose the XNNPACK delegate and the number of
         * interpreter threads.
         */
        private boolean useXNNPACK;
        private int numThreads = -1;

        public Options() {
        }

        public Options setUseXNNPACK(boolean useXNNPACK) {
            this.useXNNPACK = useXNNPACK;
            return this;
        }

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }

        public boolean getUseXNNPACK() {
            return useXNNPACK;
        }

        public int getNumThreads() {
            return numThreads;
        }
    }

    private final Tensor[] inputTensors;
    private final Tensor[] outputTensors;
    private final JsonObject[] outputSpecs;
    private final Options options;
    private boolean closed;

    public Interpreter(ByteBuffer byteBuffer) {
        this(byteBuffer, null);
    }

    public Interpreter(ByteBuffer byteBuffer, Options options) {
        this(bytesOf(byteBuffer), options);
    }

    public Interpreter(File modelFile) {
        this(modelFile, null);
    }

    public Interpreter(File modelFile, Options options) {
        this(readFile(modelFile), options);
    }

    private Interpreter(byte[] model, Options options) {
        this.options = options != null ? options : new Options();
        JsonObject root;
        try {
            root = JsonParser.parseString(new String(model, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("The model is not a valid model description", e);
        }
        JsonArray ins = root.getAsJsonArray("inputs");
        JsonArray outs = root.getAsJsonArray("outputs");
        if (ins == null || outs == null || ins.size() == 0 || outs.size() == 0) {
            throw new IllegalArgumentException("The model declares no input or output tensors");
        }
        inputTensors = new Tensor[ins.size()];
        for (int i = 0; i < ins.size(); i++) {
            JsonObject t = ins.get(i).getAsJsonObject();
            inputTensors[i] = new Tensor(nameOf(t, "input_" + i), shapeOf(t), DataType.fromName(str(t, "dtype", "float32")));
        }
        outputTensors = new Tensor[outs.size()];
        outputSpecs = new JsonObject[outs.size()];
        for (int i = 0; i < outs.size(); i++) {
            JsonObject t = outs.get(i).getAsJsonObject();
            outputTensors[i] = new Tensor(nameOf(t, "output_" + i), shapeOf(t), DataType.fromName(str(t, "dtype", "float32")));
            outputSpecs[i] = t;
        }
    }

    public void run(Object input, Object output) {
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, output);
        runForMultipleInputsOutputs(new Object[]{input}, outputs);
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        checkNotClosed();
        if (inputs == null || inputs.length != inputTensors.length) {
            throw new IllegalArgumentException("Invalid input count: " + (inputs == null ? 0 : inputs.length)
                    + ", the model has " + inputTensors.length + " inputs");
        }
        if (outputs == null || outputs.isEmpty()) {
            throw new IllegalArgumentException("Input error: Outputs should not be null or empty.");
        }
        Image[] images = new Image[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            float[] values = readInput(inputs[i], inputTensors[i]);
            images[i] = new Image(values, inputTensors[i].shape());
        }
        for (Map.Entry<Integer, Object> e : outputs.entrySet()) {
            int index = e.getKey();
            if (index < 0 || index >= outputTensors.length) {
                throw new IllegalArgumentException("Invalid output Tensor index: " + index);
            }
            float[] values = compute(outputSpecs[index], outputTensors[index].shape(), images);
            writeOutput(values, outputTensors[index], e.getValue());
        }
    }

    public Tensor getInputTensor(int inputIndex) {
        checkNotClosed();
        if (inputIndex < 0 || inputIndex >= inputTensors.length) {
            throw new IllegalArgumentException("Invalid input Tensor index: " + inputIndex);
        }
        return inputTensors[inputIndex];
    }

    public Tensor getOutputTensor(int outputIndex) {
        checkNotClosed();
        if (outputIndex < 0 || outputIndex >= outputTensors.length) {
            throw new IllegalArgumentException("Invalid output Tensor index: " + outputIndex);
        }
        return outputTensors[outputIndex];
    }

    public int getInputTensorCount() {
        return inputTensors.length;
    }

    public int getOutputTensorCount() {
        return outputTensors.length;
    }

    @Override
    public void close() {
        closed = true;
    }

    private void checkNotClosed() {
        if (closed) throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }

    // ---- model file ----

    private static byte[] bytesOf(ByteBuffer buffer) {
        // Any non-null buffer is accepted, heap buffers included, and read from position zero to
        // its limit through a duplicate, so the caller's position is untouched. TensorFlow Lite
        // throws this same message for a buffer that is neither direct nor memory-mapped.
        if (buffer == null) throw new IllegalArgumentException("Model ByteBuffer should be either a MappedByteBuffer or a direct ByteBuffer.");
        ByteBuffer b = buffer.duplicate();
        b.rewind();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return bytes;
    }

    private static byte[] readFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read the model file " + file, e);
        }
    }

    private static String nameOf(JsonObject t, String fallback) {
        return str(t, "name", fallback);
    }

    private static int[] shapeOf(JsonObject t) {
        JsonArray a = t.getAsJsonArray("shape");
        if (a == null) throw new IllegalArgumentException("A tensor declares no shape");
        int[] shape = new int[a.size()];
        for (int i = 0; i < shape.length; i++) shape[i] = a.get(i).getAsInt();
        return shape;
    }

    private static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static double num(JsonObject o, String key, double fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    // ---- input / output copies ----

    private static float[] readInput(Object src, Tensor tensor) {
        int expected = tensor.numElements();
        float[] values;
        if (src instanceof FloatBuffer) {
            FloatBuffer b = ((FloatBuffer) src).duplicate();
            b.rewind();
            values = new float[b.remaining()];
            b.get(values);
        } else if (src instanceof ByteBuffer) {
            ByteBuffer b = ((ByteBuffer) src).duplicate().order(((ByteBuffer) src).order());
            b.rewind();
            // Byte inputs are scaled to floats rather than copied raw as TensorFlow Lite does:
            // UINT8 as v/255 and INT8 as v/127. For example, byte 0xFF gives 1.0 for UINT8 and
            // -1/127 for INT8.
            if (tensor.dataType() == DataType.UINT8 || tensor.dataType() == DataType.INT8) {
                values = new float[b.remaining()];
                for (int i = 0; i < values.length; i++) {
                    byte v = b.get();
                    values[i] = tensor.dataType() == DataType.UINT8 ? (v & 0xff) / 255f : v / 127f;
                }
            } else {
                // For every other dtype, INT32 and INT64 included, the bytes are read as 32-bit
                // floats in the buffer's byte order. TensorFlow Lite copies them as the tensor's
                // own type instead.
                FloatBuffer f = b.asFloatBuffer();
                values = new float[f.remaining()];
                f.get(values);
            }
        } else if (src != null && src.getClass().isArray()) {
            // Nested Java arrays of float, int, byte or double are all accepted and converted,
            // with bytes scaled to 0..1, and only the total element count is checked against the
            // tensor. TensorFlow Lite requires the array's element type to match the tensor's
            // dtype.
            List<Float> flat = new ArrayList<>();
            flatten(src, flat);
            values = new float[flat.size()];
            for (int i = 0; i < values.length; i++) values[i] = flat.get(i);
        } else {
            throw new IllegalArgumentException("DataType error: cannot resolve DataType of " + (src == null ? "null" : src.getClass().getName()));
        }
        if (values.length != expected) {
            throw new IllegalArgumentException(String.format(
                    "Cannot copy to a TensorFlowLite tensor (%s) with %d bytes from a Java Buffer with %d bytes.",
                    tensor.name(), expected * tensor.dataType().byteSize(), values.length * tensor.dataType().byteSize()));
        }
        return values;
    }

    private static void flatten(Object array, List<Float> out) {
        if (array instanceof float[]) {
            for (float v : (float[]) array) out.add(v);
        } else if (array instanceof int[]) {
            for (int v : (int[]) array) out.add((float) v);
        } else if (array instanceof byte[]) {
            for (byte v : (byte[]) array) out.add((v & 0xff) / 255f);
        } else if (array instanceof double[]) {
            for (double v : (double[]) array) out.add((float) v);
        } else if (array instanceof Object[]) {
            for (Object o : (Object[]) array) flatten(o, out);
        } else {
            throw new IllegalArgumentException("DataType error: cannot resolve DataType of " + array.getClass().getName());
        }
    }

    private static void writeOutput(float[] values, Tensor tensor, Object dst) {
        if (dst instanceof ByteBuffer) {
            ByteBuffer b = (ByteBuffer) dst;
            // Each value is written with putFloat, 4 bytes whatever the tensor's declared dtype,
            // starting at the buffer's position and advancing it. TensorFlow Lite copies the
            // tensor's bytes in its own type, for example one byte per element for UINT8.
            if (b.remaining() < values.length * 4) {
                throw new IllegalArgumentException(String.format(
                        "Cannot copy from a TensorFlowLite tensor (%s) with %d bytes to a Java Buffer with %d bytes.",
                        tensor.name(), values.length * 4, b.remaining()));
            }
            for (float v : values) b.putFloat(v);
        } else if (dst instanceof FloatBuffer) {
            FloatBuffer b = (FloatBuffer) dst;
            if (b.remaining() < values.length) {
                throw new IllegalArgumentException(String.format(
                        "Cannot copy from a TensorFlowLite tensor (%s) with %d bytes to a Java Buffer with %d bytes.",
                        tensor.name(), values.length * 4, b.remaining() * 4));
            }
            b.put(values);
        } else if (dst != null && dst.getClass().isArray()) {
            // Array outputs must match the tensor's shape dimension by dimension, but any of the
            // element types fill handles is accepted and converted. TensorFlow Lite rejects an
            // array whose element type differs from the tensor's dtype.
            int[] shape = tensor.shape();
            checkArrayShape(dst, shape, 0, tensor);
            fill(dst, values, new int[]{0});
        } else {
            throw new IllegalArgumentException("DataType error: cannot resolve DataType of " + (dst == null ? "null" : dst.getClass().getName()));
        }
    }

    private static void checkArrayShape(Object array, int[] shape, int dim, Tensor tensor) {
        int length = java.lang.reflect.Array.getLength(array);
        if (dim >= shape.length || length != shape[dim]) {
            throw new IllegalArgumentException("Cannot copy from a TensorFlowLite tensor (" + tensor.name()
                    + ") with shape " + java.util.Arrays.toString(shape) + " to a Java object with a different shape.");
        }
        if (array instanceof Object[]) {
            for (Object o : (Object[]) array) checkArrayShape(o, shape, dim + 1, tensor);
        } else if (dim != shape.length - 1) {
            throw new IllegalArgumentException("Cannot copy from a TensorFlowLite tensor (" + tensor.name()
                    + ") with shape " + java.util.Arrays.toString(shape) + " to a Java object with a different shape.");
        }
    }

    private static void fill(Object array, float[] values, int[] cursor) {
        if (array instanceof float[]) {
            float[] a = (float[]) array;
            for (int i = 0; i < a.length; i++) a[i] = values[cursor[0]++];
        } else if (array instanceof int[]) {
            int[] a = (int[]) array;
            // Int arrays get each float rounded to the nearest integer, so 0.5 becomes 1 and 0.49
            // becomes 0.
            for (int i = 0; i < a.length; i++) a[i] = Math.round(values[cursor[0]++]);
        } else if (array instanceof byte[]) {
            byte[] a = (byte[]) array;
            // Byte arrays get round(value * 255) cast to byte, so 1.0 becomes 255, which Java
            // stores as -1, and 0.5 becomes 128, stored as -128.
            for (int i = 0; i < a.length; i++) a[i] = (byte) Math.round(values[cursor[0]++] * 255f);
        } else {
            for (Object o : (Object[]) array) fill(o, values, cursor);
        }
    }

    // ---- computation ----

    /** An input read as height x width x channels (the leading batch of 1 dropped). */
    private static final class Image {
        final int h, w, c;
        final float[] luma, saturation;
        // integral images (h+1)*(w+1) of luma, luma squared and saturation
        private double[] sum, sumSq, sumSat;

        Image(float[] v, int[] shape) {
            int rank = shape.length;
            if (rank >= 4) {
                h = shape[rank - 3]; w = shape[rank - 2]; c = shape[rank - 1];
            } else if (rank == 3) {
                h = shape[0] == 1 ? shape[1] : shape[0];
                w = shape[0] == 1 ? shape[2] : shape[1];
                c = shape[0] == 1 ? 1 : shape[2];
            } else {
                h = 1; w = v.length; c = 1;
            }
            luma = new float[h * w];
            saturation = new float[h * w];
            for (int p = 0; p < h * w; p++) {
                float s = 0f, mx = -Float.MAX_VALUE, mn = Float.MAX_VALUE;
                for (int k = 0; k < c; k++) {
                    float x = v[p * c + k];
                    s += x;
                    mx = Math.max(mx, x);
                    mn = Math.min(mn, x);
                }
                luma[p] = s / c;
                saturation[p] = mx - mn;
            }
        }

        private void integrate() {
            if (sum != null) return;
            sum = new double[(h + 1) * (w + 1)];
            sumSq = new double[(h + 1) * (w + 1)];
            sumSat = new double[(h + 1) * (w + 1)];
            for (int y = 0; y < h; y++) {
                double row = 0, rowSq = 0, rowSat = 0;
                for (int x = 0; x < w; x++) {
                    float l = luma[y * w + x];
                    row += l;
                    rowSq += (double) l * l;
                    rowSat += saturation[y * w + x];
                    int i = (y + 1) * (w + 1) + (x + 1);
                    sum[i] = sum[i - (w + 1)] + row;
                    sumSq[i] = sumSq[i - (w + 1)] + rowSq;
                    sumSat[i] = sumSat[i - (w + 1)] + rowSat;
                }
            }
        }

        private double area(double[] t, int y0, int x0, int y1, int x1) {
            return t[y1 * (w + 1) + x1] - t[y0 * (w + 1) + x1] - t[y1 * (w + 1) + x0] + t[y0 * (w + 1) + x0];
        }

        /** mean, std and mean saturation of the luma in rows [y0,y1) and columns [x0,x1). */
        double[] stats(int y0, int x0, int y1, int x1) {
            integrate();
            y0 = clamp(y0, 0, h); y1 = clamp(y1, y0 + 1, h); x0 = clamp(x0, 0, w); x1 = clamp(x1, x0 + 1, w);
            if (y1 <= y0) y0 = Math.max(0, y1 - 1);
            if (x1 <= x0) x0 = Math.max(0, x1 - 1);
            double n = (double) (y1 - y0) * (x1 - x0);
            double m = area(sum, y0, x0, y1, x1) / n;
            double var = Math.max(0.0, area(sumSq, y0, x0, y1, x1) / n - m * m);
            return new double[]{m, Math.sqrt(var), area(sumSat, y0, x0, y1, x1) / n};
        }

        /** Mean absolute 4-neighbour Laplacian of the luma. */
        double sharpness() {
            if (h < 3 || w < 3) return 0.0;
            double s = 0;
            for (int y = 1; y < h - 1; y++) {
                for (int x = 1; x < w - 1; x++) {
                    int p = y * w + x;
                    s += Math.abs(4 * luma[p] - luma[p - 1] - luma[p + 1] - luma[p - w] - luma[p + w]);
                }
            }
            return s / ((double) (h - 2) * (w - 2));
        }
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static double clamp01(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }

    private static float[] compute(JsonObject spec, int[] shape, Image[] images) {
        int n = 1;
        for (int d : shape) n *= d;
        String op = str(spec, "op", "softmax");
        switch (op) {
            case "map": return map(spec, shape, n, images[0]);
            case "softmax": return softmax(spec, n, images);
            case "sigmoid": return sigmoid(spec, n, images);
            case "grid": return grid(spec, shape, images[0]);
            default: throw new IllegalArgumentException("Unknown output op " + op);
        }
    }

    private static float[] map(JsonObject spec, int[] shape, int n, Image img) {
        int rank = shape.length;
        int oh = rank >= 3 ? shape[rank - 3] : 1;
        int ow = rank >= 2 ? shape[rank - 2] : shape[0];
        int oc = rank >= 3 ? shape[rank - 1] : 1;
        String stat = str(spec, "stat", "mean");
        int window = (int) num(spec, "window", Math.max(1, Math.ceil((double) img.h / oh)));
        double scale = num(spec, "scale", 1.0), bias = num(spec, "bias", 0.0);
        boolean invert = bool(spec, "invert");
        float[] out = new float[n];
        int half = window / 2;
        for (int oy = 0; oy < oh; oy++) {
            int cy = (int) ((oy + 0.5) * img.h / oh);
            for (int ox = 0; ox < ow; ox++) {
                int cx = (int) ((ox + 0.5) * img.w / ow);
                double[] s = img.stats(cy - half, cx - half, cy - half + window, cx - half + window);
                double v = "std".equals(stat) ? s[1] : "saturation".equals(stat) ? s[2] : s[0];
                v = clamp01(scale * (v - bias));
                if (invert) v = 1.0 - v;
                for (int k = 0; k < oc; k++) out[(oy * ow + ox) * oc + k] = (float) v;
            }
        }
        return out;
    }

    private static float[] softmax(JsonObject spec, int n, Image[] images) {
        double scale = num(spec, "scale", 10.0);
        JsonArray features = spec.getAsJsonArray("features");
        double[] logits = new double[n];
        for (int k = 0; k < n; k++) {
            String f = features != null && features.size() > 0 ? features.get(k % features.size()).getAsString() : "band:" + k + "/" + n;
            logits[k] = scale * feature(f, images);
        }
        double max = Double.NEGATIVE_INFINITY;
        for (double l : logits) max = Math.max(max, l);
        double total = 0;
        for (int k = 0; k < n; k++) { logits[k] = Math.exp(logits[k] - max); total += logits[k]; }
        float[] out = new float[n];
        for (int k = 0; k < n; k++) out[k] = (float) (logits[k] / total);
        return out;
    }

    private static float[] sigmoid(JsonObject spec, int n, Image[] images) {
        double scale = num(spec, "scale", 10.0), bias = num(spec, "bias", 0.0);
        JsonArray features = spec.getAsJsonArray("features");
        float[] out = new float[n];
        for (int k = 0; k < n; k++) {
            String f = features != null && features.size() > 0 ? features.get(k % features.size()).getAsString() : "mean";
            out[k] = (float) (1.0 / (1.0 + Math.exp(-scale * (feature(f, images) - bias))));
        }
        return out;
    }

    /**
     * A statistic of the inputs: terms joined by '+', each optionally negated with '-' and
     * weighted with 'k*': mean, contrast (luma std), sharpness, saturation, band:i/n (mean luma of
     * the i-th of n horizontal bands), diff (difference of mean and contrast between input 0 and
     * input 1), const:x (a bias).
     */
    private static double feature(String expression, Image[] images) {
        double total = 0;
        for (String raw : expression.split("\\+")) {
            String term = raw.trim();
            double sign = 1;
            if (term.startsWith("-")) { sign = -1; term = term.substring(1).trim(); }
            int star = term.indexOf('*');
            if (star > 0) {
                sign *= Double.parseDouble(term.substring(0, star).trim());
                term = term.substring(star + 1).trim();
            }
            if (term.startsWith("const:")) {
                total += sign * Double.parseDouble(term.substring(6));
                continue;
            }
            Image img = images[0];
            double[] whole = img.stats(0, 0, img.h, img.w);
            double v;
            if (term.equals("mean")) v = whole[0];
            else if (term.equals("contrast")) v = whole[1];
            else if (term.equals("saturation")) v = whole[2];
            else if (term.equals("sharpness")) v = img.sharpness();
            else if (term.startsWith("band:")) {
                String[] p = term.substring(5).split("/");
                int i = Integer.parseInt(p[0]), count = Integer.parseInt(p[1]);
                int y0 = (int) ((long) i * img.h / count), y1 = (int) ((long) (i + 1) * img.h / count);
                if (img.h < count) {
                    // too few rows: bands run over columns instead
                    int x0 = (int) ((long) i * img.w / count), x1 = (int) ((long) (i + 1) * img.w / count);
                    v = img.stats(0, x0, img.h, Math.max(x1, x0 + 1))[0];
                } else {
                    v = img.stats(y0, 0, Math.max(y1, y0 + 1), img.w)[0];
                }
            } else if (term.equals("diff")) {
                Image other = images.length > 1 ? images[1] : images[0];
                double[] o = other.stats(0, 0, other.h, other.w);
                v = Math.abs(whole[0] - o[0]) + Math.abs(whole[1] - o[1]);
            } else {
                throw new IllegalArgumentException("Unknown feature " + term);
            }
            total += sign * v;
        }
        return total;
    }

    private static float[] grid(JsonObject spec, int[] shape, Image img) {
        int rows = shape[shape.length - 3], cols = shape[shape.length - 2], ch = shape[shape.length - 1];
        double sharp = num(spec, "sharpness", 8.0);
        double min = num(spec, "min", 0.02);
        double split = num(spec, "split", 0.08);
        float[] out = new float[rows * cols * ch];
        double[] s = new double[rows * cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                s[r * cols + c] = img.stats(r * img.h / rows, c * img.w / cols, (r + 1) * img.h / rows, (c + 1) * img.w / cols)[1];
            }
        }
        JsonArray regions = spec.getAsJsonArray("regions");
        if (regions == null || regions.size() == 0) {
            regions = new JsonArray();
            JsonObject all = new JsonObject();
            JsonArray rr = new JsonArray(); rr.add(0); rr.add(rows);
            JsonArray cc = new JsonArray(); cc.add(0); cc.add(cols);
            all.add("rows", rr);
            all.add("cols", cc);
            regions.add(all);
        }
        for (JsonElement re : regions) {
            JsonObject region = re.getAsJsonObject();
            int r0 = region.getAsJsonArray("rows").get(0).getAsInt(), r1 = region.getAsJsonArray("rows").get(1).getAsInt();
            int c0 = region.getAsJsonArray("cols").get(0).getAsInt(), c1 = region.getAsJsonArray("cols").get(1).getAsInt();
            JsonArray classes = region.getAsJsonArray("classes");
            double max = 0, mean = 0;
            int count = 0;
            for (int r = r0; r < r1; r++) for (int c = c0; c < c1; c++) { max = Math.max(max, s[r * cols + c]); mean += s[r * cols + c]; count++; }
            if (count == 0 || max < min) continue;
            mean /= count;
            // the high-contrast span of the region
            double cut = mean + 0.5 * (max - mean);
            int spanR0 = r1, spanR1 = r0, spanC0 = c1, spanC1 = c0;
            for (int r = r0; r < r1; r++) for (int c = c0; c < c1; c++) {
                if (s[r * cols + c] >= cut) {
                    spanR0 = Math.min(spanR0, r); spanR1 = Math.max(spanR1, r + 1);
                    spanC0 = Math.min(spanC0, c); spanC1 = Math.max(spanC1, c + 1);
                }
            }
            double centreX = (spanC0 + spanC1) / 2.0, centreY = (spanR0 + spanR1) / 2.0;
            double width = (double) (spanC1 - spanC0) / cols, height = (double) (spanR1 - spanR0) / rows;
            int klass = -1;
            if (classes != null && classes.size() > 0) {
                klass = classes.size() > 1 && max < split ? classes.get(1).getAsInt() : classes.get(0).getAsInt();
            }
            for (int r = r0; r < r1; r++) {
                for (int c = c0; c < c1; c++) {
                    double score = Math.exp(-sharp * (max - s[r * cols + c]) / max);
                    int base = (r * cols + c) * ch;
                    out[base] = (float) score;
                    if (ch > 4) {
                        out[base + 1] = (float) (centreX - c);
                        out[base + 2] = (float) (centreY - r);
                        out[base + 3] = (float) width;
                        out[base + 4] = (float) height;
                    }
                    for (int k = 5; k < ch; k++) {
                        out[base + k] = klass < 0 ? (float) score : (k - 5 == klass ? (float) score : 0f);
                    }
                }
            }
        }
        return out;
    }
}
