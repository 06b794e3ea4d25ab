// Stand-in for Minecraft 1.21.1's class_342 (TextFieldWidget): text with a maximum length.
package net.minecraft;

public class class_342 extends class_339 {
    private String field_2092 = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /**
     * No predicate check or change callback here, unlike the game's text field.
     */
    public void method_1852(String text) {
        this.field_2092 = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return field_2092;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (field_2092.length() > maxLength) method_1852(field_2092);
    }
}
