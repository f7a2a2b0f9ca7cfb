/*
 * Shows the plan items for one date split into four quadrants, each with its own swipe list,
 * empty-state views and done and not-done counters, all refilled by loadup from Dateutil. An add
 * button first checks that a login ID is stored, then records its quadrant in type and opens the
 * input panel and keyboard; the send button stores a new item built from date, type and the typed
 * text, then reloads. Tapping or swipe-deleting a row also goes through Dateutil and then loadup.
 * The date starts from the stored "seledate" value and is replaced by FirstEvent messages that
 * arrive between onResume and onPause. Two layout listeners on the window's decor view follow the
 * soft keyboard: one shows or hides the input panel and its spacer, the other measures the
 * keyboard height once and sizes the spacer from it.
 */
package com.galrarel.plancat.view.sonview.date;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.FourdateAdapter;
import com.galrarel.plancat.entity.FirstEvent;
import com.galrarel.plancat.entity.Fourdateentity;
import com.galrarel.plancat.utils.AppUtils;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*四象限界面*/
public class Fourquadrantsfrangment extends Fragment {




    /**
     * Factory that puts the given string into the arguments under "str"; the quadrant date itself
     * is read from SharedUtil in onCreateView, not from this argument.
     */
    public static  Fourquadrantsfrangment getInstance(String str){
        Fourquadrantsfrangment fourquadrantsfrangment = new Fourquadrantsfrangment();
        Bundle bundle = new Bundle();
        bundle.putString("str",str);
        fourquadrantsfrangment.setArguments(bundle);
        return fourquadrantsfrangment;
    }

    /**
     * Input panel holding fouredit and the send button; the add buttons, the send button and the
     * keyboard listener all switch its visibility.
     */
    private LinearLayout eitfourly;
    private TextView tv_no_date1,tv_no_date2,tv_no_date3,tv_no_date4;//没日期
    private ImageView icon_novisitor1,icon_novisitor2,icon_novisitor3,icon_novisitor4;//没日期图标
    private TextView nocompletesize1,completesize1,nocompletesize2,completesize2,
            nocompletesize3,completesize3,nocompletesize4,completesize4;//完成与未完成数量
    private SwipeRecyclerView rl1,rl2,rl3,rl4;//列表
    private EditText fouredit;//日期卡片界面的弹出输入框

    /**
     * Day whose items every loadup query asks for; set from "seledate" on view creation and
     * replaced by DateFragment events.
     */
    private String date;//开始加载的日期
    /**
     * Rows of each quadrant as last loaded; swipe-delete indexes these by adapter position, so
     * they must be the same lists last handed to the matching adapters, which loadup keeps true.
     */
    private List<Fourdateentity.InfoBean> datelist1,datelist2,datelist3,datelist4;
    private FourdateAdapter adapter1,adapter2,adapter3,adapter4;

    /**
     * Spacer below the input panel whose height setly sets to the measured keyboard height minus
     * 52dp, so the panel sits above the keyboard.
     */
    private LinearLayout keyboardly;//高度过渡的布局

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_fourquadrants,null);


        // Initial date comes from shared storage; it is only changed later by DateFragment events
        // in onEventMainThread.
        date = SharedUtil.getString("seledate");
        Log.d("print",getClass().getSimpleName()+">>>>----四象限---日期------>"+date);




        eitfourly  = view.findViewById(R.id.eitfourly);






        tv_no_date1 = view.findViewById(R.id.tv_no_date1);
        icon_novisitor1 = view.findViewById(R.id.image_no_visitor1);
        nocompletesize1 = view.findViewById(R.id.nocompletesize1);
        completesize1 = view.findViewById(R.id.completesize1);


        // The four quadrant blocks below are the same except for their index: each gets its list,
        // adapter, tap handler, one-item swipe menu, delete handler and add button.
        rl1 = view.findViewById(R.id.rl1);
        rl1.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter1 = new FourdateAdapter(getActivity());
        // A tapped row goes to Dateutil.updefourdate and then all four quadrants are reloaded so
        // counts and lists reflect the change.
        adapter1.setOnItemClickListener(new FourdateAdapter.OnItemClickListener() {
            @Override
            public void onClick(Fourdateentity.InfoBean infoBean) {
                Dateutil.updefourdate(infoBean);
                loadup();
            }
        });

        // Every row gets one right-side swipe item, 90 by 70, with the delete icon as background.
        rl1.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem item = new SwipeMenuItem(getContext())
                        .setWidth(90)
                        .setHeight(70)
                        .setBackground(R.drawable.icon_fourdelete);
                rightMenu.addMenuItem(item);
            }
        });

        rl1.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Closes the swipe menu, then deletes the row at adapterPosition in datelist1 and
                // reloads; the logged value is the menu's own position, not the row index.
                menuBridge.closeMenu();
                int position = menuBridge.getPosition();
                Log.d("print",getClass().getSimpleName()+">>>>--position----------->"+position);
                /*删除*/
                Dateutil.deletefourdate(datelist1.get(adapterPosition));
                loadup();
            }
        });

        rl1.setAdapter(adapter1);




        // Add button for quadrant 1: without a stored userID it shows a toast and opens the login
        // screen instead of the input panel.
        view.findViewById(R.id.addfour1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    /*如果没登录，则不能使用*/
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                // Remembered for the send button, which reads type when it builds the new item.
                type = 1;
                eitfourly.setVisibility(View.VISIBLE);
                // Focus is requested before showSoftInput because the input method is shown for
                // the focused field.
                fouredit.requestFocus();
                InputMethodManager inputMethodManager =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(fouredit, InputMethodManager.SHOW_IMPLICIT);
                // Sizes the spacer from the keyboard height stored by an earlier measurement, so
                // the panel can be placed before a new measurement arrives.
                setly();
            }
        });








        // Quadrant 2 views, wired like quadrant 1 but reading datelist2 and adapter2.
        tv_no_date2 = view.findViewById(R.id.tv_no_date2);
        icon_novisitor2 = view.findViewById(R.id.image_no_visitor2);
        nocompletesize2 = view.findViewById(R.id.nocompletesize2);
        completesize2 = view.findViewById(R.id.completesize2);


        rl2 = view.findViewById(R.id.rl2);
        rl2.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter2 = new FourdateAdapter(getActivity());
        adapter2.setOnItemClickListener(new FourdateAdapter.OnItemClickListener() {
            @Override
            public void onClick(Fourdateentity.InfoBean infoBean) {
                Dateutil.updefourdate(infoBean);
                loadup();
            }
        });

        rl2.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem item = new SwipeMenuItem(getContext())
                        .setWidth(90)
                        .setHeight(70)
                        .setBackground(R.drawable.icon_fourdelete);
                rightMenu.addMenuItem(item);
            }
        });

        rl2.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                int position = menuBridge.getPosition();
                Log.d("print",getClass().getSimpleName()+">>>>--position----------->"+position);
                /*删除*/
                Dateutil.deletefourdate(datelist2.get(adapterPosition));
                loadup();
            }
        });

        rl2.setAdapter(adapter2);




        // Same login check and panel opening as quadrant 1, with type set to 2.
        view.findViewById(R.id.addfour2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    /*如果没登录，则不能使用*/
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                type = 2;
                eitfourly.setVisibility(View.VISIBLE);
                fouredit.requestFocus();
                InputMethodManager inputMethodManager =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(fouredit, InputMethodManager.SHOW_IMPLICIT);
                setly();
            }
        });








        // Quadrant 3 views, wired like quadrant 1 but reading datelist3 and adapter3.
        tv_no_date3 = view.findViewById(R.id.tv_no_date3);
        icon_novisitor3 = view.findViewById(R.id.image_no_visitor3);
        nocompletesize3 = view.findViewById(R.id.nocompletesize3);
        completesize3 = view.findViewById(R.id.completesize3);


        rl3 = view.findViewById(R.id.rl3);
        rl3.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter3 = new FourdateAdapter(getActivity());
        adapter3.setOnItemClickListener(new FourdateAdapter.OnItemClickListener() {
            @Override
            public void onClick(Fourdateentity.InfoBean infoBean) {
                Dateutil.updefourdate(infoBean);
                loadup();
            }
        });

        rl3.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem item = new SwipeMenuItem(getContext())
                        .setWidth(90)
                        .setHeight(70)
                        .setBackground(R.drawable.icon_fourdelete);
                rightMenu.addMenuItem(item);
            }
        });

        rl3.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                int position = menuBridge.getPosition();
                Log.d("print",getClass().getSimpleName()+">>>>--position----------->"+position);
                /*删除*/
                Dateutil.deletefourdate(datelist3.get(adapterPosition));
                loadup();
            }
        });

        rl3.setAdapter(adapter3);




        // Same login check and panel opening as quadrant 1, with type set to 3.
        view.findViewById(R.id.addfour3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    /*如果没登录，则不能使用*/
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                type = 3;
                eitfourly.setVisibility(View.VISIBLE);
                fouredit.requestFocus();
                InputMethodManager inputMethodManager =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(fouredit, InputMethodManager.SHOW_IMPLICIT);
                setly();
            }
        });








        // Quadrant 4 views, wired like quadrant 1 but reading datelist4 and adapter4.
        tv_no_date4 = view.findViewById(R.id.tv_no_date4);
        icon_novisitor4 = view.findViewById(R.id.image_no_visitor4);
        nocompletesize4 = view.findViewById(R.id.nocompletesize4);
        completesize4 = view.findViewById(R.id.completesize4);


        rl4 = view.findViewById(R.id.rl4);
        rl4.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter4 = new FourdateAdapter(getActivity());
        adapter4.setOnItemClickListener(new FourdateAdapter.OnItemClickListener() {
            @Override
            public void onClick(Fourdateentity.InfoBean infoBean) {
                Dateutil.updefourdate(infoBean);
                loadup();
            }
        });

        rl4.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem item = new SwipeMenuItem(getContext())
                        .setWidth(90)
                        .setHeight(70)
                        .setBackground(R.drawable.icon_fourdelete);
                rightMenu.addMenuItem(item);
            }
        });

        rl4.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                int position = menuBridge.getPosition();
                Log.d("print",getClass().getSimpleName()+">>>>--position----------->"+position);
                /*删除*/
                Dateutil.deletefourdate(datelist4.get(adapterPosition));
                loadup();
            }
        });

        rl4.setAdapter(adapter4);




        // Same login check and panel opening as quadrant 1, with type set to 4.
        view.findViewById(R.id.addfour4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null) {
                    /*如果没登录，则不能使用*/
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                type = 4;
                eitfourly.setVisibility(View.VISIBLE);
                fouredit.requestFocus();
                InputMethodManager inputMethodManager =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(fouredit, InputMethodManager.SHOW_IMPLICIT);
                setly();
            }
        });




        // Bound after the add-button listeners are created, which only read it when clicked, so it
        // is set by then.
        fouredit = view.findViewById(R.id.fouredit);
        view.findViewById(R.id.foursend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an item with the current date, the quadrant from type (1 until an add
                // button is pressed), completed set to false and the typed text; empty text only
                // shows a toast and keeps the panel open.
                String infoText = fouredit.getText().toString();
                if (!TextUtils.isEmpty(infoText)){
                    InputMethodManager imm = ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(fouredit.getWindowToken(), 0);
                    // Keyboard is hidden and the panel closed before the item is stored, then the
                    // field is cleared so the next add starts empty.
                    eitfourly.setVisibility(View.GONE);
                    /*进行添加*/
                    Dateutil.addfourdate(new Fourdateentity.InfoBean(date,type,false,infoText));
                    fouredit.setText("");
                    loadup();
                }else {
                    Toast.makeText(getActivity(),"请输入计划事项",Toast.LENGTH_SHORT).show();

                }


            }
        });


        keyboardly = view.findViewById(R.id.keyboardly);




        // Both keyboard listeners watch the whole window's decor view, since its visible frame
        // shrinks when the soft keyboard appears.
        final View decorView = getActivity().getWindow().getDecorView();

        // Reacts only when the stored "datetype" is -1 or 1; then keyboard shown makes the panel
        // and spacer visible, and keyboard hidden makes both gone.
        doMonitorSoftKeyWord(decorView, new OnSoftKeyWordShowListener() {
            @Override
            public void hasShow(boolean isShow) {
                if (SharedUtil.getInt("datetype") == -1 ||SharedUtil.getInt("datetype") == 1){
                    Log.d("print",getClass().getSimpleName()+">>>>--isShow--------1--->"+isShow);
                    if (isShow){
                        /*是显示高度*/
                        if (eitfourly.getVisibility() == View.GONE){
                            eitfourly.setVisibility(View.VISIBLE);
                        }
                        keyboardly.setVisibility(View.VISIBLE);
                    }else {
                        /*不是显示高度*/

                        keyboardly.setVisibility(View.GONE);
                        if (eitfourly.getVisibility() == View.VISIBLE){
                            eitfourly.setVisibility(View.GONE);
                        }

                    }
                }


            }
        });

        // Called at most once: the measured height is stored as "keyheight" so later setly calls,
        // including from add buttons, can reuse it.
        getSoftKeyboardHeight(decorView, new OnGetSoftHeightListener() {
            @Override
            public void onShowed(int height) {
                /*这是获取到的键盘高度*/
                SharedUtil.putInt("keyheight",height);
                Log.d("print",getClass().getSimpleName()+">>>>-----keyheight---1----->"+ SharedUtil.getInt("keyheight"));
                setly();

            }
        });



        return view;
    }

    /**
     * Spacer height is the stored keyboard height minus 52dp; for example a 900px keyboard on a 3x
     * density screen gives 900 - 156 = 744px.
     */
    public void setly(){
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.height =  SharedUtil.getInt("keyheight")-AppUtils.dp2px(getContext(),52);
        Log.d("print",getClass().getSimpleName()+">>>>-----height----3---->"+ linearParams.height);

        keyboardly.setLayoutParams(linearParams);//控制上方的lineLayout的高度

    }

    /**
     * Rebuilds all four quadrants for the current date; called after every add, tap and delete, on
     * resume and on a date change.
     */
    public void loadup(){

        // Tells other subscribers the quadrant data changed; this fragment ignores the message
        // because it does not contain "DateFragment".
        EventBus.getDefault().post(new FirstEvent("updetefour"));
        // Each quadrant reads its rows, then the true-flag count into completesize and the
        // false-flag count into nocompletesize.
        datelist1 = Dateutil.getfourdate(date,1);
        completesize1.setText(Dateutil.getfourdatenocompletesize(date,1,true)+"");
        nocompletesize1.setText(Dateutil.getfourdatenocompletesize(date,1,false)+"");
        // With rows, the list is shown and the empty text and icon hidden; with none, the list is
        // hidden and the adapter keeps its previous rows.
        if (datelist1.size()>0){
            adapter1.setDatas(datelist1);
            rl1.setVisibility(View.VISIBLE);
            tv_no_date1.setVisibility(View.GONE);
            icon_novisitor1.setVisibility(View.GONE);
        }else{
            rl1.setVisibility(View.GONE);
            tv_no_date1.setVisibility(View.VISIBLE);
            icon_novisitor1.setVisibility(View.VISIBLE);
        }

        // Quadrant 2, same steps as quadrant 1.
        datelist2 = Dateutil.getfourdate(date,2);
        completesize2.setText(Dateutil.getfourdatenocompletesize(date,2,true)+"");
        nocompletesize2.setText(Dateutil.getfourdatenocompletesize(date,2,false)+"");
        if (datelist2.size()>0){
            adapter2.setDatas(datelist2);
            rl2.setVisibility(View.VISIBLE);
            tv_no_date2.setVisibility(View.GONE);
            icon_novisitor2.setVisibility(View.GONE);
        }else{
            rl2.setVisibility(View.GONE);
            tv_no_date2.setVisibility(View.VISIBLE);
            icon_novisitor2.setVisibility(View.VISIBLE);
        }

        // Quadrant 3, same steps as quadrant 1.
        datelist3 = Dateutil.getfourdate(date,3);
        completesize3.setText(Dateutil.getfourdatenocompletesize(date,3,true)+"");
        nocompletesize3.setText(Dateutil.getfourdatenocompletesize(date,3,false)+"");
        if (datelist3.size()>0){
            adapter3.setDatas(datelist3);
            rl3.setVisibility(View.VISIBLE);
            tv_no_date3.setVisibility(View.GONE);
            icon_novisitor3.setVisibility(View.GONE);
        }else{
            rl3.setVisibility(View.GONE);
            tv_no_date3.setVisibility(View.VISIBLE);
            icon_novisitor3.setVisibility(View.VISIBLE);
        }

        // Quadrant 4, same steps as quadrant 1.
        datelist4 = Dateutil.getfourdate(date,4);
        completesize4.setText(Dateutil.getfourdatenocompletesize(date,4,true)+"");
        nocompletesize4.setText(Dateutil.getfourdatenocompletesize(date,4,false)+"");
        if (datelist4.size()>0){
            adapter4.setDatas(datelist4);
            rl4.setVisibility(View.VISIBLE);
            tv_no_date4.setVisibility(View.GONE);
            icon_novisitor4.setVisibility(View.GONE);
        }else{
            rl4.setVisibility(View.GONE);
            tv_no_date4.setVisibility(View.VISIBLE);
            icon_novisitor4.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Delivered on the main thread, so loadup can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Any message containing "DateFragment" and longer than 13 characters counts as a date
        // change; everything after the first 13 characters becomes the new date, so a 20-character
        // message gives a 7-character date.
        if (event.getMsg().contains("DateFragment")) {
            if (event.getMsg().length()>13){
                date = event.getMsg().substring(13);
                loadup();
                Log.d("print",getClass().getSimpleName()+">>>>----四象限---日期------>"+event.getMsg().substring(13));
            }

        }
    }


    /**
     * Registering here and unregistering in onPause means events are received only while the
     * fragment is resumed; loadup then reloads for the date already held.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        loadup();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The returned arguments are not kept.
        getArguments();
    }



    /**
     * Quadrant of the next item to add, set by the add buttons to 1 through 4.
     */
    int type =1;//4象限的type
    /**
     * Static, so it is shared by all instances: after one keyboard measurement succeeds, every
     * later getSoftKeyboardHeight listener removes itself without measuring.
     */
    private static boolean isFirst = true;

    /**
     * 获取键盘的高度
     * @param rootView 当前页面view
     * @param listener 回调接口
     */
    public static void getSoftKeyboardHeight( View rootView, final OnGetSoftHeightListener listener) {
        // Each layout pass compares the visible frame bottom with a reference height; layouts
        // without the keyboard update that reference, and the first layout with the keyboard
        // reports its height and stops.
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    //获取当前页面可视化区域
                    Rect rect = new Rect();
                    rootView.getWindowVisibleDisplayFrame(rect);
                    //获取屏幕高度
                    int screenHeight = rootView.getRootView().getHeight();
                    if (SharedUtil.getInt("btton")>0){
                        screenHeight = SharedUtil.getInt("btton");
                    }
                    //计算软键盘高度
                    int softHeight = screenHeight - rect.bottom;
                    //超过屏幕高度的1/3视为键盘弹出
                    boolean isshow = false;
                    // The keyboard counts as open when it hides more than a third of the reference
                    // height; with 2200, a bottom of 1300 gives 900 > 733, so 900 is reported.
                    if (softHeight>screenHeight/3){
                        isshow = true;
                    }
                    Log.d("print",getClass().getSimpleName()+">>>>------screenHeight------->"+isshow+screenHeight+" "+ SharedUtil.getInt("dpheight")+"  "+rect.bottom+"  "+softHeight);
                    if (isshow) {
                        //软键盘高度=总高度-可视区域高度
                        isFirst = false;    //防止多次回调
                        // A null listener is tolerated; the flag is still cleared and the listener
                        // removed.
                        if (listener != null) {
                            listener.onShowed(softHeight);
                        }
                        //移除layout监听
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }else {
                        // With no keyboard, the current visible bottom becomes the reference for
                        // the next layout pass.
                        SharedUtil.putInt("btton",rect.bottom);
                    }
                } else {
                    // Another listener has measured already, so this one has nothing left to do.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        };

        // Nothing happens until the next layout pass of rootView's tree.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 监听键盘是否弹出
     * @param rootView 当前页面view
     * @param listener 回调接口
     * @return 注册的布局监听
     */
    public static ViewTreeObserver.OnGlobalLayoutListener doMonitorSoftKeyWord( View rootView, final OnSoftKeyWordShowListener listener) {
        // Runs on every layout pass for as long as the view tree lives, since nothing here removes
        // it.
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getRootView().getHeight();
                Log.e("TAG", rect.bottom + "#" + screenHeight);
                // Uses the full root height each time, with the same one-third rule as
                // getSoftKeyboardHeight; for 2340 and a bottom of 1400, 940 > 780 counts as shown.
                boolean isShow = screenHeight - rect.bottom > screenHeight / 3;

                // Called on every layout pass, so the listener can see the same state many times
                // in a row.
                if (listener != null)
                    listener.hasShow(isShow);

            }

        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        // The listener is returned so the caller could remove it.
        return onGlobalLayoutListener;

    }


    /**
     * 获取键盘显示回调接口
     */
    public interface OnGetSoftHeightListener {
        /**
         * Receives the hidden height in pixels the first time the keyboard is detected.
         */
        void onShowed(int height);

    }
    /**
     * 键盘是否弹出监听接口
     */
    public interface OnSoftKeyWordShowListener {
        /**
         * Receives whether the keyboard covers more than a third of the root view's height.
         */
        void hasShow(boolean isShow);
    }



}
