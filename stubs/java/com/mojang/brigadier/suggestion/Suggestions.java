// Stand-in for Brigadier's Suggestions: the texts suggested for one argument.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    Suggestions(List<String> list) { this.list = List.copyOf(list); }
}
