// Stand-in for ffmpeg-kit's media information: ffprobe's json and its streams.
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class MediaInformation {
    public final JSONObject json;
    public final List<Stream> streams = new ArrayList<>();

    public MediaInformation(JSONObject json) {
        this.json = json;
        // Reads the streams array itself; ffmpeg-kit's parser passes streams in instead.
        JSONArray array = json.optJSONArray("streams");
        for (int i = 0; array != null && i < array.length(); i++) {
            streams.add(new Stream(array.optJSONObject(i)));
        }
    }

    public static final class Stream {
        public final JSONObject json;

        Stream(JSONObject json) {
            this.json = json;
        }
    }
}
