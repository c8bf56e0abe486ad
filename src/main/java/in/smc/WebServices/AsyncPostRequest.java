/*
 * An AsyncTask that shows an optional ProgressDialog, then posts the request as JSON from MAPPER
 * to url on a worker thread through one shared OkHttpClient. The outcome passes from
 * doInBackground to onPostExecute in the exception and authenticationFailed fields. A 401 body is
 * parsed as ResObjAuthFail. Any other non-2xx code or thrown error gives a null result with the
 * exception set. onPostExecute dismisses the dialog and calls exactly one listener method.
 * WebAsyncServiceRequestPost uses the same MAPPER.
 */
package in.smc.WebServices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import in.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a request object as JSON to a web-service address and reads the answer as the given class.
 * The answer reaches {@link OnTaskCompleted#onTaskCompleted} on the main thread; an answer of HTTP 401
 * reaches {@link OnTaskCompleted#onAuthenticationFail} instead.
 */
public class AsyncPostRequest<T> extends AsyncTask<Void, Void, Object> {

    public interface OnTaskCompleted {
        void onTaskCompleted(Object result, Exception ex);

        void onAuthenticationFail(ResObjAuthFail result, Exception ex);
    }

    /**
     * Fields only: getters and setters are ignored, so fields are written under their Java names.
     * Unknown answer fields are skipped, not an error.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Shared by every request, so connections are pooled; 30 s to connect and 60 s to read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Activity activity;
    private final String url;
    private final Object request;
    private final Class<? extends T> responseClass;
    private final ProgressMeta progressMeta;
    private final OnTaskCompleted listener;
    private ProgressDialog progressDialog;
    private Exception exception;
    private boolean authenticationFailed;

    public AsyncPostRequest(Activity activity, String url, Object request, Class<? extends T> responseClass,
                            ProgressMeta progressMeta, OnTaskCompleted listener) {
        this.activity = activity;
        this.url = url;
        this.request = request;
        this.responseClass = responseClass;
        this.progressMeta = progressMeta;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // A finishing activity gets no dialog, but the request still runs.
        if (progressMeta != null && progressMeta.getShowPD() && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            // Message parts are joined line by line: "Loading" and "Please wait" show on two
            // lines.
            progressDialog.setMessage(String.join("\n", progressMeta.getMessage()));
            progressDialog.setCancelable(progressMeta.getCancelable());
            progressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(MAPPER.writeValueAsString(request), JSON));
            try (Response response = CLIENT.newCall(builder.build()).execute()) {
                // A missing body reads as empty text, which Jackson then fails to parse, reporting
                // through exception.
                String body = response.body() == null ? "" : response.body().string();
                // Checked before isSuccessful, so a 401 is parsed rather than turned into an
                // error.
                if (response.code() == 401) {
                    authenticationFailed = true;
                    return MAPPER.readValue(body, ResObjAuthFail.class);
                }
                // Other failing codes, e.g. 500, become an IOException "HTTP 500" with a null
                // result.
                if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                return MAPPER.readValue(body, responseClass);
            }
        } catch (Exception e) {
            // A 401 whose body fails to parse also ends here with authenticationFailed still true,
            // so onAuthenticationFail gets null and the exception.
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The dialog closes before either callback runs.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (authenticationFailed) listener.onAuthenticationFail((ResObjAuthFail) result, exception);
        else listener.onTaskCompleted(result, exception);
    }
}
