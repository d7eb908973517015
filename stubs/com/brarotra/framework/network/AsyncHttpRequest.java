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
    public void start(final String url, final InputStreamProcessor processor)
    {
        run(new Runnable()
        {
            @Override
            public void run()
            {
                Bundle bundle = new Bundle();
                HttpURLConnection connection = null;
                try
                {
                    connection = open(url);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    {
                        bundle.putString(RESPONSE, OUT_OF_SERVICE);
                    }
                    else
                    {
                        boolean processed;
                        try (InputStream is = connection.getInputStream())
                        {
                            processed = processor.process(is, bundle);
                        }
                        catch (RuntimeException e)
                        {
                            // e.g. a body of another class than the processor casts to
                            processed = false;
                        }
                        if (!processed)
                        {
                            bundle.putString(RESPONSE, OUT_OF_SERVICE);
                        }
                    }
                }
                catch (IOException e)
                {
                    bundle.putString(RESPONSE, NO_CONNECTION);
                }
                finally
                {
                    disconnect(connection);
                }
                reply(bundle);
            }
        });
    }

    /**
     * POST of the serialized body to url; the answer is the body text of a 200 reply.
     */
    public void start(final String url, final Serializable body)
    {
        run(new Runnable()
        {
            @Override
            public void run()
            {
                Bundle bundle = new Bundle();
                HttpURLConnection connection = null;
                try
                {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (ObjectOutputStream oos = new ObjectOutputStream(bytes))
                    {
                        oos.writeObject(body);
                    }

                    connection = open(url);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(bytes.size());
                    connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
                    try (OutputStream os = connection.getOutputStream())
                    {
                        bytes.writeTo(os);
                    }

                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    {
                        bundle.putString(RESPONSE, OUT_OF_SERVICE);
                    }
                    else
                    {
                        try (InputStream is = connection.getInputStream())
                        {
                            bundle.putString(RESPONSE, new String(is.readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                }
                catch (IOException e)
                {
                    bundle.putString(RESPONSE, NO_CONNECTION);
                }
                finally
                {
                    disconnect(connection);
                }
                reply(bundle);
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        return connection;
    }

    private static void disconnect(HttpURLConnection connection)
    {
        if (connection != null)
        {
            connection.disconnect();
        }
    }

    private static void run(Runnable request)
    {
        Thread thread = new Thread(request, "AsyncHttpRequest");
        thread.setDaemon(true);
        thread.start();
    }

    private void reply(Bundle bundle)
    {
        Message message = handler.obtainMessage();
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
