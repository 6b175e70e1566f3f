// Stand-in for the Entypo typeface of Iconics (not available here). The app registers it but
// shows none of its icons, so it maps no icons and needs no icon font: it draws with the
// default typeface.
package com.mikepenz.entypo_typeface_library;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Implements the Iconics typeface contract over an icon enum with no constants, so getCharacters
 * and getIcons come out empty and getIconCount is zero, while the mapping prefix and font name
 * stay fixed.
 */
public class Entypo implements ITypeface {
    public static final String MAPPING_PREFIX = "ent";

    // The icons the app uses: none.
    public enum Icon implements IIcon {
        ;

        public final char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public ITypeface getTypeface() {
            return new Entypo();
        }
    }

    @Override
    public IIcon getIcon(String key) {
        // With no constants, valueOf throws IllegalArgumentException for every key.
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        HashMap<String, Character> characters = new HashMap<>();
        for (Icon icon : Icon.values()) {
            characters.put(icon.name(), icon.character);
        }
        return characters;
    }

    @Override
    public String getMappingPrefix() {
        return MAPPING_PREFIX;
    }

    @Override
    public String getFontName() {
        return "Entypo";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        Collection<String> icons = new ArrayList<>();
        for (Icon icon : Icon.values()) {
            icons.add(icon.name());
        }
        return icons;
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "Stand-in with no icons";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    @Override
    public Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
