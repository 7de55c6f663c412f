// Stand-in for the navigation drawer library's resource constants, pointing at the R that aapt makes from stubs/res.
package it.neokree.materialnavigationdrawer;

public final class a_2 {
    public static final class e {
        public static final int layout_material_section = R.layout.layout_material_section;
        public static final int layout_material_section_icon = R.layout.layout_material_section_icon;
        public static final int layout_material_section_icon_large = R.layout.layout_material_section_icon_large;
        public static final int layout_material_section_ripple = R.layout.layout_material_section_ripple;
        public static final int layout_material_section_icon_ripple = R.layout.layout_material_section_icon_ripple;
        public static final int layout_material_section_icon_large_ripple = R.layout.layout_material_section_icon_large_ripple;
    }

    public static final class d_2 {
        public static final int section_text = R.id.section_text;
        public static final int section_icon = R.id.section_icon;
        public static final int section_notification = R.id.section_notification;
        public static final int section_ripple = R.id.section_ripple;
    }

    public static final class a_3 {
        public static final int sectionStyle = R.attr.sectionStyle;
    }

    public static final class g {
        public static final int[] MaterialSection = R.styleable.MaterialSection;
        public static final int MaterialSection_sectionBackgroundColorPressed = R.styleable.MaterialSection_sectionBackgroundColorPressed;
        public static final int MaterialSection_sectionBackgroundColor = R.styleable.MaterialSection_sectionBackgroundColor;
        public static final int MaterialSection_sectionBackgroundColorSelected = R.styleable.MaterialSection_sectionBackgroundColorSelected;
        public static final int MaterialSection_sectionColorIcon = R.styleable.MaterialSection_sectionColorIcon;
        public static final int MaterialSection_sectionColorText = R.styleable.MaterialSection_sectionColorText;
        public static final int MaterialSection_sectionColorNotification = R.styleable.MaterialSection_sectionColorNotification;
    }
}
