// Stand-in for ffmpeg-kit's return code: the exit status of a run, 0 for success.
package unnamed;

public final class ReturnCode {
    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public boolean isValueSuccess() {
        return value == 0;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
