// Stand-in for Wathe's Role: a role's mood type and whether it may use killer features.
package dev.doctor4t.wathe.api;

public final class Role {
    /** Stand-in only: the two roles the host hands out. */
    public static final Role CIVILIAN = new Role("civilian", MoodType.REAL, false);
    public static final Role KILLER = new Role("killer", MoodType.FAKE, true);

    private final String name;
    private final MoodType moodType;
    private final boolean canUseKiller;

    public Role(String name, MoodType moodType, boolean canUseKiller) {
        this.name = name;
        this.moodType = moodType;
        this.canUseKiller = canUseKiller;
    }

    public MoodType getMoodType() { return moodType; }

    public boolean canUseKiller() { return canUseKiller; }

    @Override public String toString() { return name; }

    public enum MoodType { REAL, FAKE }
}
