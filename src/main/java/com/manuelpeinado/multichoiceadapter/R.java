package com.manuelpeinado.multichoiceadapter;

public final class R {
    public static final class attr {
        public static final int itemClickInActionMode=0x7f010123;
        public static final int checkableImageViewStyle=0x7f010000;
        public static final int multiChoiceAdapterStyle=0x7f010004;
    }
    public static final class color {
        public static final int mca__holo_blue_light=0x7f0b0047;
        public static final int mca__holo_blue_light_transparent=0x7f0b0048;
        public static final int mca__list_item_bg_checked=0x7f0b0049;
        public static final int mca__list_item_bg_normal=0x7f0b004a;
        public static final int mca__list_item_bg_pressed=0x7f0b004b;
    }
    public static final class dimen {
        public static final int mca__listPreferredItemPaddingLeft=0x7f07008d;
    }
    public static final class drawable {
        public static final int mca__gallery_selector=0x7f020071;
        public static final int mca__grid_item_fg_pressed=0x7f020072;
        public static final int mca__list_item_selector=0x7f020073;
    }
    public static final class id {
        public static final int selectItem=0x7f0c003f;
        public static final int openItem=0x7f0c003e;
    }
    public static final class layout {
        public static final int mca__simple_list_item_checkable_1=0x7f04005a;
        public static final int mca__simple_list_item_checkable_2=0x7f04005b;
    }
    public static final class plurals {
        public static final int selected_items=0x7f0d0000;
    }
    public static final class style {
        public static final int MultiChoiceAdapter_DefaultCheckableImageViewStyle=0x7f0800cc;
        public static final int MultiChoiceAdapter_DefaultSelectedItemStyle=0x7f0800cd;
    }
    public static final class styleable {
        public static final int[] CheckableImageView={
            0x01010109
        };
        public static final int CheckableImageView_android_foreground=0;
        public static final int[] MultiChoiceAdapter={
            0x7f010123
        };
        public static final int MultiChoiceAdapter_itemClickInActionMode=0;
    }
}
