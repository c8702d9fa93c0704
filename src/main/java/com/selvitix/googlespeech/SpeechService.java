/*
 * Collects the PCM buffers of one utterance between startRecognizing and finishRecognizing, then
 * sends them from a single worker thread and delivers the transcript on the main thread. The three
 * recording methods are synchronized and share mAudio. finishRecognizing takes a snapshot of the
 * bytes, sample rate and language and then clears mAudio, so a new utterance can start while the
 * previous one is still being sent. Because there is one worker, requests go out one at a time, in
 * the order they were finished.
 */
package com.selvitix.googlespeech;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.selvitix.service.ServiceConnector;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound service that collects the audio of one voice, sends it to the speech recognizer at
 * ServiceConnector.BASE_URL + "speech" and reports the transcript to its listeners on the main
 * thread, as a final result and then completion. A failed request reports an empty transcript.
 */
public class SpeechService extends Service {

    private static final String TAG = "SpeechService";

    public interface Listener {
        /** Called with recognized text; isFinal is true when the text will not change any more. */
        void onSpeechRecognized(String text, boolean isFinal);

        /** Called after the last result of a recognition. */
        void onSpeechRecognizedComplete();
    }

    private final LocalBinder mBinder = new LocalBinder();
    /**
     * Each delivery iterates over a copy of this list, so a listener can remove itself from inside
     * its callback without a ConcurrentModificationException.
     */
    private final ArrayList<Listener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shut down in onDestroy. A request already queued still runs, but a finishRecognizing call
     * made after shutdown is rejected by the executor.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Null while no utterance is open; recognize and finishRecognizing then do nothing.
     */
    private ByteArrayOutputStream mAudio;
    private int mSampleRate;
    private String mLanguageCode;

    /**
     * Works only with the binder that this service's onBind returns; any other IBinder fails the
     * cast.
     */
    public static SpeechService from(IBinder binder) {
        return ((LocalBinder) binder).getService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mExecutor.shutdown();
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /** Starts collecting the audio of a new voice. */
    public synchronized void startRecognizing(int sampleRate, String languageCode) {
        // Replaces any open utterance, which drops its audio without sending it.
        mAudio = new ByteArrayOutputStream();
        mSampleRate = sampleRate;
        mLanguageCode = languageCode;
    }

    /** Adds a buffer of 16-bit mono PCM to the current voice. */
    public synchronized void recognize(byte[] data, int size) {
        if (mAudio != null) {
            // The whole voice is kept in memory. At 16000 Hz, 16-bit mono audio is 32000 bytes a
            // second, so a 10-second voice is about 320 KB.
            mAudio.write(data, 0, size);
        }
    }

    /** Sends the collected voice to the recognizer. */
    public synchronized void finishRecognizing() {
        if (mAudio == null) {
            return;
        }
        // Copies the state into locals before clearing it, so the worker sends this utterance even
        // if startRecognizing runs again straight away.
        final byte[] audio = mAudio.toByteArray();
        final int sampleRate = mSampleRate;
        final String languageCode = mLanguageCode;
        mAudio = null;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. Every failure returns "", so listeners always get a
                // final result followed by completion.
                final String text = requestTranscript(audio, sampleRate, languageCode);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every listener gets the final text before any listener gets completion.
                        for (Listener listener : new ArrayList<>(mListeners)) {
                            listener.onSpeechRecognized(text, true);
                        }
                        for (Listener listener : new ArrayList<>(mListeners)) {
                            listener.onSpeechRecognizedComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the raw bytes as the POST body, with the rate and the URL-encoded language as query
     * parameters, and returns the reply's JSON transcript field. For example, rate 16000 and
     * language "en-US" give a URL ending in speech?rate=16000&lang=en-US.
     */
    private String requestTranscript(byte[] audio, int sampleRate, String languageCode) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(ServiceConnector.BASE_URL + "speech?rate=" + sampleRate
                    + "&lang=" + URLEncoder.encode(languageCode, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Declares the body length up front, so the audio is streamed rather than buffered a
            // second time by the connection.
            connection.setFixedLengthStreamingMode(audio.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(audio);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            // A refusal is only logged. optString returns "" when the field is missing, so a
            // refusal that has no transcript yields an empty result.
            if (!reply.optBoolean("status_flag")) {
                Log.e(TAG, "Recognizer refused: " + reply.optString("message"));
            }
            return reply.optString("transcript");
        } catch (Exception e) {
            Log.e(TAG, "Recognition failed", e);
            return "";
        } finally {
            // Runs after both success and failure; it stays null only if the URL could not be
            // built.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private class LocalBinder extends Binder {
        SpeechService getService() {
            return SpeechService.this;
        }
    }
}
