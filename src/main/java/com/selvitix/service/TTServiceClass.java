/*
 * Turns each public action into one form POST. The action supplies a path and alternating field
 * names and values; post builds the map and queues a Volley StringRequest. The request's callbacks
 * wrap the reply or the error in a Bundle and pass it to the matching Messenger. Results arrive
 * later through the messengers only, and the Bundle carries no mark of which action it answers, so
 * a caller tells replies apart only by the messengers it handed in.
 */
package com.selvitix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvitix.application.TTApplicationClass;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls the app's server. Each action posts its form fields to ServiceConnector.BASE_URL plus the
 * action's path through the application's Volley queue. The reply text goes to resultMessenger
 * under "result"; a failure goes to errorMessenger under "error_msg" ("" when there is no
 * connection or no reply) and "error_type". A null messenger means nobody listens.
 */
public class TTServiceClass {

    private Context context;
    /**
     * Either messenger may be null; send then drops the message.
     */
    private Messenger resultMessenger, errorMessenger;

    /**
     * context is used only to reach the application's request queue through getApplicationContext.
     */
    public TTServiceClass(Context context, Messenger resultMessenger, Messenger errorMessenger) {
        this.context = context;
        this.resultMessenger = resultMessenger;
        this.errorMessenger = errorMessenger;
    }

    public void configPostAction() {
        // config sends no fields, so the varargs array is empty and post's loop does nothing.
        post("config");
    }

    public void loginPostAction(String email, String password) {
        post("login", "email", email, "password", password);
    }

    public void signupPostAction(String name, String email, String password, String country, String firstLang, String speechGender) {
        post("signup", "name", name, "email", email, "password", password, "country", country,
                "first_lang", firstLang, "speech_gender", speechGender);
    }

    public void forgotPasswordPostAction(String email) {
        post("forgot_password", "email", email);
    }

    public void logoutPostAction(String userId) {
        post("logout", "user_id", userId);
    }

    public void videoMenuListGetAction(String userId) {
        // The video list is fetched with a POST carrying the user id, even though the method's
        // name says get.
        post("videos", "user_id", userId);
    }

    // likeDislike is "1" for like and "0" for dislike.
    public void sendLikeDislikeAction(String videoId, String likeDislike, String userId) {
        post("like_dislike", "video_id", videoId, "like", likeDislike, "user_id", userId);
    }

    public void addMyPlayListPostAction(String userId, String videoId) {
        post("add_playlist", "user_id", userId, "video_id", videoId);
    }

    // lines is a JSON array of texts; the reply's translations come back one for one.
    public void translateTextAction(String source, String target, String lines) {
        post("translate", "source", source, "target", target, "lines", lines);
    }

    public void deductedTimeAction(String userId, String seconds) {
        post("deduct_time", "user_id", userId, "seconds", seconds);
    }

    public void saveTotalAttemptPointsAction(String userId, String videoId, String attempts, String points) {
        post("save_attempt_points", "user_id", userId, "video_id", videoId, "attempts", attempts, "points", points);
    }

    // wordIds is a bracketed list, e.g. "[12,15]".
    public void learnWordsPostAction(String userId, String videoId, String wordIds) {
        post("learn_words", "user_id", userId, "video_id", videoId, "word_ids", wordIds);
    }

    public void listofWords(String userId, String month, String year) {
        post("list_of_words", "user_id", userId, "month", month, "year", year);
    }

    public void savePurchaseTimeAction(String userId, String seconds, String orderId) {
        post("save_purchase", "user_id", userId, "seconds", seconds, "order_id", orderId);
    }

    public void changePasswordPostAction(String userId, String oldPassword, String newPassword) {
        post("change_password", "user_id", userId, "old_password", oldPassword, "new_password", newPassword);
    }

    // The picture's bytes travel base64-encoded in the "picture" field.
    public void profileUpdatePostAction(String userId, String name, String country, String firstLang, String speechGender, String ttmt, byte[] picture) {
        // picture must not be null, because encoding it reads its length before post runs. NO_WRAP
        // keeps the encoded text free of line breaks inside the form value.
        post("profile_update", "user_id", userId, "name", name, "country", country, "first_lang", firstLang,
                "speech_gender", speechGender, "ttmt", ttmt, "picture", Base64.encodeToString(picture, Base64.NO_WRAP));
    }

    public void sendFeedBackPostAction(String email, String message) {
        post("feedback", "email", email, "message", message);
    }

    public void notificationsPostAction(String userId) {
        post("notifications", "user_id", userId);
    }

    // ids is a comma-separated list, e.g. "4,7,9".
    public void notificationsDeletePostAction(String userId, String ids) {
        post("delete_notifications", "user_id", userId, "ids", ids);
    }

    /**
     * Posts the name/value pairs as form fields; a null value is sent as "".
     */
    private void post(String path, String... namesAndValues) {
        final Map<String, String> params = new HashMap<>();
        // Names and values alternate, so an odd count would index past the end of the array. A
        // repeated name keeps only its last value, since the map replaces it.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
        }
        // The path is appended to BASE_URL as is; the default BASE_URL ends with a slash, so no
        // separator is added here.
        StringRequest request = new StringRequest(Request.Method.POST, ServiceConnector.BASE_URL + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Bundle bundle = new Bundle();
                        // The raw reply text is passed on unparsed, so a reply that reports a
                        // failure in its body still arrives as a result.
                        bundle.putString("result", response);
                        send(resultMessenger, bundle);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Bundle bundle = new Bundle();
                        bundle.putString("error_msg", errorMessage(error));
                        // error_type is the simple name of the Volley error class, such as
                        // TimeoutError or NoConnectionError, which lets a receiver tell a timeout
                        // from a missing network.
                        bundle.putString("error_type", error.getClass().getSimpleName());
                        send(errorMessenger, bundle);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as a URL-encoded form body.
                return params;
            }
        };
        // A purchase or a time charge must not be posted twice, so a slow reply is not retried.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        ((TTApplicationClass) context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * No connection, or no HTTP response, gives "". Otherwise the body is read as UTF-8 JSON and
     * its message field is returned. A body that is empty, is not JSON or has no message field
     * gives a text such as "Server error 500", built from the status code.
     */
    private static String errorMessage(VolleyError error) {
        if (error instanceof NoConnectionError || error.networkResponse == null) {
            return "";
        }
        String body = error.networkResponse.data == null ? "" : new String(error.networkResponse.data, StandardCharsets.UTF_8);
        try {
            // getString throws when message is missing, unlike optString, and that sends a reply
            // without a message to the status-code text.
            return new JSONObject(body).getString("message");
        } catch (Exception e) {
            return "Server error " + error.networkResponse.statusCode;
        }
    }

    private void send(Messenger messenger, Bundle bundle) {
        if (messenger == null) {
            return;
        }
        // Message.obtain takes a message from the shared pool; the Bundle is its only payload and
        // its what field stays 0.
        Message message = Message.obtain();
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
