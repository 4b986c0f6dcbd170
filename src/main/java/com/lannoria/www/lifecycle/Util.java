/*
 * Holds one static helper that copies a collection into a new list, dropping null entries.
 */
package com.lannoria.www.lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Util {

    /**
     * 复制集合中的非 null 元素
     */
    public static <T> List<T> getSnapshot(Collection<T> other) {
        // Sized to the source up front, so a source of [a, null, b] yields [a, b].
        List<T> result = new ArrayList<>(other.size());
        for (T item : other) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
