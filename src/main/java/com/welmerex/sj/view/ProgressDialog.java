/*
 * Shows a non-cancelable dialog whose image view plays a frame animation, with the layout scaled
 * through the app's screen helper.
 */
package com.welmerex.sj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmerex.sj.R;
import com.welmerex.sj.app.MyApplication;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, R.style.AppDialog);
		setContentView(R.layout.dialog);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());
		ImageView dialog_imageview = (ImageView) findViewById(R.id.dialog_imageview);
		// The image's background in R.layout.dialog must be an AnimationDrawable, or this cast
		// throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) dialog_imageview.getBackground();
		animationDrawable.start();
		// Back presses cannot close it, so whoever shows it must dismiss it.
		setCancelable(false);
	}

}
