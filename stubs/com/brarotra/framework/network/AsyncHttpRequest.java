package com.brarotra.framework.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's engine: an HTTP request run on a background thread, answered through
 * the Handler as a Message whose data Bundle holds "response". A GET hands the body to an
 * InputStreamProcessor, which fills the Bundle; a POST sends a serialized object and answers the
 * body text. "NoConnection" means the server could not be reached or read, "OutOfService" a
 * status other than 200 or a body the processor refused.
 */
public class AsyncHttpRequest
{
    private static final String RESPONSE = "response";
    private static final String NO_CONNECTION = "NoConnection";
    private static final String OUT_OF_SERVICE = "OutOfService";

    private static final int TIMEOUT_MILLIS = 5000;

    private final Handler handler;

    public interface InputStreamProcessor
    {
        boolean process(InputStream is, Bundle bundle);
    }

    public AsyncHttpRequest(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * GET of url; the processor reads the body into the Bundle.
     */
    public void start(String url, InputStreamProcessor processor)
    {
        request(url, null, processor);
    }

    /**
     * POST of the serialized body to url; the answer is the body text of a 200 reply.
     */
    public void start(String url, Serializable body)
    {
        request(url, body, null);
    }

    /**
     * On a background thread: a POST of body when there is one, else a GET; a 200 reply's body
     * goes to the processor, or as text when there is none.
     */
    private void request(final String url, final Serializable body, final InputStreamProcessor processor)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Bundle bundle = new Bundle();
                HttpURLConnection connection = null;
                try
                {
                    connection = open(url);
                    if (body != null)
                    {
                        post(connection, body);
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    {
                        bundle.putString(RESPONSE, OUT_OF_SERVICE);
                    }
                    else
                    {
                        try (InputStream is = connection.getInputStream())
                        {
                            if (processor == null)
                            {
                                bundle.putString(RESPONSE, new String(is.readAllBytes(), StandardCharsets.UTF_8));
                            }
                            else if (!process(processor, is, bundle))
                            {
                                bundle.putString(RESPONSE, OUT_OF_SERVICE);
                            }
                        }
                    }
                }
                catch (IOException e)
                {
                    bundle.putString(RESPONSE, NO_CONNECTION);
                }
                finally
                {
                    if (connection != null)
                    {
                        connection.disconnect();
                    }
                }
                reply(bundle);
            }
        }, "AsyncHttpRequest");
        thread.setDaemon(true);
        thread.start();
    }

    private static boolean process(InputStreamProcessor processor, InputStream is, Bundle bundle)
    {
        try
        {
            return processor.process(is, bundle);
        }
        catch (RuntimeException e)
        {
            // e.g. a body of another class than the processor casts to
            return false;
        }
    }

    private static void post(HttpURLConnection connection, Serializable body) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes))
        {
            oos.writeObject(body);
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(bytes.size());
        connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
        try (OutputStream os = connection.getOutputStream())
        {
            bytes.writeTo(os);
        }
    }

    private static HttpURLConnection open(String url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        return connection;
    }

    private void reply(Bundle bundle)
    {
        Message message = handler.obtainMessage();
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
