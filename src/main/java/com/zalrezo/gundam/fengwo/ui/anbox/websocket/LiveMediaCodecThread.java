/*
 * Decodes a packet stream. A producer calls putPacket, which fills the bounded queue. One worker
 * thread polls packets, pushes them into MediaCodec input buffers and drains every ready output
 * buffer to onOutputBuffer. Subclasses supply the format and MIME type and may override output
 * handling. start() must run before putPacket accepts anything. stop() clears both flags, joins
 * the worker, releases the codec and empties the queue, after which start() may be called again.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A MediaCodec decoder fed from a bounded packet queue by its own worker thread. Not a Thread
 * subclass: Thread.stop() is final, so this class could not offer its own stop().
 * A codec that cannot be had on this host is logged and nothing is decoded, but packets still
 * queue (the oldest dropped when full) until stop(), so the stream goes on.
 */
public abstract class LiveMediaCodecThread {

    private static final String TAG = LiveMediaCodecThread.class.getSimpleName();

    /**
     * At most 60 packets wait. Beyond that the oldest one is discarded.
     */
    private static final int QUEUE_SIZE = 60;
    /**
     * Wait for a free input buffer, in microseconds (10 ms).
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * Shared by the producer thread and the worker; ArrayBlockingQueue makes offer and poll
     * thread-safe.
     */
    private final ArrayBlockingQueue<VedioPackage> mQueue = new ArrayBlockingQueue<>(QUEUE_SIZE);

    private volatile MediaCodec mCodec;
    /** Set from start() until stop(): packets are accepted. */
    private volatile boolean mStarted;
    /** The codec is up and the worker decodes. */
    private volatile boolean mRunning;
    private Thread mWorker;

    protected abstract MediaFormat createMediaFormat();

    protected abstract String mimeType();

    /**
     * Creates, configures and starts the decoder, then the worker. surface is null for audio.
     */
    public void start(Surface surface) {
        if (mStarted) {
            return;
        }
        // Set before the codec is tried. After a failed start, packets still queue and a second
        // start() returns at once until stop() resets the flag.
        mStarted = true;
        try {
            mCodec = MediaCodec.createDecoderByType(mimeType());
            mCodec.configure(createMediaFormat(), surface, null, 0);
            mCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "start " + mimeType() + " failed: " + e);
            releaseCodec();
            return;
        }
        mRunning = true;
        // The worker is named after the concrete subclass, for example "LiveAudioThread".
        mWorker = new Thread(() -> decodeLoop(), getClass().getSimpleName());
        mWorker.start();
    }

    /** True while the codec is up. */
    protected boolean isStarted() {
        return mRunning;
    }

    /**
     * Called on the socket's reader thread. When the queue is full the oldest packet is dropped.
     */
    public void putPacket(VedioPackage vedioPackage) {
        if (!mStarted || vedioPackage == null || vedioPackage.data == null) {
            return;
        }
        // A full queue makes offer fail. poll then drops the head and the loop retries. With 60
        // queued, packet 61 replaces the oldest and the size stays 60.
        while (!mQueue.offer(vedioPackage)) {
            mQueue.poll();
        }
    }

    /**
     * Idempotent: ends the worker, then stops and releases the codec.
     */
    public void stop() {
        // Clearing the flags first makes putPacket reject new packets and lets the loop and
        // drainOutput leave on their next check.
        mStarted = false;
        mRunning = false;
        Thread worker = mWorker;
        mWorker = null;
        if (worker != null) {
            worker.interrupt();
            try {
                // Waits at most 500 ms. If the worker is still inside the codec, releaseCodec can
                // make it throw IllegalStateException, which ends its loop.
                worker.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        releaseCodec();
        mQueue.clear();
    }

    /**
     * Handles one decoded buffer; the default renders it to the surface.
     */
    protected void onOutputBuffer(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // The render flag is true, so the frame goes to the surface given to configure.
        codec.releaseOutputBuffer(index, true);
    }

    private void decodeLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        VedioPackage pending = null;
        // Each round waits up to 10 ms for a packet and up to TIMEOUT_US for an input buffer, so a
        // stop is noticed within about 20 ms unless interrupted sooner.
        while (mRunning) {
            try {
                if (pending == null) {
                    // A packet that got no input buffer is kept in pending and retried before a
                    // new one is polled, which keeps the order.
                    pending = mQueue.poll(10, TimeUnit.MILLISECONDS);
                }
                if (pending != null && queueInput(pending)) {
                    pending = null;
                }
                // Output is drained every round, even when there was no input, so frames already
                // decoded still come out.
                drainOutput(info);
            } catch (InterruptedException e) {
                break;
            } catch (IllegalStateException e) {
                // The codec was stopped or is in an error state: nothing more can be decoded.
                Log.e(TAG, "codec: " + e);
                break;
            } catch (Exception e) {
                // A broken packet: drop it and go on.
                Log.e(TAG, "decode: " + e);
                pending = null;
            }
        }
    }

    /**
     * Returns false when the codec has no free input buffer yet (the packet is kept and retried).
     */
    private boolean queueInput(VedioPackage packet) {
        MediaCodec codec = mCodec;
        if (codec == null) {
            // With no codec the packet counts as consumed and is discarded.
            return true;
        }
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        // The copy is bounded by the declared size, the array length and the buffer capacity. For
        // example, size 5000, data 4096 and capacity 8192 copy 4096 bytes.
        int size = Math.min(Math.min(packet.size, packet.data.length), buffer.capacity());
        buffer.clear();
        buffer.put(packet.data, 0, size);
        // The stream carries no timestamps (pts is always 0), so a monotonic clock stands in.
        codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, 0);
        return true;
    }

    private void drainOutput(MediaCodec.BufferInfo info) {
        MediaCodec codec = mCodec;
        if (codec == null) {
            return;
        }
        // A zero timeout does not block. Negative codes other than INFO_TRY_AGAIN_LATER, such as a
        // format change, are skipped and the loop asks again.
        int index = codec.dequeueOutputBuffer(info, 0);
        while (index != MediaCodec.INFO_TRY_AGAIN_LATER && mRunning) {
            if (index >= 0) {
                onOutputBuffer(codec, index, info);
            }
            index = codec.dequeueOutputBuffer(info, 0);
        }
    }

    private void releaseCodec() {
        MediaCodec codec = mCodec;
        // The field is cleared first so queueInput and drainOutput stop using it. Errors from stop
        // and release are swallowed so cleanup always finishes.
        mCodec = null;
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignore) {
            }
            try {
                codec.release();
            } catch (Exception ignore) {
            }
        }
    }
}
