/*
 * Membership purchase screen. onCreate shows the member note when the stored ismember flag is
 * true, loads the price list for this app's joinType and adds one tappable row per price,
 * selecting the first. select keeps chosenBean and the row highlight in step. Once a price is
 * chosen, the open button shows the Sharepayment dialog. Each of its channel callbacks calls pay,
 * which posts a channel code with the stored token and the chosen price id.
 */
package com.galrarel.plancat.view.sonview.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galrarel.plancat.R;
import com.galrarel.plancat.view.main.activity.BaseActivity;
import com.galrarel.plancat.entity.MemberPricesBean;
import com.galrarel.plancat.utils.Getmtdate;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.utils.Sharepayment;
import com.galrarel.plancat.utils.Toasterrormsg;

/**
 * 会员页：服务器价格列表，选中一项后由Sharepayment选择支付渠道。
 */
public class MemberActivity extends BaseActivity {
    private LinearLayout pricely;
    /**
     * Stays null until the price list arrives, so the open button does nothing before then.
     */
    private MemberPricesBean.PersonalvipBean chosenBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        setTransparentStatusBar();
        findViewById(R.id.imgclose).setOnClickListener(v -> finish());
        findViewById(R.id.membertext).setVisibility(SharedUtil.getBoolean("ismember") ? View.VISIBLE : View.GONE);
        pricely = findViewById(R.id.pricely);
        findViewById(R.id.open).setOnClickListener(v -> {
            if (chosenBean != null) {
                new Sharepayment().showDialog(this, chosenBean, new Sharepayment.OnClicklistener() {
                    @Override
                    public void onClickzfb() {
                        // Each channel callback passes its own payType code to the server: zfb, wx
                        // or hfzfb.
                        pay("zfb");
                    }

                    @Override
                    public void onClickwx() {
                        pay("wx");
                    }

                    @Override
                    public void onClickhfzfb() {
                        pay("hfzfb");
                    }

                    // Cancelling keeps the current choice and sends nothing.
                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        JSONObject object = new JSONObject();
        // joinType comes from a string resource and is the only field in this request.
        object.put("joinType", getString(R.string.joinType));
        Getmtdate.getmktdate("/Publicapi/User/getMemberPrices", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toasterrormsg.showmsg(MemberActivity.this, e);
            }

            @Override
            public void onNext(String s) {
                // Parsed as a loose JsonObject first, so code and msg can be read before the info
                // payload is mapped to MemberPricesBean.
                JsonObject jsonObject = new Gson().fromJson(s, JsonObject.class);
                // Any code other than 1 shows the server's msg and adds no rows.
                if (jsonObject.get("code").getAsInt() != 1) {
                    Toast.makeText(MemberActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                MemberPricesBean memberPricesBean = new Gson().fromJson(jsonObject.get("info"), MemberPricesBean.class);
                for (MemberPricesBean.PersonalvipBean bean : memberPricesBean.getPersonalvip()) {
                    TextView item = new TextView(MemberActivity.this);
                    item.setText(bean.getDaytitle() + "    ￥" + bean.getPrice() + "\n" + bean.getDescription());
                    item.setTextSize(16);
                    item.setPadding(32, 32, 32, 32);
                    // The lambda captures this iteration's bean, so each row selects its own
                    // price.
                    item.setOnClickListener(v -> select(v, bean));
                    pricely.addView(item);
                    // Only the first row is selected automatically. select runs after addView
                    // because it colours rows by walking pricely's children.
                    if (chosenBean == null) {
                        select(item, bean);
                    }
                }
            }
        });
    }

    private void select(View view, MemberPricesBean.PersonalvipBean bean) {
        chosenBean = bean;
        for (int i = 0; i < pricely.getChildCount(); i++) {
            // Rows are compared by identity, so only the tapped row gets the highlight and every
            // other row is cleared.
            pricely.getChildAt(i).setBackgroundColor(pricely.getChildAt(i) == view ? Color.parseColor("#FFE4D6") : Color.TRANSPARENT);
        }
    }

    /**
     * 向服务器提交支付，提示服务器返回的结果。
     */
    private void pay(String payType) {
        JSONObject object = new JSONObject();
        object.put("userToken", SharedUtil.getString("userID"));
        // chosenBean is non-null here because the open button checks it before the dialog is
        // shown.
        object.put("priceId", chosenBean.getId());
        object.put("payType", payType);
        Getmtdate.getmktdate("/Publicapi/User/pay", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toasterrormsg.showmsg(MemberActivity.this, e);
            }

            @Override
            public void onNext(String s) {
                JsonObject jsonObject = new Gson().fromJson(s, JsonObject.class);
                // The server's msg is shown whatever the code, and no local state changes here.
                Toast.makeText(MemberActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
