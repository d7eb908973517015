/*
 * Sends score requests to a remote score service and reads its board replies. showScoreBoard
 * appends the user id and mode to the board URL. Its response stream goes through a shared
 * processor that deserializes a ScoreBoardInfo into the result bundle under "response". sendScore
 * passes a ServerRecords object to the base request.
 */
package com.brarotra.bomb.score;

import android.os.Bundle;
import android.os.Handler;

import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.brarotra.bomb.serializable.ServerRecords;
import com.brarotra.framework.network.AsyncHttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public final class MyAsyncHttpRequest extends AsyncHttpRequest
{
    /**
     * The base URL can be overridden with the bomber.score.url system property; both endpoints are
     * built from it once, when the class loads.
     */
    public static final String SERVICE_URL = System.getProperty("bomber.score.url", "http://score-service.example/score/");
    
    public static final String SHOW_BOARD_URL = SERVICE_URL + "getscore?";    

    public static final String SUBMIT_SCORE_URL = SERVICE_URL + "setscore?";
    
    /**
     * This processor is shared by every request. It keeps no state, so one instance serves all of
     * them.
     */
    private static ToScoreBoardInfoProcessor toScoreBoardInfoProcessor = new ToScoreBoardInfoProcessor();
    
    public MyAsyncHttpRequest(Handler handler)
    {
        super (handler);
    }

    public void showScoreBoard(String userId, int modeIndex)
    {
        start(SHOW_BOARD_URL + "userid=" + userId + "&modeIndex=" + modeIndex, toScoreBoardInfoProcessor);
    }    

    public void sendScore(ServerRecords scores)
    {
        this.start(SUBMIT_SCORE_URL, scores);
    }
    
    private static class ToScoreBoardInfoProcessor implements InputStreamProcessor
    {
        @Override
        public boolean process(InputStream is, Bundle bundle)
        {
            // Any class or I/O error leaves success false and puts nothing in the bundle.
            boolean success = false;
            try
            {
                ObjectInputStream ois = new ObjectInputStream(is)
                {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                    {
                        // Each class named in the stream is checked before it is loaded, so only
                        // listed types can be created while reading.
                        if (!isResponseClass(desc.getName()))
                        {
                            throw new InvalidClassException(desc.getName(), "Unexpected class in score board response");
                        }
                        return super.resolveClass(desc);
                    }
                };
                ScoreBoardInfo info = (ScoreBoardInfo)ois.readObject();
                bundle.putSerializable("response", info);
                success = true;
            }
            catch (ClassNotFoundException e) { }
            catch (IOException e) { }
            
            return success;
        }

        /**
         * Array brackets are stripped first. "[I" is accepted as a primitive array,
         * "[Ljava.lang.String;" becomes java.lang.String and is checked, and any other element
         * form is refused. The remaining name must be in the game's serializable package or be one
         * of the listed JDK types.
         */
        private static boolean isResponseClass(String name)
        {
            int dims = 0;
            while (dims < name.length() && name.charAt(dims) == '[')
            {
                dims++;
            }
            if (dims > 0)
            {
                String element = name.substring(dims);
                if (element.length() == 1)
                {
                    return true;
                }
                if (!element.startsWith("L") || !element.endsWith(";"))
                {
                    return false;
                }
                name = element.substring(1, element.length() - 1);
            }
            return name.startsWith("com.brarotra.bomb.serializable.")
                    || name.equals("java.lang.String")
                    || name.equals("java.util.Date")
                    || name.equals("java.lang.Number")
                    || name.equals("java.lang.Integer")
                    || name.equals("java.lang.Long")
                    || name.equals("java.lang.Float")
                    || name.equals("java.lang.Double")
                    || name.equals("java.lang.Boolean");
        }
    }
}
