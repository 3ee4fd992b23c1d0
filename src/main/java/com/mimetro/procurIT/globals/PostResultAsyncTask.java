/*
 * Posts a multipart form to the URL given as the first execute argument and hands the server's
 * reply to an AsyncResponse callback. When enabled, a borderless dialog is shown in onPreExecute
 * on the UI thread and dismissed in onPostExecute. doInBackground builds the body from an optional
 * image byte array plus one UTF-8 text part per postData entry. It keeps the response body only
 * for HTTP 200 and returns null otherwise. onPostExecute trims the result and passes it, or null,
 * to processFinish.
 */
package com.mimetro.procurIT.globals;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.mimetro.procurIT.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class PostResultAsyncTask extends AsyncTask<String, Void, String> {

    private String LOG = "PostResponseAsyncTask";
    private HashMap<String, String> postData = new HashMap<>();
    private Context context;
    private String urlRequest;
    private AsyncResponse asyncResponse;
    private String loadingMessage = "Enviando Datos...";
    private Dialog progressDialog;
    private byte[] byteArray = null;
    /**
     * When false, progressDialog is never created, so onPostExecute finds it null and skips the
     * dismiss.
     */
    private boolean dialogEnabled = false;

    public PostResultAsyncTask(Context context, HashMap<String, String> postData,
                               boolean dialogEnabled, AsyncResponse asyncResponse) {
        this.context = context;
        this.postData = postData;
        this.dialogEnabled = dialogEnabled;
        this.asyncResponse = asyncResponse;
    }

    /**
     * Use this constructor to attach an image; a null byteArray behaves like the shorter
     * constructor and sends text parts only.
     */
    public PostResultAsyncTask(Context context, HashMap<String, String> postData, byte[] byteArray,
                               boolean dialogEnabled, AsyncResponse asyncResponse) {
        this.context = context;
        this.postData = postData;
        this.byteArray = byteArray;
        this.dialogEnabled = dialogEnabled;
        this.asyncResponse = asyncResponse;
    }

    /**
     * Returns post data parameters
     * @return key => value
     */
    public HashMap<String, String> getPostData() {
        return postData;
    }

    /**
     * Set the post data parameters
     * @param postData  the post data parameters: key => value
     */
    public void setPostData(HashMap<String, String> postData) {
        this.postData = postData;
    }

    /**
     * Returns the context from other activity
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created before doInBackground starts, so it is already on screen during
        // the whole network call.
        if (dialogEnabled) {
            // Creating Customized Alert Dialog:
            LayoutInflater inflater = (LayoutInflater) context.getSystemService((
                    Context.LAYOUT_INFLATER_SERVICE));
            View layout = inflater
                    .inflate(R.layout.dialog_image, null);

            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(layout);
            // A transparent window background leaves only the inflated layout visible around its
            // content.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
            // The URL must be passed to execute; with no argument this index fails outside the try
            // block, so no catch handles it.
            urlRequest = params[0];

            Log.e("ENCONTRADA", urlRequest.toString());

        HttpURLConnection conn = null;
        String result = null;

        try {
            // Establish connection.
            URL url = new URL(this.urlRequest);
            conn = (HttpURLConnection) url.openConnection();
            // Both limits are 15 seconds; a timeout surfaces as an IOException and the task
            // returns null.
            conn.setReadTimeout(15000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Connection", "Keep-Alive");

            // BROWSER_COMPATIBLE mode writes part headers the way a browser form upload does.
            MultipartEntity postBody = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            if (byteArray != null) {
                // The image goes under the form field "file" with the fixed file name "file.jpg",
                // whatever the bytes' real format.
                postBody.addPart("file", new ByteArrayBody(byteArray, "file.jpg"));
            }

            // postData must not be null; a null map throws here, the generic catch logs it, and
            // the callback receives null.
            for (Map.Entry<String, String> entry: this.postData.entrySet()) {
                Log.e("##ENTRY##", entry.getKey() + "===>" + entry.getValue());
                postBody.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
            }

            // Both headers come from the entity so they match the bytes written next; the content
            // type carries the boundary that the server needs to split the parts.
            conn.addRequestProperty("Content-length", postBody.getContentLength() + "");
            conn.addRequestProperty(postBody.getContentType().getName(), postBody.getContentType().getValue());

            // Send data through stream
            OutputStream os = conn.getOutputStream();
            // The entity streams all parts, including the image bytes, into the request body.
            postBody.writeTo(conn.getOutputStream());
            os.close();

            // Get response from server and store on a String.
            conn.connect();
            // getResponseCode sends the request if needed and blocks until the status line is
            // read.
            int responseCode = conn.getResponseCode();

            // Only exactly 200 counts as success; for example, a 201 or 204 reply still leaves
            // result null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String server_response = readStream(conn.getInputStream());
                result = server_response;
            } else {
                // On a non-200 reply the error body is only logged, so the callback cannot tell a
                // server error from a network failure.
                Log.d("##RESPONSE_CODE##", "Response Code Error: " + conn.getResponseCode());
                Log.d("##RESPONSE_OUTPUO##", "Response Output Error: " + readStream(conn.getErrorStream()));
            }
        } catch (MalformedURLException e) {
            Log.d("MalformedURLException", "MalformedURLException Error: " + e.toString());
            e.printStackTrace();
        } catch (ProtocolException e) {
            Log.d("ProtocolException", "ProtocolException Error: " + e.toString());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            Log.d("UnsupportedEncException", "UnsupportedEncodingException Error: " + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("IOException", "IOException Error: " + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.d("Exception", "IOException Error: " + e.toString());
            e.printStackTrace();
        }

        // Null on every failure path, whether a caught exception or a non-200 status.
        return result;
    }

    /**
     * Converts an InputStream to a string
     * @param is the InputStream provided by the server
     * @return the string converted from the input stream
     */
    private String readStream(InputStream is) {
        // Lines are joined without separators, so "a\nb" comes back as "ab". The platform default
        // charset is used. A read error is logged, and null is returned instead of a partial body.
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // isShowing also guards the case where the dialog was closed before the task finished.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // If result is null.

        if (result != null) {
            // Trimming strips surrounding whitespace, for example a trailing newline from the
            // server, before the callback compares or parses the text.
            result = result.trim();
        } else {
            // Server error.
            Log.e("##SERVER_RESPONSE##", "RESULT IS NULL");
        }

        // Delegate the result of the processFinish from the interface
        // who will process this server response.
        if (this.asyncResponse != null) {
            // The callback runs on the UI thread and must handle a null result; with no callback
            // set, the result is dropped.
            this.asyncResponse.processFinish(result);
        }
    }
}
