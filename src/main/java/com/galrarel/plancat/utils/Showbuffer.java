/*
 * Shows modal loading dialogs and closes them again. Each show method builds a new AlertDialog,
 * stores it in the one field and returns this, so a caller can keep the instance and later call
 * closedialog, which dismisses only the most recently built dialog.
 */
package com.galrarel.plancat.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galrarel.plancat.R;
import com.galrarel.plancat.weight.CenterCropRoundCornerTransform;

public class Showbuffer {
    AlertDialog alertDialog;


    /**
     * Shows the given image resource with rounded corners of radius 30 in a transparent dialog.
     */
    public Showbuffer showdialogload(Context context, int path) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loadbuffer, null);
        ImageView loadtimeimage = view.findViewById(R.id.loadtimeimage);

        CenterCropRoundCornerTransform centerCropRoundCornerTransform = new CenterCropRoundCornerTransform(30);
        RequestOptions optionsbottom = RequestOptions.bitmapTransform(centerCropRoundCornerTransform);
        Glide.with(context).load(path).apply(optionsbottom).into(loadtimeimage);
        alertDialog=new AlertDialog
                .Builder(context, R.style.TransparentDialog)
                .setView(view)
                .create();
        // Not cancelable, so back presses and outside touches do not close it; only closedialog
        // does.
        alertDialog.setCancelable(false);
        alertDialog.show();

        return this;
    }

    public Showbuffer showdialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buffer, null);
        alertDialog = new AlertDialog.Builder(context).setView(view).create();
        alertDialog.show();
        // Sized after show() to a square one third of the screen width, for example 360 by 360 on
        // a screen 1080 pixels wide.
        alertDialog.getWindow().setLayout( context.getResources().getDisplayMetrics().widthPixels/3, context.getResources().getDisplayMetrics().widthPixels/3);

        return this;
    }

    public Showbuffer showdialoggolden(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buffer, null);
        ProgressBar progressBar = view.findViewById(R.id.proressid);
        // Same dialog as showdialog, with the spinner tinted in the theme color through SRC_IN.
        progressBar.getIndeterminateDrawable().setColorFilter( context.getResources().getColor(R.color.themeColor), PorterDuff.Mode.SRC_IN);

        alertDialog = new AlertDialog.Builder(context).setView(view).create();
        alertDialog.show();
        alertDialog.getWindow().setLayout( context.getResources().getDisplayMetrics().widthPixels/3, context.getResources().getDisplayMetrics().widthPixels/3);

        return this;
    }
    /**
     * The null check covers an instance on which no show method was called.
     */
    public void closedialog() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }
}
