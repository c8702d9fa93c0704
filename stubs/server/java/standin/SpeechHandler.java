/*
 * Stand-in for the cloud speech recognizer behind com.selvitix.googlespeech.SpeechService.
 * POST /speech?rate=<sampleRate>&lang=<languageCode> with raw 16-bit little-endian mono PCM;
 * sox turns it into a 16 kHz WAV and Debian's pocketsphinx (US English model) transcribes it.
 * Answers {"status_flag":true,"message":"","transcript":"<text>"}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SpeechHandler implements HttpHandler {

    public SpeechHandler() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            byte[] pcm = exchange.getRequestBody().readAllBytes();
            int rate = 16000;
            String query = exchange.getRequestURI().getRawQuery();
            // Only rate is read from the query; the lang parameter is ignored, so every request is
            // transcribed with the one US English model, whereas the cloud recognizer transcribes
            // in the language the request names.
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("rate=")) {
                    rate = Integer.parseInt(pair.substring(5));
                }
            }
            reply.put("status_flag", true);
            reply.put("message", "");
            reply.put("transcript", recognize(pcm, rate));
        } catch (Exception e) {
            try {
                reply.put("status_flag", false);
                reply.put("message", String.valueOf(e.getMessage()));
                reply.put("transcript", "");
            } catch (Exception ignored) {
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Transcribes raw 16-bit little-endian mono PCM recorded at the given rate. */
    static String recognize(byte[] pcm, int rate) throws IOException, InterruptedException {
        File raw = File.createTempFile("speech", ".raw");
        File wav = File.createTempFile("speech", ".wav");
        try {
            Files.write(raw.toPath(), pcm);
            run("sox", "-t", "raw", "-r", String.valueOf(rate), "-e", "signed-integer", "-b", "16",
                    "-c", "1", "-L", raw.getPath(), "-r", "16000", "-c", "1", wav.getPath());
            String out = run("pocketsphinx_continuous", "-infile", wav.getPath(), "-logfn", "/dev/null");
            // One line per utterance pocketsphinx found.
            return out.trim().replaceAll("\\s+", " ");
        } finally {
            raw.delete();
            wav.delete();
        }
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(command[0] + " failed");
        }
        return out;
    }
}
