/*
 * Read-only holder of the title-bar request a page sends, split into one nested bean per JSON
 * object. There are no setters, so every value comes from whatever fills the private fields from
 * the JSON, whose keys match the field names. An object the JSON leaves out is null through its
 * getter, and a number it leaves out is 0.
 */
package com.yy.common.javascript.jsbean;

/**
 * The title bar a page asks for (ui.setNavigationBar), read from its JSON:
 * {"style":{"theme":..,"backgroundColor":..},"title":{"title":..},"leftItem":{..},
 * "rightItem":{..},"androidBackBtn":{"id":..}}.
 */
public class NavigationBarInfo {
    /**
     * Any of these parts can be null, so callers check each one before reading from it.
     */
    private StyleBean style;
    private TitleBean title;
    private LeftItemBean leftItem;
    private RightItemBean rightItem;
    private AndroidBackBtnBean androidBackBtn;

    public StyleBean getStyle() {
        return style;
    }

    public TitleBean getTitle() {
        return title;
    }

    public LeftItemBean getLeftItem() {
        return leftItem;
    }

    public RightItemBean getRightItem() {
        return rightItem;
    }

    public AndroidBackBtnBean getAndroidBackBtn() {
        return androidBackBtn;
    }

    public static class StyleBean {
        private int theme;
        private String backgroundColor;

        public int getTheme() {
            return theme;
        }

        /**
         * Kept as the page's text; it is not parsed into a color here.
         */
        public String getBackgroundColor() {
            return backgroundColor;
        }
    }

    public static class TitleBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class LeftItemBean {
        private int id;
        /**
         * Starts as true so an item whose JSON has no "enabled" stays usable; hidden starts as
         * false, so the item shows.
         */
        private boolean enabled = true;
        private boolean hidden;

        public int getId() {
            return id;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isHidden() {
            return hidden;
        }
    }

    public static class RightItemBean {
        private int id;
        private String title;
        /**
         * The image is kept as the text the page sent; nothing here loads it.
         */
        private String img;
        /**
         * As in LeftItemBean: enabled unless the JSON says otherwise.
         */
        private boolean enabled = true;
        private boolean hidden;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isHidden() {
            return hidden;
        }
    }

    public static class AndroidBackBtnBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
