/*
 * Requests arrive on the JDK HttpServer's threads and go through handle, which dispatches on the
 * path after the base prefix and on the method, answers 400 for an unreadable body, a missing user
 * id or a bad mode index, answers 404 for anything else, and closes the exchange in every case.
 * setScore and getScore are synchronized because both touch the shared users map. In a posted
 * ServerRecords the array index is the mode index, and records with a score of 0 or less are
 * skipped. A kept record is replaced only by a strictly higher score, so a tie keeps the older
 * time, while name and comments are overwritten on every post. getScore copies each user's best
 * item for the mode with that user's current name and comments, and a user with no record in that
 * mode gets a null item and place -1.
 */
package com.brarotra.scoreserver;

import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.brarotra.bomb.serializable.ServerRecord;
import com.brarotra.bomb.serializable.ServerRecords;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server (a web service that is not part of this project): a small
 * HTTP server on 127.0.0.1 that keeps, in memory only, each user's name and best record per game
 * mode.
 * POST /score/setscore takes a serialized ServerRecords and answers "OK";
 * GET /score/getscore?userid=..&modeIndex=.. answers a serialized ScoreBoardInfo of that mode's
 * best records, best first (ties: the earlier record first), with the asking user's item and place.
 * Start: main [port], default 8642; it runs until killed.
 */
public class ScoreServer
{
    private static final int DEFAULT_PORT = 8642;

    private static final String BASE_PATH = "/score/";

    private final HttpServer server;

    /** userId to the user's name, comments and best records */
    private final Map<String, User> users = new HashMap<String, User>();

    private static class User
    {
        String userName;
        String comments;
        final Map<Integer, ScoreBoardInfo.Item> best = new HashMap<Integer, ScoreBoardInfo.Item>();
    }

    private ScoreServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
    }

    /**
     * @param port the port on 127.0.0.1; 0 takes a free one
     */
    public static ScoreServer start(int port)
    {
        try
        {
            return new ScoreServer(port);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ScoreServer scoreServer = start(port);
        System.out.println("Score server at http://127.0.0.1:" + scoreServer.getPort() + BASE_PATH);
        // runs until killed
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            String method = exchange.getRequestMethod();
            if (path.equals("setscore") && method.equals("POST"))
            {
                ServerRecords records = readRecords(exchange.getRequestBody());
                if (records == null || records.userId == null)
                {
                    reply(exchange, 400, text("Bad request"));
                }
                else
                {
                    setScore(records);
                    reply(exchange, 200, text("OK"));
                }
            }
            else if (path.equals("getscore") && method.equals("GET"))
            {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                int modeIndex = parseModeIndex(query.get("modeIndex"));
                if (modeIndex < 0)
                {
                    reply(exchange, 400, text("Bad request"));
                }
                else
                {
                    reply(exchange, 200, serialize(getScore(query.get("userid"), modeIndex)));
                }
            }
            else
            {
                reply(exchange, 404, text("Not found"));
            }
        }
        finally
        {
            exchange.close();
        }
    }

    /**
     * Keeps the user's name and comments, and each mode's record when it is higher than the kept
     * one.
     */
    private synchronized void setScore(ServerRecords records)
    {
        User user = users.get(records.userId);
        if (user == null)
        {
            user = new User();
            users.put(records.userId, user);
        }
        user.userName = records.userName;
        user.comments = records.comments;

        if (records.records == null)
        {
            return;
        }
        for (int i = 0; i < records.records.length; i++)
        {
            ServerRecord record = records.records[i];
            if (record == null || record.score <= 0)
            {
                continue;
            }
            ScoreBoardInfo.Item item = user.best.get(i);
            if (item == null || item.record.score < record.score)
            {
                item = new ScoreBoardInfo.Item();
                item.record = new ServerRecord(record.score, record.chapter);
                item.updatedTime = new Date();
                user.best.put(i, item);
            }
        }
    }

    private synchronized ScoreBoardInfo getScore(String userId, int modeIndex)
    {
        List<ScoreBoardInfo.Item> items = new ArrayList<ScoreBoardInfo.Item>();
        ScoreBoardInfo.Item userItem = null;
        for (Map.Entry<String, User> entry : users.entrySet())
        {
            ScoreBoardInfo.Item best = entry.getValue().best.get(modeIndex);
            if (best != null)
            {
                ScoreBoardInfo.Item item = new ScoreBoardInfo.Item();
                item.userName = entry.getValue().userName;
                item.comments = entry.getValue().comments;
                item.record = best.record;
                item.updatedTime = best.updatedTime;
                items.add(item);
                if (entry.getKey().equals(userId))
                {
                    userItem = item;
                }
            }
        }
        items.sort((a, b) -> a.record.score != b.record.score
                ? Integer.compare(b.record.score, a.record.score)
                : a.updatedTime.compareTo(b.updatedTime));

        ScoreBoardInfo info = new ScoreBoardInfo();
        info.items = items.toArray(new ScoreBoardInfo.Item[0]);
        info.currentUserItem = userItem;
        info.currentUserSequence = items.indexOf(userItem);
        return info;
    }

    /**
     * @return the records, or null when the body is not a ServerRecords of accepted classes
     */
    private static ServerRecords readRecords(InputStream body)
    {
        try
        {
            ObjectInputStream ois = new ObjectInputStream(body);
            // Only the game's serializable classes, strings and dates.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "com.brarotra.bomb.serializable.*;java.lang.String;java.util.Date;!*"));
            Object object = ois.readObject();
            return object instanceof ServerRecords ? (ServerRecords) object : null;
        }
        catch (IOException | ClassNotFoundException | RuntimeException e)
        {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery)
    {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null)
        {
            for (String pair : rawQuery.split("&"))
            {
                int equalsIndex = pair.indexOf('=');
                if (equalsIndex > 0)
                {
                    query.put(URLDecoder.decode(pair.substring(0, equalsIndex), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equalsIndex + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /**
     * @return the mode index, or -1 when it is missing or not a number of 0 or more
     */
    private static int parseModeIndex(String value)
    {
        try
        {
            return value == null ? -1 : Math.max(-1, Integer.parseInt(value));
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    private static byte[] text(String text)
    {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] serialize(Object object) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes))
        {
            oos.writeObject(object);
        }
        return bytes.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody())
        {
            os.write(body);
        }
    }
}
