/*
 * Holds fixed integer resource ids in nested classes: single ids for attributes and views, plus
 * arrays of attribute ids with matching index constants. A caller passes one of the arrays where a
 * set of attributes is read, then uses the index constants to pick each value out by position.
 * Each index must therefore match its entry's place in its array. Nothing here runs code; it is
 * only constant data.
 */
package app.res;

public final class ResourceIds {
    /**
     * Attribute ids; several of these values appear again inside the Styleable arrays, so changing
     * one here without changing the matching array entry breaks that match.
     */
    public static final class Attr {
        public static final int alpha = 0x7f02002a;
        public static final int font = 0x7f0200b0;
        public static final int fontProviderAuthority = 0x7f0200b2;
        public static final int fontProviderCerts = 0x7f0200b3;
        public static final int fontProviderFetchStrategy = 0x7f0200b4;
        public static final int fontProviderFetchTimeout = 0x7f0200b5;
        public static final int fontProviderPackage = 0x7f0200b6;
        public static final int fontProviderQuery = 0x7f0200b7;
        public static final int fontStyle = 0x7f0200b8;
        public static final int fontVariationSettings = 0x7f0200b9;
        public static final int fontWeight = 0x7f0200ba;
        public static final int ttcIndex = 0x7f020180;
    }


    /**
     * Ids for views and tags; every value in this class is distinct, so no two names share an id.
     */
    public static final class Id {
        public static final int action_container = 0x7f06001f;
        public static final int action_divider = 0x7f060021;
        public static final int action_image = 0x7f060022;
        public static final int action_text = 0x7f060029;
        public static final int actions = 0x7f06002a;
        public static final int async = 0x7f060034;
        public static final int blocking = 0x7f06003c;
        public static final int chronometer = 0x7f060047;
        public static final int forever = 0x7f060069;
        public static final int icon = 0x7f06006e;
        public static final int icon_group = 0x7f06006f;
        public static final int info = 0x7f060077;
        public static final int italic = 0x7f060079;
        public static final int line1 = 0x7f06007d;
        public static final int line3 = 0x7f06007e;
        public static final int normal = 0x7f060095;
        public static final int notification_background = 0x7f060096;
        public static final int notification_main_column = 0x7f060097;
        public static final int notification_main_column_container = 0x7f060098;
        public static final int right_icon = 0x7f0600ab;
        public static final int right_side = 0x7f0600ac;
        public static final int tag_transition_group = 0x7f0600d5;
        public static final int tag_unhandled_key_event_manager = 0x7f0600d6;
        public static final int tag_unhandled_key_listeners = 0x7f0600d7;
        public static final int text = 0x7f0600d8;
        public static final int text2 = 0x7f0600d9;
        public static final int time = 0x7f0600dc;
        public static final int title = 0x7f0600dd;
    }


    /**
     * Each array lists attribute ids in ascending numeric order, and each Name_attr constant is
     * the zero-based position of that attribute in the array Name, so reordering or inserting an
     * entry means renumbering every index after it.
     */
    public static final class Styleable {
        /**
         * The third entry equals Attr.alpha, which is why ColorStateListItem_alpha below is 2.
         */
        public static final int[] ColorStateListItem = {
                0x010101a5, 0x0101031f, 0x7f02002a
        };
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_alpha = 2;
        /**
         * All six entries are the Attr.fontProvider ids in the order they are declared there, so
         * index 0 reads Attr.fontProviderAuthority and index 5 reads Attr.fontProviderQuery.
         */
        public static final int[] FontFamily = {
                0x7f0200b2, 0x7f0200b3, 0x7f0200b4, 0x7f0200b5, 0x7f0200b6,
                0x7f0200b7
        };
        /**
         * The last five entries repeat Attr.font, fontStyle, fontVariationSettings, fontWeight and
         * ttcIndex, so the android_ and unprefixed constants for one name point at different
         * slots, such as 1 and 8 for fontWeight.
         */
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0200b0,
                0x7f0200b8, 0x7f0200b9, 0x7f0200ba, 0x7f020180
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        /**
         * These are declared after the FontFamilyFont indexes but index the six-entry FontFamily
         * array, so their range is 0 to 5.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Twelve entries, indexed 0 to 11 in the same order below, so
         * GradientColor_android_centerColor at 7 selects the eighth entry, which comes after
         * tileMode.
         */
        public static final int[] GradientColor = {
                0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4,
                0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
        };
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_type = 2;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        /**
         * Two entries, read by index 0 for color and 1 for offset.
         */
        public static final int[] GradientColorItem = {
                0x010101a5, 0x01010514
        };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
    }

}
