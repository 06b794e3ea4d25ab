// Stand-in for Minecraft 1.21.1's class_2499 (NbtList): a list of NBT elements.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override
    public class_2520 get(int index) { return elements.get(index); }

    @Override
    public int size() { return elements.size(); }

    /**
     * Accepts any element type; Minecraft's list rejects elements unlike its held type.
     */
    @Override
    public void add(int index, class_2520 element) { elements.add(index, element); }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 element : elements) copy.add(element.method_10707());
        return copy;
    }
}
