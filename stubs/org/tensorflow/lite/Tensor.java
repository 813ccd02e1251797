// Stand-in for org.tensorflow.lite.Tensor (TensorFlow Lite, whose native runtime loads only on
// Android): a tensor of a placeholder model, with the shape and type the model file declares.
package org.tensorflow.lite;

import java.util.Arrays;

public final class Tensor {
    private final String name;
    private final int[] shape;
    private final DataType dataType;

    Tensor(String name, int[] shape, DataType dataType) {
        this.name = name;
        this.shape = shape.clone();
        this.dataType = dataType;
    }

    public int[] shape() {
        return shape.clone();
    }

    public DataType dataType() {
        return dataType;
    }

    public int numDimensions() {
        return shape.length;
    }

    public int numElements() {
        int n = 1;
        for (int d : shape) n *= d;
        return n;
    }

    public int numBytes() {
        return numElements() * dataType.byteSize();
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return "Tensor(" + name + ", " + dataType + ", " + Arrays.toString(shape) + ")";
    }
}
