/*
 * Supplies a custom icon font to the Iconics library: the Icon enum pairs each icon name with a
 * character of a bundled TTF asset, and the ITypeface methods expose that mapping, the "ico"
 * prefix and the loaded Typeface. getCharacters builds a fresh name-to-character map from the enum
 * on every call, and getIcons relies on it, while getIconCount counts the enum constants. The
 * Android Typeface is read from assets once and cached in a static field that every ZxttFont
 * instance shares.
 */
package com.selsavex.zixun.typeface;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;

public class ZxttFont implements ITypeface {

    @Override
    public String getMappingPrefix() {
        return "ico";
    }

    @Override
    public IIcon getIcon(String key) {
        // Keys must be full enum constant names including the prefix, so "ico_back" resolves while
        // "back" makes valueOf throw IllegalArgumentException.
        return ZxttFont.Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // A new map is built on each call, keyed by enum constant name, so callers may change it
        // without touching the enum.
        HashMap<String, Character> characters = new HashMap<>();
        for (Icon icon : Icon.values()) {
            characters.put(icon.name(), icon.character);
        }
        return characters;
    }

    @Override
    public String getFontName() {
        return "ZxttFont";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        // The returned key set belongs to a freshly built map, so every call allocates the whole
        // name-to-character map again.
        return getCharacters().keySet();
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
        return "";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    public enum Icon implements IIcon {

        ico_xialashuaxin('\ue7a4'),
        ico_guanbi('\ue629'),
        ico_toutiaoyuedushuliang('\ue613'),
        ico_tuijian('\ue62d'),
        ico_tuiguang('\ue62c'),
        ico_pingbi('\ue7a5'),
        ico_baocuo('\ue60e'),
        ico_back('\ue601'),
        ico_add('\ue611'),
        ico_search('\ue603'),
        ico_close('\ue616'),
        ico_hook('\ue628'),
        ico_imgdel('\ue835'),
        ico_arrow_right('\ue840'),
        ico_grass('\ue844'),
        ico_silver('\ue845'),
        ico_copper('\ue846'),
        ico_gold('\ue847'),
        ico_wood('\ue848'),
        ico_cancel('\ue849'),
        ico_msg('\ue84e'),
        ico_import('\ue862'),
        ico_finish('\ue863'),
        ico_del('\ue86d'),
        ico_line('\ue86b'),
        ico_vote('\ue86a'),
        ico_chooseimg('\ue867'),
        ico_switch('\ue86c'),
        ico_post('\ue86e'),
        ico_video('\ue86f'),
        ico_sucess('\ue874'),
        ico_warning('\ue875'),
        ico_addparam('\ue876'),
        ico_settings('\ue884');

        /**
         * Package-private so getCharacters in the enclosing class can read it directly.
         */
        char character;

        Icon(char character) {
            this.character = character;
        }

        /**
         * For ico_back this yields "{ico_back}".
         */
        public String getFormattedName() {
            return "{" + name() + "}";
        }

        @Override
        public char getCharacter() {
            return character;
        }

        public String getName() {
            return name();
        }

        @Override
        public ITypeface getTypeface() {
            // Lazily creates a single ZxttFont that all Icon constants return from then on.
            if (defaultTypeface == null) {
                defaultTypeface = new ZxttFont();
            }
            return defaultTypeface;
        }

        private static ITypeface defaultTypeface;
    }

    private static Typeface typeface = null;

    @Override
    public Typeface getTypeface(Context context) {
        // A failed load returns null and leaves the cache empty, so the next call tries the asset
        // again; a successful load is reused by all instances.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
            } catch (Exception e) {
                return null;
            }
        }
        return typeface;
    }
}
