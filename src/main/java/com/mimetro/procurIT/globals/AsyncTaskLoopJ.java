package com.mimetro.procurIT.globals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * POSTs RequestParams to a url with loopj and hands the response body, as text, to
 * LoopInterface.tareaFinalizada on the main thread. A failed request hands its body, or "" when
 * the server sent none, so callers parsing {"data": body} land in their JSONException branch.
 * With a message, a ProgressDialog is shown while the request runs, only when the context is an
 * Activity (a Service has no window).
 */
public class AsyncTaskLoopJ {
    private static final int TIMEOUT = 30 * 1000;

    private final Context context;
    private final String url;
    private final String progressMsg;
    private final LoopInterface loopInterface;
    private ProgressDialog progressDialog;

    public AsyncTaskLoopJ(Context context, String url, LoopInterface loopInterface) {
        this(context, url, null, loopInterface);
    }

    public AsyncTaskLoopJ(Context context, String url, String progressMsg, LoopInterface loopInterface) {
        this.context = context;
        this.url = url;
        this.progressMsg = progressMsg;
        this.loopInterface = loopInterface;
    }

    /**
     * Plain POST: url-encoded, or multipart when the params hold a file or stream.
     */
    public void executeLoopjCall(RequestParams params) {
        post(params);
    }

    /**
     * Upload form: always multipart.
     */
    public void executeLoopjCallEnvio(RequestParams params) {
        params.setForceMultipartEntityContentType(true);
        post(params);
    }

    private void post(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(TIMEOUT);
        // A POST is not repeated: a retry could store a check-in or an answer twice.
        client.setMaxRetriesAndTimeout(0, 0);
        showProgress();
        Log.e("##AsyncTaskLoopJ##", "POST " + url);
        // Created with the main looper, the handler delivers there even when the call comes from
        // a worker thread (FCMListenerService).
        try {
            client.post(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    finish(texto(responseBody));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.e("##AsyncTaskLoopJ##", "Error " + statusCode + " " + url + ": " + error);
                    finish(texto(responseBody));
                }
            });
        } catch (RuntimeException e) {
            // A url that cannot be parsed fails before any request; the caller still gets its
            // callback, later on the main thread, as for any other failure.
            Log.e("##AsyncTaskLoopJ##", "Error " + url + ": " + e);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    finish("");
                }
            });
        }
    }

    private static String texto(byte[] body) {
        String resultado = TextHttpResponseHandler.getResponseString(body, AsyncHttpResponseHandler.DEFAULT_CHARSET);
        return resultado == null ? "" : resultado;
    }

    private void finish(String resultado) {
        dismissProgress();
        if (loopInterface != null) {
            loopInterface.tareaFinalizada(resultado);
        }
    }

    private void showProgress() {
        if (progressMsg == null) {
            return;
        }
        final Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialog = MetodosRepo.showProgressDialogCancelableFalse(activity, progressMsg);
                } catch (Exception e) {
                    Log.e("##AsyncTaskLoopJ##", "progress: " + e);
                }
            }
        });
    }

    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("##AsyncTaskLoopJ##", "dismiss: " + e);
        }
        progressDialog = null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
