/*
 * A RelativeLayout made square by its measure override. Its three constructors only forward to the
 * matching RelativeLayout constructors, so it can be inflated from XML through the two- and
 * three-argument forms or built in code.
 */
package dual.direction.familydualphotoframe.FAMILY_util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FAMILY_SquareRelativeLayout extends RelativeLayout {
    public FAMILY_SquareRelativeLayout(Context context) {
        super(context);
    }

    public FAMILY_SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FAMILY_SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Uses the width spec for both dimensions to keep the layout square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
