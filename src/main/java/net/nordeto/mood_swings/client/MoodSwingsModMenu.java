/*
 * Gives Mod Menu a factory that builds the config screen through MoodSwingsConfigScreen.create, on
 * the client only.
 */
package net.nordeto.mood_swings.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class MoodSwingsModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return MoodSwingsConfigScreen::create;
    }
}
