/*
 * Stand-in for Minecraft's LanguageManager: the selected language's code, such as "en_us".
 */
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String code) {
        selected = code;
    }
}
