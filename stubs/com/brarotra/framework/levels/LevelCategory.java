package com.brarotra.framework.levels;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Stand-in for the maker's engine: the resource ids of a generated R class whose field names start
 * with a prefix, in name order.
 */
public class LevelCategory
{
    private final int[] levelIds;

    public LevelCategory(Class<?> resourceClass, String prefix)
    {
        ArrayList<Field> fields = new ArrayList<Field>();
        for (Field field : resourceClass.getFields())
        {
            if (field.getName().startsWith(prefix) && field.getType() == int.class)
                fields.add(field);
        }
        fields.sort((f0, f1) -> f0.getName().compareTo(f1.getName()));
        levelIds = new int[fields.size()];
        try
        {
            for (int i = 0; i < levelIds.length; i++)
                levelIds[i] = fields.get(i).getInt(null);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public int getLevelsCount()
    {
        return levelIds.length;
    }

    public int[] getLevelIds()
    {
        return levelIds;
    }
}
