// Stand-in for the LAME JNI wrapper the app calls (native library mp3lame): init/encode/flush hand on to
// jump3r, a pure-Java port of LAME (de.sciss:jump3r), so an encoded file is a real MP3.
package com.uraroji.garage.android.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class SimpleLame {
    private static LameEncoder encoder;
    private static int channels;

    public static void init(int inSampleRate, int outChannels, int outSampleRate, int outBitrate) {
        channels = outChannels;
        AudioFormat source = new AudioFormat(inSampleRate, 16, outChannels, true, false);
        encoder = new LameEncoder(source, outBitrate,
                outChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
    }

    /** Encodes samples of the left (and, in stereo, right) channel; returns the MP3 bytes written. */
    public static int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * 2 * channels];
        int i = 0;
        for (int s = 0; s < samples; s++) {
            i = put(pcm, i, left[s]);
            if (channels == 2) {
                i = put(pcm, i, right[s]);
            }
        }
        int written = 0;
        int chunk = encoder.getPCMBufferSize();
        byte[] out = new byte[encoder.getMP3BufferSize()];
        for (int offset = 0; offset < pcm.length; offset += chunk) {
            int n = encoder.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), out);
            System.arraycopy(out, 0, mp3buf, written, n);
            written += n;
        }
        return written;
    }

    /** Writes the frames the encoder still holds and ends the stream. */
    public static int flush(byte[] mp3buf) {
        int n = encoder.encodeFinish(mp3buf);
        encoder.close();
        return n;
    }

    private static int put(byte[] pcm, int i, short sample) {
        pcm[i] = (byte) sample;
        pcm[i + 1] = (byte) (sample >> 8);
        return i + 2;
    }
}
