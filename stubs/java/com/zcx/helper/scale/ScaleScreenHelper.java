// Stand-in for the com.zcx.helper screen scaling (not served by any registry here): scales a view tree's px
// sizes, written for a design width, to the width of this screen.
package com.zcx.helper.scale;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ScaleScreenHelper {

	private final float scale;

	public ScaleScreenHelper(Context context, int designWidth) {
		scale = (float) context.getResources().getDisplayMetrics().widthPixels / designWidth;
	}

	public void loadView(ViewGroup viewGroup) {
		scale(viewGroup);
	}

	private void scale(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			params.width = params.width > 0 ? px(params.width) : params.width;
			params.height = params.height > 0 ? px(params.height) : params.height;
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				margins.setMargins(px(margins.leftMargin), px(margins.topMargin), px(margins.rightMargin), px(margins.bottomMargin));
			}
		}
		view.setPadding(px(view.getPaddingLeft()), px(view.getPaddingTop()), px(view.getPaddingRight()), px(view.getPaddingBottom()));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				scale(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private int px(int size) {
		return Math.round(size * scale);
	}
}
