/*
 * Downloads one URL off the main thread and reports the result to a WeatherCallback on the main
 * thread. doInBackground passes the first parameter to downloadPage. That method makes a GET
 * request with 2-second timeouts and sends the device language as Accept-Language. Any exception
 * is returned as the result instead of being thrown. onPostExecute then calls onResult with the
 * body and callbackId, or onError with a fixed message; the listener and id are read only at that
 * point.
 */
package com.mm.mmlocker.weather;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class WeatherFetchTask extends AsyncTask {

    private int responseCode;
    /**
     * Held weakly, so the task does not keep its listener alive; a listener that has been
     * collected is skipped.
     */
    private WeakReference listener;
    /**
     * Stays -1 unless setCallbackId is called. It is echoed back so one listener can tell several
     * requests apart.
     */
    private int callbackId = -1;

    @Override
    protected Object doInBackground(Object... objects) {
        return runFetch((String[])objects);
    }

    public void setListener(WeatherCallback listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * Only urls[0] is fetched and any further URLs are ignored. An empty array gives an
     * ArrayIndexOutOfBoundsException, which is returned like any other failure and reaches no
     * callback.
     */
    protected Object runFetch(String... urls) {
        try {
            return downloadPage(urls[0]);
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {

        // If no listener was set, or the listener has been collected, the result is dropped
        // silently.
        if (listener == null || listener.get() == null)
            return;

        // Each handled failure is replaced by a new exception of the same broad type with a fixed
        // message, so the original cause is not passed on. A runtime error other than
        // NullPointerException reaches no callback.
        if (result instanceof String) {
            ((WeatherCallback) listener.get()).onResult((String) result, callbackId);
        } else if (result instanceof IOException) {
            ((WeatherCallback) listener.get()).onError(
                    new IOException("Unable to retrieve web page. URL may be invalid."));
        } else if (result instanceof UnsupportedEncodingException) {
            ((WeatherCallback) listener.get()).onError(
                    new UnsupportedEncodingException("Unable to retrieve web page. URL may be invalid."));
        } else if (result instanceof NullPointerException) {
            ((WeatherCallback) listener.get()).onError(
                    new NullPointerException("Unable to retrieve web page. URL may be invalid."));
        }


    }

    private String downloadPage(String address) throws IOException {
        InputStream is = null;

        try {

            URL url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(2000);
            connection.setConnectTimeout(2000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setRequestProperty("Accept-Language", getLocaleLanguage());


            connection.setUseCaches(false);
            /* Starts the query */
            connection.connect();

            responseCode = connection.getResponseCode();
            Log.d("ConnectTask","The response is: " + responseCode + getLocaleLanguage());

            // On any status other than 200, is stays null, and readStream then throws
            // NullPointerException from the reader constructor. runFetch returns that exception
            // and onPostExecute reports it as an error.
            if (responseCode == HttpURLConnection.HTTP_OK)
                is = connection.getInputStream();


            return readStream(is);

            // Makes sure that the InputStream is closed after the app is
            // finished using it.
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public String readStream(InputStream is) throws IOException {

        // The body is decoded as UTF-8 whatever charset the server declares.
        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String line;
        // readLine drops line terminators, so the lines are joined with no separator between them.
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();

    }

    /**
     * Returns the default locale's language code, such as en, which downloadPage sends as
     * Accept-Language.
     */
    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

}
