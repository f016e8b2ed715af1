// Stand-in for the GPUImage library's picture rotation.
package yc.co.cyberagent.android.gpuimage;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    public int asInt() {
        return ordinal() * 90;
    }

    public static Rotation fromInt(int degrees) {
        for (Rotation rotation : values()) {
            if (rotation.asInt() == degrees) {
                return rotation;
            }
        }
        throw new IllegalStateException(degrees + " is an unknown rotation");
    }
}
