/*
 * Builds and shows the app's modal dialogs from inflated layouts, each public method creating one
 * AlertDialog in the transparent style and wiring its buttons. Taps report back through
 * OnClickListeners (onCancel or determine) or OnClickeditListeners (onedit), or start another
 * Activity directly. The methods share the single alertDialog field: each show call replaces it,
 * and the button handlers and closedialog dismiss whatever dialog this instance created last.
 * Login and membership state is read from SharedUtil when a tap happens, and showcatlist also
 * writes the chosen option back under "selecattype".
 */
package com.galrarel.plancat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.galrarel.plancat.R;
import com.galrarel.plancat.view.main.activity.WebViewActivity;
import com.galrarel.plancat.view.sonview.my.MemberActivity;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class Showdiog {

    /**
     * Holds the dialog from the most recent show call; handlers read this field when tapped, not
     * when wired, so they act on whichever dialog was assigned last.
     */
    private AlertDialog alertDialog;


    /**
     * Shows a non-cancelable consent dialog whose text carries two tappable links, each opening
     * WebViewActivity with a title and a URL taken from string resources; each of the two buttons
     * notifies the listener and then closes the dialog.
     */
    public void showagreecheck(Context context, OnClickListeners onClickListeners) {
        Log.d("print", getClass().getSimpleName() + ">>>>-----showagreecheck-------->");

        View view = View.inflate(context, R.layout.dialog_agreecheck, null);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListeners.determine();

                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListeners.onCancel();

                alertDialog.dismiss();
            }
        });

        TextView contant = (TextView) view.findViewById(R.id.content);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // The span offsets below index into this exact text: '<' sits at 28, the first
        // four-character label at 29 to 32, '>' at 33, then '<' at 35, the second label at 36 to
        // 39 and '>' at 40. Any edit to the wording must move those offsets to match.
        spannableStringBuilder.append("您好，为了更好的保障您的合法权益，请您阅读并同意以下协议<用户协议>和<隐私政策>");


        // Range 29 to 33 (end exclusive) is the first bracketed label; EXCLUSIVE_EXCLUSIVE keeps
        // the span from growing if text is inserted at either edge.
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(context, WebViewActivity.class);

                intent.putExtra("title", "用户协议");

                intent.putExtra("url", context.getString(R.string.userPolicy));

                context.startActivity(intent);

            }

        }, 29, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contant.setText(spannableStringBuilder);


        // Range 36 to 40 covers the four characters of the second label, leaving the brackets
        // around it unlinked.
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(context, WebViewActivity.class);

                intent.putExtra("title", "隐私政策");

                intent.putExtra("url", context.getString(R.string.privacyPolicy));

                context.startActivity(intent);

            }

        }, 36, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contant.setText(spannableStringBuilder);


        // Paints the first link's range 29 to 33 in the theme color.
        spannableStringBuilder.setSpan(new
                ForegroundColorSpan(context.getResources().getColor(R.color.colorapptheme)), 29, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes touches on the TextView to its ClickableSpans; without it the
        // links do not respond to taps.
        contant.setMovementMethod(LinkMovementMethod.getInstance());

        contant.setText(spannableStringBuilder);


        spannableStringBuilder.setSpan(new
                ForegroundColorSpan(context.getResources().getColor(R.color.colorapptheme)), 36, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contant.setMovementMethod(LinkMovementMethod.getInstance());

        // This last setText is the one that shows all four spans together.
        contant.setText(spannableStringBuilder);

        // A fully transparent highlight hides the background LinkMovementMethod paints over a link
        // while it is pressed.
        contant.setHighlightColor(Color.parseColor("#00000000"));


        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();

        // Not cancelable, so back and outside taps are ignored and only the two buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.show();


    }

    /**
     * Shows a one-button notice whose heading is titles; the button only dismisses it and there is
     * no callback.
     */
    public void showontrialmess(Activity context, String titles) {


        // Nothing is shown for a null, destroyed or finishing Activity, since a dialog window
        // cannot be attached to an Activity that is going away.
        if (context != null && !context.isDestroyed()) {
            if (!context.isFinishing()) {


                View view = LayoutInflater.from(context).inflate(R.layout.dialog_ontrial, null);

                TextView title = view.findViewById(R.id.titletext);

                title.setText(titles);

                view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();


                    }
                });

                // Left cancelable, so back or an outside tap also closes it.
                alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();

                alertDialog.show();

            }

        }
    }

    /**
     * Delete confirmation: cancel reports onCancel, agree reports determine, and each then
     * dismisses; back and outside taps are disabled.
     */
    public void showdeleteimage(Context context, OnClickListeners onClickListeners) {

        View view = View.inflate(context, R.layout.dialog_deleteimage, null);

        view.findViewById(R.id.cancel).setOnClickListener(v -> {

            onClickListeners.onCancel();

            alertDialog.dismiss();
        });

        view.findViewById(R.id.agree).setOnClickListener(v -> {

            onClickListeners.determine();

            alertDialog.dismiss();
        });


        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();

        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Shows a no-connection notice whose single button only dismisses it, with no callback; back
     * is disabled.
     */
    public void shownowifi(Context context) {

        View view = View.inflate(context, R.layout.dialog_nowifi, null);

        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });


        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();


        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Permission explanation dialog: cancel reports onCancel and agree reports determine before
     * dismissing; back is disabled.
     */
    public void showpermissionexternal(Context context, OnClickListeners onClickListeners) {

        View view = View.inflate(context, R.layout.dialog_external, null);

        TextView content = (TextView) view.findViewById(R.id.content);


        TextView title = (TextView) view.findViewById(R.id.title);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListeners.onCancel();

                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListeners.determine();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();


        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Only the agree button reaches the listener, through determine; cancel just closes the
     * dialog, so onCancel is never called from here.
     */
    public void shownosr(Context context, OnClickListeners onClickListeners) {

        View view = View.inflate(context, R.layout.dialog_bysr, null);


        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListeners.determine();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();


        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Shows a membership promotion where a tap anywhere on the root view closes the dialog and
     * opens MemberActivity, or opens OneKeyLoginActivity with a toast when no userID is stored.
     */
    public void showdiogvip(Activity context) {


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_openvipback, null);


        // The close button has its own listener, so taps on it are consumed there and do not reach
        // this root handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

                String userID = SharedUtil.getString("userID");

                // A null userID is the logged-out case; any non-null value counts as logged in.
                if (userID != null) {

                    context.startActivity(new Intent(context, MemberActivity.class));
                } else {

                    context.startActivity(new Intent(context, OneKeyLoginActivity.class));

                    Toast.makeText(context, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }


            }
        });


        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();

        alertDialog.setCancelable(false);
        alertDialog.show();


    }

    /**
     * Full-view dialog: a tap anywhere dismisses it and then reports determine; back is disabled,
     * so there is no path to onCancel.
     */
    public void showdiogxx(Activity context, OnClickListeners onClickListeners) {


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_catxiu, null);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

                onClickListeners.determine();

            }
        });


        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();

        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Same button contract as showpermissionexternal, using the camera layout: cancel reports
     * onCancel, agree reports determine, back is disabled.
     */
    public void showpermissioncamera(Context context, OnClickListeners onClickListeners) {

        View view = View.inflate(context, R.layout.dialog_cameraps, null);

        TextView content = (TextView) view.findViewById(R.id.content);


        TextView title = (TextView) view.findViewById(R.id.title);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListeners.onCancel();

                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListeners.determine();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();


        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Puts title into the content text view; the only button reports onCancel, not determine, and
     * then dismisses.
     */
    public void showfeedback(Context context, String title, OnClickListeners onClickListeners) {

        View view = View.inflate(context, R.layout.dialog_feedback, null);


        TextView showtitle = (TextView) view.findViewById(R.id.content);

        showtitle.setText(title);


        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListeners.onCancel();

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();


        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * title becomes the label of the single button, which reports onCancel; the dialog stays
     * cancelable, so back or an outside tap closes it without any callback.
     */
    public void showloadlink(Context context, String title, OnClickListeners onClickListeners) {

        View view = View.inflate(context, R.layout.dialog_loadlink, null);


        TextView agree = view.findViewById(R.id.agree);

        agree.setText(title);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListeners.onCancel();

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();


        alertDialog.show();

    }

    /**
     * Works like showloadlink but keeps the button label from the layout; back or an outside tap
     * closes it without a callback.
     */
    public void showloadlinknoworktime(Context context, OnClickListeners onClickListeners) {

        View view = View.inflate(context, R.layout.dialog_loadnoworktime, null);


        TextView agree = view.findViewById(R.id.agree);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListeners.onCancel();

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();


        alertDialog.show();

    }

    /**
     * Three ways out: stop reports onCancel, agree reports determine, and close only dismisses;
     * being cancelable, back and outside taps also dismiss without a callback.
     */
    public void showsavetime(Context context, OnClickListeners onClickListeners) {


        View view = View.inflate(context, R.layout.dialog_savetime, null);

        TextView endzz = view.findViewById(R.id.stopzz);

        endzz.setOnClickListener(v -> {

            onClickListeners.onCancel();

            alertDialog.dismiss();

        });

        TextView agree = view.findViewById(R.id.agree);

        agree.setOnClickListener(v -> {

            onClickListeners.determine();

            alertDialog.dismiss();
        });

        view.findViewById(R.id.close).setOnClickListener(v -> alertDialog.dismiss());

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();

        alertDialog.show();

    }


    /**
     * Callback for dialogs that return a chosen value as text; showseletime passes the picked
     * wheel entry.
     */
    public interface OnClickeditListeners {
        void onedit(String string);
    }


    /**
     * Two-outcome callback; which button maps to which method differs per dialog, so check each
     * show method before relying on it.
     */
    public interface OnClickListeners {
        void onCancel();

        void determine();
    }


    /**
     * Last value picked in showseletime, kept on the instance; "5" matches the wheel's first
     * entry, so confirming without scrolling returns "5".
     */
    String h1 = "5";

    /**
     * Shows a wheel of whole numbers from 5 to 179 and passes the picked value, as a string, to
     * onedit when agree is tapped; close leaves without a callback and back is disabled.
     */
    public void showseletime(Context context, OnClickeditListeners onClickListeners) {


        View view = View.inflate(context, R.layout.dialog_seletime, null);

        WheelView time = (WheelView) view.findViewById(R.id.timewhee);

        //设置字体大小
        time.setTextSize(25);

        // 175 entries: index i holds i + 5, so index 0 is "5" and index 174 is "179".
        int j = 175;

        List<String> house = new ArrayList<>();

        for (int i = 0; i < j; i++) {

            // i + 5 is added as ints before + "" turns the sum into text, giving "7" for i = 2
            // rather than "25".
            house.add(i + 5 + "");
        }


        time.setAdapter(new ArrayWheelAdapter<>(house));
        //设置初始位置
        time.setCurrentItem(0);

        // The listener receives only the index; house maps it back to its text, e.g. index 10
        // gives "15".
        time.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //返回的是选中时候的下标
                h1 = house.get(index);

                Log.d("print", getClass().getSimpleName() + ">>>>---------h1---->" + h1);

            }
        });

        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands over the selection stored in h1 by the wheel listener.
                onClickListeners.onedit(h1);

                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();

        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Shows six choices with a preview image. The stored "selecattype" picks the initially marked
     * choice and image; taps need a stored userID, choice 1 is always saved, and choices 2 to 6
     * are previewed for everyone but saved only for members. The labels for choices 2 to 6 send
     * non-members to MemberActivity and are hidden for members.
     */
    public void showcatlist(Context context1, OnClickListeners onClickListeners) {

        // ids and bttextid run in parallel: position k holds the tile and the label for choice k +
        // 1.
        int[] ids = {
                R.id.selcat1,
                R.id.selcat2,
                R.id.selcat3,
                R.id.selcat4,
                R.id.selcat5,
                R.id.selcat6,
        };

        int[] bttextid = {
                R.id.selebttext1,
                R.id.selebttext2,
                R.id.selebttext3,
                R.id.selebttext4,
                R.id.selebttext5,
                R.id.selebttext6

        };

        View view = View.inflate(context1, R.layout.dialog_catlist, null);

        ImageView catimage = (ImageView) view.findViewById(R.id.catimage);

        ImageView havecat1 = (ImageView) view.findViewById(R.id.havecat1);
        ImageView havecat2 = (ImageView) view.findViewById(R.id.havecat2);
        ImageView havecat3 = (ImageView) view.findViewById(R.id.havecat3);
        ImageView havecat4 = (ImageView) view.findViewById(R.id.havecat4);
        ImageView havecat5 = (ImageView) view.findViewById(R.id.havecat5);
        ImageView havecat6 = (ImageView) view.findViewById(R.id.havecat6);

        TextView selebttext2 = (TextView) view.findViewById(R.id.selebttext2);
        TextView selebttext3 = (TextView) view.findViewById(R.id.selebttext3);
        TextView selebttext4 = (TextView) view.findViewById(R.id.selebttext4);
        TextView selebttext5 = (TextView) view.findViewById(R.id.selebttext5);
        TextView selebttext6 = (TextView) view.findViewById(R.id.selebttext6);

        // For members the labels of choices 2 to 6 are hidden; INVISIBLE rather than GONE keeps
        // their space in the layout.
        boolean ismember = SharedUtil.getBoolean("ismember");

        if (ismember) {

            selebttext2.setVisibility(View.INVISIBLE);
            selebttext3.setVisibility(View.INVISIBLE);
            selebttext4.setVisibility(View.INVISIBLE);
            selebttext5.setVisibility(View.INVISIBLE);
            selebttext6.setVisibility(View.INVISIBLE);
        }

        // -1 is treated as no stored choice: it falls back to choice 1 and writes that back, so
        // later reads see 1.
        int selecattype = SharedUtil.getInt("selecattype");
        if (selecattype == -1) {

            selecattype = 1;
            SharedUtil.putInt("selecattype", 1);
        }


        // Only values 1 to 6 mark a choice and set the image; any other stored value leaves both
        // unset. This shows the havecat marker but does not call settype, so no tile starts
        // selected and the first tap on any tile runs settype.
        switch (selecattype) {
            case 1:
                havecat1.setVisibility(View.VISIBLE);
                catimage.setImageResource(R.drawable.icon_selecatm1);

                break;
            case 2:
                havecat2.setVisibility(View.VISIBLE);
                catimage.setImageResource(R.drawable.icon_selecatm2);

                break;
            case 3:
                havecat3.setVisibility(View.VISIBLE);
                catimage.setImageResource(R.drawable.icon_selecatm3);
                break;
            case 4:
                havecat4.setVisibility(View.VISIBLE);
                catimage.setImageResource(R.drawable.icon_selecatm4);
                break;
            case 5:
                havecat5.setVisibility(View.VISIBLE);
                catimage.setImageResource(R.drawable.icon_selecatm5);
                break;
            case 6:
                havecat6.setVisibility(View.VISIBLE);
                catimage.setImageResource(R.drawable.icon_selecatm6);
                break;
        }


        // Every tile gets the same listener, which branches on the id of the tapped view.
        for (int id : ids) {

            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {

                    String userID = SharedUtil.getString("userID");

                    // A logged-out tap opens the login screen and changes nothing else.
                    if (userID == null) {

                        Intent intent = new Intent(context1, OneKeyLoginActivity.class);

                        context1.startActivity(intent);

                        return;
                    }


                    // selection state is applied on the dialog's root view
                    switch (view1.getId()) {

                        case R.id.selcat1:

                            if (!view1.isSelected()) {

                                // settype runs only when the tapped choice is not the selected
                                // one, so a non-member's previewed choice gives way to choice 1.
                                settype(view, R.id.selcat1, ids);

                                // Choice 1's image changes only when it was not already selected;
                                // the stored value is written either way.
                                catimage.setImageResource(R.drawable.icon_selecatm1);
                            }

                            SharedUtil.putInt("selecattype", 1);

                            break;

                        // Choices 2 to 6 always show their image, but the choice is stored only
                        // when ismember is true at tap time, so for a non-member the saved value
                        // stays as it was.
                        case R.id.selcat2:
                            catimage.setImageResource(R.drawable.icon_selecatm2);
                            if (!view1.isSelected()) {

                                settype(view, R.id.selcat2, ids);

                            }
                            if (SharedUtil.getBoolean("ismember")) {

                                SharedUtil.putInt("selecattype", 2);

                            }

                            break;

                        case R.id.selcat3:
                            catimage.setImageResource(R.drawable.icon_selecatm3);
                            if (!view1.isSelected()) {

                                settype(view, R.id.selcat3, ids);

                            }
                            if (SharedUtil.getBoolean("ismember")) {

                                SharedUtil.putInt("selecattype", 3);

                            }

                            break;

                        case R.id.selcat4:
                            catimage.setImageResource(R.drawable.icon_selecatm4);
                            if (!view1.isSelected()) {

                                settype(view, R.id.selcat4, ids);

                            }
                            if (SharedUtil.getBoolean("ismember")) {

                                SharedUtil.putInt("selecattype", 4);

                            }

                            break;

                        case R.id.selcat5:
                            catimage.setImageResource(R.drawable.icon_selecatm5);

                            if (!view1.isSelected()) {

                                settype(view, R.id.selcat5, ids);

                            }
                            if (SharedUtil.getBoolean("ismember")) {

                                SharedUtil.putInt("selecattype", 5);

                            }

                            break;
                        case R.id.selcat6:
                            catimage.setImageResource(R.drawable.icon_selecatm6);
                            if (!view1.isSelected()) {

                                settype(view, R.id.selcat6, ids);

                            }
                            if (SharedUtil.getBoolean("ismember")) {

                                SharedUtil.putInt("selecattype", 6);

                            }

                            break;
                    }

                }
            });


            // This loop sits inside the tile loop, so each label's listener is set again on every
            // pass; the one set last is the one in effect.
            for (int i = 0; i < 6; i++) {

                view.findViewById(bttextid[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String userID = SharedUtil.getString("userID");

                        if (userID == null) {

                            Intent intent = new Intent(context1, OneKeyLoginActivity.class);

                            context1.startActivity(intent);

                            return;
                        }


                        // Here view is the tapped label, shadowing the dialog root; selebttext1
                        // has no case, so a logged-in tap on it does nothing.
                        switch (view.getId()) {

                            case R.id.selebttext2:

                                if (!SharedUtil.getBoolean("ismember")) {

                                    Intent intent = new Intent(context1, MemberActivity.class);

                                    context1.startActivity(intent);
                                }

                                break;
                            case R.id.selebttext3:


                                if (!SharedUtil.getBoolean("ismember")) {

                                    Intent intent = new Intent(context1, MemberActivity.class);

                                    context1.startActivity(intent);
                                }

                                break;
                            case R.id.selebttext4:


                                if (!SharedUtil.getBoolean("ismember")) {

                                    Intent intent = new Intent(context1, MemberActivity.class);

                                    context1.startActivity(intent);
                                }

                                break;
                            case R.id.selebttext5:


                                if (!SharedUtil.getBoolean("ismember")) {

                                    Intent intent = new Intent(context1, MemberActivity.class);

                                    context1.startActivity(intent);
                                }

                                break;
                            case R.id.selebttext6:


                                if (!SharedUtil.getBoolean("ismember")) {

                                    Intent intent = new Intent(context1, MemberActivity.class);

                                    context1.startActivity(intent);
                                }

                                break;
                        }

                    }
                });

            }

        }


        // dismiss() does not fire the OnCancelListener set below, so the close button calls
        // onCancel itself.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

                onClickListeners.onCancel();
            }
        });


        alertDialog = new AlertDialog.Builder(context1, R.style.TransparentDialog).setView(view).create();

        // The dialog is left cancelable, so back or an outside tap cancels it and this reports
        // onCancel; the close button, back and outside taps therefore all end in onCancel.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                onClickListeners.onCancel();
            }
        });

        alertDialog.show();


    }

    /**
     * Marks the view with the given id as selected and clears every other id in ids, looking each
     * up under view; if id is not in ids, all of them are cleared.
     */
    public void settype(View view, int id, int[] ids) {

        for (int id1 : ids) {

            if (id == id1) {

                view.findViewById(id1).setSelected(true);
            } else {
                view.findViewById(id1).setSelected(false);

            }
        }


    }


    /**
     * Dismisses the dialog from the latest show call, if any; the null check covers an instance on
     * which nothing has been shown yet. No listener callback is made.
     */
    public void closedialog() {

        if (alertDialog != null) {

            alertDialog.dismiss();
        }

    }

}
