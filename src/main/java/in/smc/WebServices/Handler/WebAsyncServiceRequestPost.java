/*
 * Runs the same post-and-parse flow as AsyncPostRequest, but with no dialog and no activity, so it
 * can start from any context. It uses AsyncPostRequest.MAPPER for JSON both ways. doInBackground
 * records a 401 in authenticationFailed and any error in exception. onPostExecute then hands the
 * result to onRequestAuthFail or onTaskCompleted on the main thread.
 */
package in.smc.WebServices.Handler;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

import in.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail;
import in.smc.WebServices.AsyncPostRequest;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a request as JSON from any context, with no progress shown, and hands the answer of the
 * given class to {@link OnTaskCompleted}; an answer of HTTP 401 goes to onRequestAuthFail.
 */
public class WebAsyncServiceRequestPost extends AsyncTask<Void, Void, Object> {

    public interface OnTaskCompleted {
        void onTaskCompleted(Object responseBody, Exception apiException);

        void onRequestAuthFail(Object responseBody, Exception apiException);
    }

    /**
     * Its own shared client with a 30 s connect timeout; reads use OkHttp's default timeout of 10
     * s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build();

    private final String url;
    private final Object request;
    private final Class<?> responseClass;
    private final OnTaskCompleted listener;
    private Exception exception;
    private boolean authenticationFailed;

    public WebAsyncServiceRequestPost(Context context, String url, Object request, Class<?> responseClass, OnTaskCompleted listener) {
        this.url = url;
        this.request = request;
        this.responseClass = responseClass;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            RequestBody body = RequestBody.create(AsyncPostRequest.MAPPER.writeValueAsString(request),
                    MediaType.get("application/json; charset=utf-8"));
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                // A null body becomes empty text, which then fails parsing and ends in exception.
                String text = response.body() == null ? "" : response.body().string();
                // The 401 body is parsed as ResObjAuthFail but passed on as a plain Object.
                if (response.code() == 401) {
                    authenticationFailed = true;
                    return AsyncPostRequest.MAPPER.readValue(text, ResObjAuthFail.class);
                }
                // Other non-2xx codes, e.g. 503, become an IOException "HTTP 503".
                if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                return AsyncPostRequest.MAPPER.readValue(text, responseClass);
            }
        } catch (Exception e) {
            // The result is null on every failure, and the exception tells which one.
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Exactly one callback runs, on the main thread.
        if (authenticationFailed) listener.onRequestAuthFail(result, exception);
        else listener.onTaskCompleted(result, exception);
    }
}
