// Stand-in for Wathe's DoorBlockEntity: open, blasted and jammed state; sync prints the door as a client would see it.
package dev.doctor4t.wathe.block_entity;

import net.minecraft.class_2338;
import net.minecraft.class_2586;

public class DoorBlockEntity extends class_2586 {
    private boolean open;
    private boolean blasted;
    private int jammedTime;

    public DoorBlockEntity(class_2338 pos, boolean open) {
        super(pos);
        this.open = open;
    }

    public boolean isOpen() { return open; }

    public boolean isBlasted() { return blasted; }

    public int getJammedTime() { return jammedTime; }

    public void setJammed(int ticks) { this.jammedTime = ticks; }

    public void toggle(boolean silent) { this.open = !open; }

    public void sync() {
        class_2338 pos = method_11016();
        System.out.println("[door " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + "] "
                + (open ? "open" : "closed") + (jammedTime > 0 ? ", jammed " + jammedTime + " ticks" : ""));
    }
}
