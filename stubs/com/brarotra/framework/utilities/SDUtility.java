package com.brarotra.framework.utilities;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stand-in for the maker's engine: stores and loads Serializable objects as files in the game
 * folder on external storage. Nothing here throws a checked exception: a load that fails gives
 * null, a store that fails is logged and skipped.
 * The boolean argument tells whether the path is absolute (used as given) or relative to the
 * game folder.
 */
public class SDUtility
{
    private static final String TAG = "SDUtility";

    /**
     * @return the game folder on external storage, ending with the separator
     */
    public static String getGameFolder()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bomber" + File.separator;
    }

    public static boolean isSDPresent()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return the object read from the file, or null when it is missing or unreadable
     */
    public static Object loadObject(String path, boolean isAbsolute)
    {
        File file = toFile(path, isAbsolute);
        if (!file.isFile())
        {
            return null;
        }

        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file)))
        {
            return ois.readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            Log.w(TAG, "Cannot read " + file, e);
            return null;
        }
    }

    public static void storeObject(String path, Object serializable, boolean isAbsolute)
    {
        File file = toFile(path, isAbsolute);
        File folder = file.getParentFile();
        if (folder != null)
        {
            folder.mkdirs();
        }

        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file)))
        {
            oos.writeObject(serializable);
        }
        catch (IOException e)
        {
            Log.w(TAG, "Cannot write " + file, e);
        }
    }

    private static File toFile(String path, boolean isAbsolute)
    {
        return new File(isAbsolute ? path : getGameFolder() + path);
    }
}
