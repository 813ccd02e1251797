// Stand-in for org.tensorflow.lite.DataType (TensorFlow Lite, whose native runtime loads only on
// Android): the element types a placeholder model declares for its tensors.
package org.tensorflow.lite;

public enum DataType {
    FLOAT32(4),
    INT32(4),
    UINT8(1),
    INT64(8),
    INT8(1);

    private final int byteSize;

    DataType(int byteSize) {
        this.byteSize = byteSize;
    }

    public int byteSize() {
        return byteSize;
    }

    /** Parses the dtype text of a placeholder model ("float32", "int32", ...). */
    static DataType fromName(String name) {
        if (name == null) return FLOAT32;
        switch (name.toLowerCase()) {
            case "float32": case "float": return FLOAT32;
            case "int32": return INT32;
            case "uint8": return UINT8;
            case "int64": return INT64;
            case "int8": return INT8;
            default: throw new IllegalArgumentException("Unsupported tensor type: " + name);
        }
    }
}
