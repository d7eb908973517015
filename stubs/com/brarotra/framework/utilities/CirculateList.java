package com.brarotra.framework.utilities;

/**
 * Stand-in for the maker's engine: a fixed-capacity ring list. pepareIterate then next walks it
 * from first to last, next answering null at the end.
 */
public class CirculateList<E>
{
    private final Object[] items;
    private int head;
    private int size;
    private int cursor;

    public CirculateList(int capacity)
    {
        items = new Object[capacity];
    }

    public void clear()
    {
        for (int i = 0; i < items.length; i++)
            items[i] = null;
        head = size = cursor = 0;
    }

    /**
     * When full, the last element is dropped to make room.
     */
    public void addFirst(E item)
    {
        if (size == items.length)
            removeLast();
        head = (head - 1 + items.length) % items.length;
        items[head] = item;
        size++;
    }

    public boolean isEmpty()
    {
        return size == 0;
    }

    public void pepareIterate()
    {
        cursor = 0;
    }

    @SuppressWarnings("unchecked")
    public E next()
    {
        if (cursor >= size)
            return null;
        return (E) items[(head + cursor++) % items.length];
    }

    @SuppressWarnings("unchecked")
    public E getLast()
    {
        return size == 0 ? null : (E) items[(head + size - 1) % items.length];
    }

    public void removeLast()
    {
        if (size > 0)
        {
            items[(head + size - 1) % items.length] = null;
            size--;
        }
    }
}
