/*
 * Plays the session's audio. start() first builds a streaming 16-bit stereo AudioTrack and calls
 * play(), then starts the base decoder with no surface. Each decoded output buffer is copied from
 * the codec into the track by the decoder's worker. stop() ends the worker and codec through the
 * base class and only then releases the track. If the codec does not start, the track is released
 * right away.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Decodes the ADTS-framed AAC-LC packets (44.1 kHz, stereo; WebSocketProxy adds the header) and
 * plays the PCM through an AudioTrack.
 */
public class LiveAudioThread extends LiveMediaCodecThread {

    private static final String TAG = LiveAudioThread.class.getSimpleName();

    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_COUNT = 2;

    private volatile AudioTrack mAudioTrack;

    public void start() {
        try {
            int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build();
            AudioFormat format = new AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build();
            // getMinBufferSize returns a negative error code when it fails, and Math.max then
            // picks 8192. A valid minimum above 8192 is used as it is.
            AudioTrack track = new AudioTrack(attributes, format, Math.max(minSize, 8192),
                    AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
            // The track plays before any PCM is written, so writes from the worker are heard as
            // they arrive.
            track.play();
            mAudioTrack = track;
        } catch (Exception e) {
            // Without a track the decoded sound is dropped; packets still queue.
            Log.e(TAG, "AudioTrack failed: " + e);
            releaseTrack();
        }
        start(null);
        // With no running codec nothing will write to the track, so it is released now.
        if (!isStarted()) {
            releaseTrack();
        }
    }

    @Override
    protected MediaFormat createMediaFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT);
        // Tells the decoder that each input packet starts with an ADTS header.
        format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
        return format;
    }

    @Override
    protected String mimeType() {
        return MIME_TYPE;
    }

    @Override
    protected void onOutputBuffer(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // A local copy, because releaseTrack on another thread can set the field to null while
        // this runs.
        AudioTrack track = mAudioTrack;
        if (track != null && info.size > 0) {
            ByteBuffer out = codec.getOutputBuffer(index);
            if (out != null) {
                // Copies exactly info.size bytes from info.offset. track.write in stream mode
                // blocks until written, which paces the worker to playback speed.
                byte[] pcm = new byte[info.size];
                out.position(info.offset);
                out.get(pcm, 0, info.size);
                track.write(pcm, 0, pcm.length);
            }
        }
        // Always returned to the codec, even when the PCM is dropped; otherwise the decoder runs
        // out of output buffers.
        codec.releaseOutputBuffer(index, false);
    }

    @Override
    public void stop() {
        // The worker is interrupted and joined first, so it normally stops writing before the
        // track goes away.
        super.stop();
        releaseTrack();
    }

    /**
     * The field is cleared before the track is stopped, so onOutputBuffer sees null instead of a
     * released track. A second call does nothing.
     */
    private void releaseTrack() {
        AudioTrack track = mAudioTrack;
        mAudioTrack = null;
        if (track != null) {
            try {
                track.stop();
            } catch (Exception ignore) {
            }
            track.release();
        }
    }
}
