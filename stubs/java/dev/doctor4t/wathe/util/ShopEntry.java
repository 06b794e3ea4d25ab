// Stand-in for Wathe's ShopEntry: an item stack for sale at a price.
package dev.doctor4t.wathe.util;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class ShopEntry {
    private final class_1799 stack;
    private final int price;
    private final Type type;

    public ShopEntry(class_1799 stack, int price, Type type) {
        this.stack = stack;
        this.price = price;
        this.type = type;
    }

    public class_1799 stack() { return stack; }

    public int price() { return price; }

    public Type type() { return type; }

    /** Returns whether the purchase went through. */
    public boolean onBuy(class_1657 player) { return true; }

    public enum Type { WEAPON, POISON, TOOL }
}
