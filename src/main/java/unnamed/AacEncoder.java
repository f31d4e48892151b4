/*
 * Creates and starts an AAC-LC encoder through MediaCodec, built from the public bitrate, sample
 * rate and channel count fields. Those fields are read only inside open(), so any change must come
 * before it is called. The buffer, buffer info and index fields are left for callers that feed and
 * drain the codec.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class AacEncoder {
    public MediaCodec codec;
    public ByteBuffer inputBuffer;
    public MediaCodec.BufferInfo bufferInfo;

    /**
     * Defaults are 131072 bits per second, 48000 Hz and two channels.
     */
    public int bitrate = 131072,
            sampleRate = 48000,
            channelCount = 2;

    public int bufferIndex,
            outputBufferIndex;

    public final void open() throws IOException{
        DebugLog.log("open");
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        // Null surface and null crypto; the encode flag makes this codec an encoder, and start()
        // must come after configure().
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }
    public static final class EncodedChunk{
        public byte[] data;

    }

}
