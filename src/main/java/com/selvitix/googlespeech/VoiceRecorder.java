package com.selvitix.googlespeech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records 16-bit mono PCM from the microphone on its own thread and cuts it into voices: a voice
 * starts when a sample rises above the amplitude threshold and ends after a stretch of silence or
 * at the longest utterance allowed. Each buffer of a voice is handed to the callback.
 */
public class VoiceRecorder {

    private static final int[] SAMPLE_RATE_CANDIDATES = new int[]{16000, 44100, 22050, 11025};
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int AMPLITUDE_THRESHOLD = 1500;
    private static final int SPEECH_TIMEOUT_MILLIS = 2000;
    private static final int MAX_SPEECH_LENGTH_MILLIS = 10 * 1000;

    public static abstract class Callback {
        /** Called when the recorder starts hearing a voice. */
        public void onVoiceStart() {
        }

        /** Called with each buffer of PCM while the voice lasts. */
        public void onVoice(byte[] data, int size) {
        }

        /** Called when the voice ends. */
        public void onVoiceEnd() {
        }
    }

    private final Callback mCallback;
    private final Object mLock = new Object();
    private int mSampleRate;
    private Thread mThread;
    private byte[] mBuffer;
    private volatile boolean mRunning;
    private boolean mInVoice;
    // Lengths counted in samples, so they follow the audio itself rather than the clock.
    private long mVoiceSamples;
    private long mSilentSamples;

    public VoiceRecorder(Callback callback) {
        mCallback = callback;
    }

    /** Opens the microphone and starts listening for voices. */
    public void start() {
        final AudioRecord audioRecord = createAudioRecord();
        if (audioRecord == null) {
            throw new RuntimeException("Cannot instantiate VoiceRecorder");
        }
        audioRecord.startRecording();
        mRunning = true;
        mSampleRate = audioRecord.getSampleRate();
        mThread = new Thread(new ProcessVoice(audioRecord, mBuffer), "VoiceRecorder");
        mThread.start();
    }

    /** Stops recording and returns once the microphone is released. */
    public void stop() {
        final Thread thread = mThread;
        stopNow();
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Stops recording at once; the recording thread releases the microphone after its current
     * buffer. A voice in progress gets no onVoiceEnd.
     */
    public void stopNow() {
        mRunning = false;
    }

    /** Ends the current voice now, if there is one. */
    public void dismiss() {
        synchronized (mLock) {
            if (mInVoice) {
                mInVoice = false;
                mCallback.onVoiceEnd();
            }
        }
    }

    /** The sample rate of the recording, 0 before start. */
    public int getSampleRate() {
        return mSampleRate;
    }

    private AudioRecord createAudioRecord() {
        for (int sampleRate : SAMPLE_RATE_CANDIDATES) {
            final int sizeInBytes = AudioRecord.getMinBufferSize(sampleRate, CHANNEL, ENCODING);
            if (sizeInBytes <= 0) {
                continue;
            }
            final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, CHANNEL, ENCODING, sizeInBytes);
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mBuffer = new byte[sizeInBytes];
                return audioRecord;
            }
            audioRecord.release();
        }
        return null;
    }

    private class ProcessVoice implements Runnable {
        private final AudioRecord mRecord;
        private final byte[] mData;

        ProcessVoice(AudioRecord record, byte[] data) {
            mRecord = record;
            mData = data;
        }

        @Override
        public void run() {
            final long timeoutSamples = (long) mRecord.getSampleRate() * SPEECH_TIMEOUT_MILLIS / 1000;
            final long maxSamples = (long) mRecord.getSampleRate() * MAX_SPEECH_LENGTH_MILLIS / 1000;
            try {
                while (mRunning) {
                    final int size = mRecord.read(mData, 0, mData.length);
                    if (size < 0) {
                        break;
                    }
                    synchronized (mLock) {
                        if (!mRunning) {
                            break;
                        }
                        final boolean voice = isHearingVoice(mData, size);
                        if (!mInVoice) {
                            if (!voice) {
                                continue;
                            }
                            mInVoice = true;
                            mVoiceSamples = 0;
                            mSilentSamples = 0;
                            mCallback.onVoiceStart();
                        }
                        mCallback.onVoice(mData, size);
                        mVoiceSamples += size / 2;
                        mSilentSamples = voice ? 0 : mSilentSamples + size / 2;
                        if (mSilentSamples >= timeoutSamples || mVoiceSamples >= maxSamples) {
                            mInVoice = false;
                            mCallback.onVoiceEnd();
                        }
                    }
                }
            } finally {
                mRecord.stop();
                mRecord.release();
            }
        }

        private boolean isHearingVoice(byte[] buffer, int size) {
            for (int i = 0; i + 1 < size; i += 2) {
                // The buffer holds little-endian 16-bit samples.
                int s = (buffer[i + 1] << 8) | (buffer[i] & 0xff);
                if (Math.abs(s) > AMPLITUDE_THRESHOLD) {
                    return true;
                }
            }
            return false;
        }
    }
}
