/*
 * Asset paths for the typefaces of each screen, passed to Typeface.createFromAsset the way
 * ListAdapter does with ITEM_TEXT and ITEM_TITLE_TEXT.
 */
package com.prilaria.dailybibleNABRE.config;

public class Font {

    /**
     * Every constant points to one of two files, so screens share files; to change one screen's
     * font, edit only its own constant. Paths are relative to the assets folder.
     */
    public static final String SPLASH_BUTTON = "fonts/AmericanTypeWriter_bd.ttf";
    public static final String SPLASH_TITLE = "fonts/AmericanTypeWriter_rg.ttf";
    public static final String SPLASH_TEXT = "fonts/AmericanTypeWriter_rg.ttf";
    public static final String FOOTER_TEXT = "fonts/AmericanTypeWriter_rg.ttf";
    public static final String HEADER_TEXT = "fonts/AmericanTypeWriter_bd.ttf";
    public static final String ITEM_TITLE_TEXT = "fonts/AmericanTypeWriter_bd.ttf";
    public static final String ITEM_TEXT = "fonts/AmericanTypeWriter_rg.ttf";
    public static final String INTERNAL_TEXT = "fonts/AmericanTypeWriter_rg.ttf";
    public static final String SHARE_TITLE_INTERNAL = "fonts/AmericanTypeWriter_bd.ttf";
    public static final String SUB_INTERNAL_TEXT = "fonts/AmericanTypeWriter_rg.ttf";
    public static final String SHARE_OTHER_INTERNAL = "fonts/AmericanTypeWriter_rg.ttf";
    public static final String HOUR_CONFIG_TEXT = "fonts/AmericanTypeWriter_rg.ttf";
    public static final String HOUR_CONFIG_WIDGET = "fonts/AmericanTypeWriter_bd.ttf";
    public static final String HOUR_CONFIG_TITLE = "fonts/AmericanTypeWriter_bd.ttf";

}
