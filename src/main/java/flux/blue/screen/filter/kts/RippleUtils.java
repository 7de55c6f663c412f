/*
 * Sets a view's background to the theme's selectable-item drawable, either bordered or borderless,
 * by resolving the matching theme attribute through the given context.
 */
package flux.blue.screen.filter.kts;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import flux.blue.screen.filter.R;

public class RippleUtils {

    public static void setSelectableBackground(Context context, View v) {
        TypedArray styledAttributes = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        // Yields 0 if the theme lacks the attribute, and setBackgroundResource(0) then removes the
        // background.
        int backgroundResId = styledAttributes.getResourceId(0, 0);
        // The TypedArray is recycled right after the id is read, before the view is touched.
        styledAttributes.recycle();
        v.setBackgroundResource(backgroundResId);
    }

    public static void setSelectableBorderlessBackground(Context context, View v) {
        TypedArray styledAttributes = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        int backgroundResId = styledAttributes.getResourceId(0, 0);
        styledAttributes.recycle();
        v.setBackgroundResource(backgroundResId);
    }
}
