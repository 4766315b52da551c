/*
 * Picks a dispute cause from two levels. The root level, loaded with id "0", fills lv_disputeType.
 * Tapping the text of a row that has children loads those children into lv_childrenType inside
 * ll_children, which expandBrandLy slides over the screen. Checking a box in either list stores
 * that item in mData, and the save button returns it under "data" as an OK result. The toolbar
 * navigation slides the panel back out, or closes the screen when the panel is hidden. The static
 * activity field points at the running instance from initView until onDestroy.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.EditWebActivity;
import com.prinevan.jixiancourtandroidapp.util.ToastUtils;
import com.luck.picture.lib.tools.ToastManage;

import java.util.ArrayList;
import java.util.List;

public class SelectDisputeTypeActivity extends BaseActivity {

    /**
     * Static reference to the running instance, used as the toast Context when saving without a
     * selection.
     */
    public static SelectDisputeTypeActivity activity;

    private LinearLayout ll_children;
    private ListView lv_disputeType, lv_childrenType;

    /**
     * Backing lists handed to the two adapters; getDisputeType refills them in place with clear
     * and addAll, so the adapters keep the same list objects.
     */
    private List<Datas> disputeTypeList = new ArrayList<>(), childrenList = new ArrayList<>();
    private BaseListAdapter<Datas> adapter, childrenAdapter;

    private String mTitle = "案由";
    /**
     * mData is the current selection, shared by both lists; datas comes from the launching intent
     * and is only forwarded by getJudgmentDocument.
     */
    private Datas mData, datas;

    private int type;

    public SelectDisputeTypeActivity() {
        super(R.layout.activity_select_dispute_type);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

        type = getIntent().getIntExtra("type", 0);
        // Null when the extra is missing.
        datas = (Datas) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        activity = this;
        setTitle("案由");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still refers to this instance, so an instance that registered
        // itself later keeps its reference.
        if (activity == this) {
            activity = null;
        }
    }

    private void initView() {

        ll_children = (LinearLayout) findViewById(R.id.ll_children);

        lv_disputeType = (ListView) findViewById(R.id.lv_disputeType);
        lv_disputeType.setAdapter(adapter = new BaseListAdapter<Datas>(disputeTypeList, this) {
            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.common_text_right_view, null);
                }
                TextView tv_text = (TextView) ViewHolder.get(convertView, R.id.tv_text);
                CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.checkbox);
                Datas item = (Datas) getItem(i);
                // A recycled row still carries the previous row's listener; detaching it first
                // stops setChecked from firing that listener and rewriting the selection for the
                // wrong item.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isSelect);
                tv_text.setText(item.title);

                // Single selection across the list
                checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                    List<Datas> data = adapter.getData();
                    // Each list clears only its own flags, so mData holds whichever box was
                    // toggled last in either list. Unchecking any box sets mData to null even if
                    // the other list still shows a check.
                    if (b) {
                        SelectDisputeTypeActivity.this.mData = item;
                    } else {
                        SelectDisputeTypeActivity.this.mData = null;
                    }
                    // Example: with three rows and row 1 checked, the loop sets row 1 to true and
                    // rows 0 and 2 to false, and the refresh then redraws every box from these
                    // flags.
                    for (int j = 0; j < data.size(); j++) {
                        if (j == i) {
                            data.get(j).isSelect = b;
                        } else {
                            data.get(j).isSelect = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                });

                tv_text.setOnClickListener(view -> {
                    // Only items with isChildren == 1 open the children panel; the title changes
                    // at once while the children load.
                    if (1 == item.isChildren) {
                        mTitle = item.title;
                        setTitle(mTitle);
                        // expandBrandLy toggles, so this slides the panel in when it is hidden.
                        expandBrandLy();
                        // Type 1 sends the response to childrenList; on failure that list is
                        // emptied, so the panel shows no children left over from an earlier item.
                        getDisputeType(1, item.id, true);
                    } else {
                        ToastManage.s(getApplicationContext(), "当前已是最后一页了");
                    }
                });

                return convertView;
            }
        });

        // Type 0 fills disputeTypeList, and its response touches only the root adapter, not the
        // children adapter created below.
        getDisputeType(0, "0", true);

        lv_childrenType = (ListView) findViewById(R.id.lv_childrenType);
        lv_childrenType.setAdapter(childrenAdapter = new BaseListAdapter<Datas>(childrenList, this) {
            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.common_text_right_view, null);
                }
                TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.checkbox);
                Datas item = (Datas) getItem(i);
                tv_text.setText(item.title);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isSelect);

                checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                    List<Datas> data = childrenAdapter.getData();
                    if (b) {
                        SelectDisputeTypeActivity.this.mData = item;
                    } else {
                        SelectDisputeTypeActivity.this.mData = null;
                    }

                    for (int j = 0; j < data.size(); j++) {
                        if (j == i) {
                            data.get(j).isSelect = b;
                        } else {
                            data.get(j).isSelect = false;
                        }
                    }
                    childrenAdapter.notifyDataSetChanged();
                });

                // The children list is the deepest level here, so its text never opens another
                // level.
                tv_text.setOnClickListener(view -> ToastManage.s(getApplicationContext(), "当前已是最后一页了"));

                return convertView;
            }
        });

        toolbar.setNavigationOnClickListener(view -> {

            // With the panel hidden, back leaves the screen. Otherwise it slides the panel out and
            // sets the title back to the selected item's title, or to "案由" when nothing is
            // selected.
            if (ll_children.getVisibility() == View.GONE) {
                finish();
            } else {
                if (mData == null) {
                    setTitle("案由");
                } else {
                    setTitle(mData.title);
                }
                expandBrandLy();
            }
        });

        findViewById(R.id.txv_save).setOnClickListener(view -> {
            if (mData == null) {
                ToastUtils.makeText(activity, "请选择案由", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent();
            // Same "data" key that SelectDisputeActivity uses for its result.
            intent.putExtra("data", mData);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void getDisputeType(int type, String id, boolean isDialog) {
        HttpClient.getInstance().getDisputeType(id, this, isDialog,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // Type 0 refills the root list in place; any other value refills the
                        // children list. A failed request leaves the root list as it was and
                        // empties the children list.
                        if (type == 0) {
                            disputeTypeList.clear();
                            disputeTypeList.addAll(bean.datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            childrenList.clear();
                            childrenList.addAll(bean.datas);
                            childrenAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (type != 0) {
                            childrenList.clear();
                            childrenAdapter.notifyDataSetChanged();
                            ToastManage.s(getApplicationContext(), "加载失败");
                        }
                    }
                });
    }

    /**
     * Fetches a document for id, then opens EditWebActivity with type 4, the fetched bean.data and
     * the datas received at launch, under request code 110. A failed request does nothing.
     */
    private void getJudgmentDocument(String id) {
        HttpClient.getInstance().getJudgmentDocument(id, this, true,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        Intent intent = new Intent(SelectDisputeTypeActivity.this, EditWebActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("data", bean.data);
                        intent.putExtra("datas", datas);
                        startActivityForResult(intent, 110);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    // Slides the children list in or out
    private void expandBrandLy() {
        // translationY is in pixels. Sliding in moves from an offset of JiXianCourt.DISPLAY_HEL to
        // 0 over 300 ms, and the panel is made visible when the animation starts so it can be seen
        // moving.
        if (ll_children.getVisibility() == View.GONE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_children, "translationY",
                    JiXianCourt.DISPLAY_HEL, 0).setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                    ll_children.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {

                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
            animator.start();
        } else {
            // Sliding out moves from 0 back to DISPLAY_HEL and hides the panel only at the end, so
            // it stays visible while it moves; GONE is the state this method and the navigation
            // test to choose a direction.
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_children, "translationY",
                    0, JiXianCourt.DISPLAY_HEL).setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    ll_children.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

            animator.start();
        }
    }
}
