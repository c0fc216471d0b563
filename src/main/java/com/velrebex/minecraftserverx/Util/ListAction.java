package com.velrebex.minecraftserverx.Util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListAction {
    /**
     * Returns a new list without repeated entries, in the order they were first seen.
     */
    public static List<String> removeDuplicate(List<String> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
