// Stand-in for Wathe's WatheSounds: the two shop sounds.
package dev.doctor4t.wathe.index;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

public final class WatheSounds {
    private WatheSounds() {}

    public static final class_3414 UI_SHOP_BUY = class_3414.method_47908(class_2960.method_60655("wathe", "ui.shop.buy"));
    public static final class_3414 UI_SHOP_BUY_FAIL = class_3414.method_47908(class_2960.method_60655("wathe", "ui.shop.buy_fail"));
}
