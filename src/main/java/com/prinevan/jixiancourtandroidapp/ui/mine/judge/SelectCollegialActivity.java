/*
 * Lets a judge pick the members of a collegial panel for the case whose id comes in the "id"
 * extra, using three lists: judges (lv1), jurors (lv2) and clerks (lv3). initListView wires the
 * adapters and then fires four requests: one for the saved panel, which seeds mIds, str1, str2,
 * cIdMap and mJudge, and three for the candidate lists. The juror list is then narrowed by
 * getAddJurors. Every row is drawn by setView, whose click handlers edit that shared state and
 * redraw the list. Saving asks whether to send an SMS, then putJury flattens the state into
 * comma-separated form fields and posts them.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.bean.JudgeJurorBean;
import com.prinevan.jixiancourtandroidapp.model.bean.JurysBean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择合议庭成员
 */

public class SelectCollegialActivity extends BaseActivity {

    public SelectCollegialActivity() {
        super(R.layout.activity_select_collegial);
    }

    /**
     * mLv1 lists judges, mLv2 jurors and mLv3 clerks; all three use one row layout, and setView
     * tells them apart by comparing the adapter reference it is given.
     */
    private ListView mLv1, mLv2, mLv3;
    /**
     * Row data for the three lists, handed to their adapters in initListView; the request
     * callbacks add to these lists and then call notifyDataSetChanged.
     */
    private List<Datas> lists1 = new ArrayList<>();
    private List<Datas> lists2 = new ArrayList<>();
    private List<Datas> lists3 = new ArrayList<>();
    /**
     * Ids ticked as 审判员 in list 1, sent as aId; also seeded from the saved assistants.
     */
    private List<String> str1 = new ArrayList<>();
    /**
     * Ids ticked in list 2, sent as jId.
     */
    private List<String> str2 = new ArrayList<>();
    // clerk list id -> label: 1 = 法官助理, 2 = 书记员, 3 = both
    private Map<String, Integer> cIdMap = new HashMap<>(5);
    /**
     * Ids selected in any of the three lists, mixed in one set; setView marks a row selected when
     * its id is here, but never clears the flag because of it.
     */
    private Set<String> mIds = new HashSet<>();
    /**
     * mId is the case id from the intent; mJudge is the id of the 审判长, starting at "0", replaced
     * by the saved judge, set to "" when cleared, and sent only when non-empty.
     */
    private String mId, mJudge = "0";
    /**
     * Kept as fields so setView can compare the adapter it receives against them to decide which
     * list a row belongs to.
     */
    private BaseListAdapter<Datas> mAdapter1, mAdapter2, mAdapter3;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("选择合议庭成员");
        initListView();
    }

    /**
     * Binds the three lists and the save button, then starts four independent requests. Their
     * replies can arrive in any order, and setView re-reads mIds, cIdMap and mJudge on every
     * redraw.
     */
    private void initListView() {
        mLv1 = (ListView) findViewById(R.id.lv1);
        mLv2 = (ListView) findViewById(R.id.lv2);
        mLv3 = (ListView) findViewById(R.id.lv3);
        // Each adapter inflates the shared item layout only when no recycled view is given, and
        // leaves all binding to setView, passing itself so setView knows the list.
        mLv1.setAdapter(mAdapter1 = new BaseListAdapter<Datas>(lists1, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.activity_select_judge_item, null);
                Datas datas = (Datas) getItem(position);
                setView(mAdapter1, datas, convertView);
                return convertView;
            }
        });

        mLv2.setAdapter(mAdapter2 = new BaseListAdapter<Datas>(lists2, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.activity_select_judge_item, null);
                Datas datas = (Datas) getItem(position);
                setView(mAdapter2, datas, convertView);
                return convertView;
            }
        });

        mLv3.setAdapter(mAdapter3 = new BaseListAdapter<Datas>(lists3, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.activity_select_judge_item, null);
                Datas datas = (Datas) getItem(position);
                setView(mAdapter3, datas, convertView);
                return convertView;
            }
        });

        // putJury receives the dialog's choice as its sms flag; 是 and 否 are the button texts.
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            new TipsDialog(this, "", "是否短信提醒?", null)
                    .setOnChoseListener(this::putJury)
                    .setSureAndCancel("是", "否");
        });

        // The saved panel is requested first, but its reply may come after the candidate lists;
        // when it comes, it redraws all three adapters itself.
        getSelectJurorList();
        getJudgeList();
        getJuryList();
        getClerkList();
    }

    /**
     * Binds one row and reattaches its click handlers on every bind, because rows are recycled.
     * List 1 and list 3 rows have two toggles (ct_select and ct_select1); list 2 rows toggle when
     * the whole row is tapped.
     */
    private void setView(BaseListAdapter adapter, Datas datas, View v) {
        // Linear scan of mIds; it only turns isSelect on, so a row stays marked until a handler
        // clears it.
        for (String id : mIds) {
            if (TextUtils.equals(id, datas.id)) {
                datas.isSelect = true;
            }
        }
        CircleImageView cimv_avatar = ViewHolder.get(v, R.id.cimv_avatar);
        TextView tv_avatar = ViewHolder.get(v, R.id.tv_avatar);
        if (TextUtils.isEmpty(datas.avatar)) {
            cimv_avatar.setVisibility(View.GONE);
            tv_avatar.setVisibility(View.VISIBLE);
            // Without an avatar, the text avatar shows the last two characters of the name: a
            // three-character name shows its last two, and a two-character name shows in full.
            if (datas.name.length() > 2) {
                tv_avatar.setText(datas.name.substring(datas.name.length() - 2));
            } else {
                tv_avatar.setText(datas.name);
            }
        } else {
            cimv_avatar.setVisibility(View.VISIBLE);
            tv_avatar.setVisibility(View.GONE);
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + datas.avatar, cimv_avatar, R.mipmap.logo);
        }
        TextView tv_name = ViewHolder.get(v, R.id.tv_name);
        TextView tv_code = ViewHolder.get(v, R.id.tv_code);
        CheckedTextView ct_select = ViewHolder.get(v, R.id.ct_select);
        CheckedTextView ct_select1 = ViewHolder.get(v, R.id.ct_select1);

        tv_name.setText(datas.name);
        tv_code.setText(String.format("%s(%s)", datas.job, datas.court == null ? "" : datas.court));
        // The job and court line is shown only for judges in list 1.
        tv_code.setVisibility(adapter == mAdapter1 ? View.VISIBLE : View.GONE);


        ct_select.setSelected(datas.isSelect);
        ct_select1.setSelected(datas.isSelect1);
        if (adapter == mAdapter1 || adapter == mAdapter3) {
            v.setOnClickListener(null);
            ct_select.setText("审判员");
            ct_select1.setText("审判长");
            // For judges, ct_select1 is the 审判长 toggle and reflects mJudge rather than isSelect1.
            ct_select1.setSelected(TextUtils.equals(mJudge, datas.id));
            // For clerks, both toggles come from the cIdMap label: 1 lights 法官助理 only, 2 lights
            // 书记员 only, and 3 lights both. Without an entry, both flags are reset to false.
            if (adapter == mAdapter3) {
                ct_select.setText("书记员");
                ct_select1.setText("法官助理");
                int i = cIdMap.get(datas.id) == null ? 0 : cIdMap.get(datas.id);
                if (i == 1) {
                    ct_select1.setSelected(true);
                    ct_select.setSelected(false);
                } else if (i == 2) {
                    ct_select1.setSelected(false);
                    ct_select.setSelected(true);
                } else if (i == 3) {
                    ct_select1.setSelected(true);
                    ct_select.setSelected(true);
                } else {
                    datas.isSelect1 = datas.isSelect = false;
                }
            }
            ct_select1.setOnClickListener(click -> {
                // The 审判长 toggle refuses a row already ticked as 审判员. Otherwise it moves the
                // single mJudge id: clicking the current judge clears it to "", and clicking
                // another row makes that row the judge.
                if (adapter == mAdapter1) {
                    if (ct_select.isSelected()) {
                        showLongToast("不能同时担任审判长和审判员");
                        return;
                    } else if (ct_select1.isSelected()) {
                        mJudge = "";
                    } else {
                        mJudge = datas.id;
                    }

                } else {
                    // For clerks this flips the 法官助理 bit of the label: 1 is removed and 3 becomes
                    // 2; 2 becomes 3, and anything else becomes 1.
                    if (ct_select1.isSelected()) {
                        if (cIdMap.get(datas.id) != null && cIdMap.get(datas.id) == 1) {
                            cIdMap.remove(datas.id);
                        } else if (cIdMap.get(datas.id) != null && cIdMap.get(datas.id) == 3) {
                            cIdMap.put(datas.id, 2);
                        }
                    } else {
                        if (cIdMap.get(datas.id) != null && cIdMap.get(datas.id) == 2) {
                            cIdMap.put(datas.id, 3);
                        } else {
                            cIdMap.put(datas.id, 1);
                        }
                    }
                }

                // The redraw re-reads mJudge and cIdMap, so every row's toggles update, including
                // the previous judge's.
                adapter.notifyDataSetChanged();
            });
            // In list 1 this is the 审判员 toggle, refused while the row is 审判长; it adds or removes
            // the id in str1. In list 3 it flips the 书记员 bit: 2 is removed and 3 becomes 1; 1
            // becomes 3, and no entry becomes 2. Both cases also update isSelect and mIds.
            ct_select.setOnClickListener(click -> {
                if (ct_select1.isSelected() && adapter == mAdapter1) {
                    showLongToast("不能同时担任审判长和审判员");
                    return;
                }
                if (ct_select.isSelected()) {
                    datas.isSelect = false;
                    if (adapter == mAdapter1) {
                        str1.remove(datas.id);
                    } else {
                        if (cIdMap.get(datas.id) != null && cIdMap.get(datas.id) == 2) {
                            cIdMap.remove(datas.id);
                        } else if (cIdMap.get(datas.id) != null && cIdMap.get(datas.id) == 3) {
                            cIdMap.put(datas.id, 1);
                        }
                    }
                    mIds.remove(datas.id);
                } else {
                    datas.isSelect = true;
                    if (adapter == mAdapter1) {
                        str1.add(datas.id);
                    } else {
                        if (cIdMap.get(datas.id) != null && cIdMap.get(datas.id) == 1) {
                            cIdMap.put(datas.id, 3);
                        } else {
                            cIdMap.put(datas.id, 2);
                        }
                    }
                    mIds.add(datas.id);
                }
                adapter.notifyDataSetChanged();
            });
        } else {
            // Jurors toggle by tapping the row, which keeps isSelect, str2 and mIds in step.
            v.setOnClickListener(v1 -> {
                if (datas.isSelect) {
                    datas.isSelect = false;
                    str2.remove(datas.id);
                    mIds.remove(datas.id);
                } else {
                    datas.isSelect = true;
                    str2.add(datas.id);
                    mIds.add(datas.id);
                }
                adapter.notifyDataSetChanged();
            });
        }
        // Only list 2 hides the second toggle.
        ct_select1.setVisibility(adapter == mAdapter1 || adapter == mAdapter3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the case's saved panel and seeds the selection state from it. The judge goes into
     * mJudge; assistants go into mIds and str1, so they show as ticked 审判员 in list 1; jurors go
     * into mIds and str2; clerks go into mIds and cIdMap with their saved label. Errors are
     * ignored, leaving the state as it was.
     */
    private void getSelectJurorList() {
        NetClient.getInstance().getJurorList(mId, this, true,
                JudgeJurorBean.class, new NetClient.ResponseListener<JudgeJurorBean>() {
                    @Override
                    public void onResponse(JudgeJurorBean response) {
                        // With no saved judge, mJudge keeps its current value.
                        if (response.getDatas().getJudge() != null) {
                            mJudge = String.valueOf(response.getDatas().getJudge().getId());
                        }
                        List<JudgeJurorBean.DatasBean.JudgeBean> assistant = response.getDatas().getAssistant();
                        List<JudgeJurorBean.DatasBean.JudgeBean> clerk = response.getDatas().getClerk();
                        List<JudgeJurorBean.DatasBean.JudgeBean> jury = response.getDatas().getJury();
                        for (JudgeJurorBean.DatasBean.JudgeBean assis : assistant) {
                            mIds.add(String.valueOf(assis.getId()));
                            str1.add(String.valueOf(assis.getId()));
                        }
                        mAdapter1.notifyDataSetChanged();
                        for (JudgeJurorBean.DatasBean.JudgeBean j : jury) {
                            mIds.add(String.valueOf(j.getId()));
                            str2.add(String.valueOf(j.getId()));
                        }
                        mAdapter2.notifyDataSetChanged();
                        for (JudgeJurorBean.DatasBean.JudgeBean datasBean : clerk) {
                            mIds.add(String.valueOf(datasBean.getId()));
                            // The saved label becomes the cIdMap value that setView and putJury
                            // read back.
                            cIdMap.put(String.valueOf(datasBean.getId()), datasBean.getLabel());
                        }
                        mAdapter3.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    /**
     * Narrows lists2 to the jurors this reply returns for the case, keeping the lists2 order and
     * objects. For example, lists2 ids [4, 5, 6] with a reply of [6, 4] ends as [4, 6].
     */
    private void getAddJurors() {
        NetClient.getInstance().getAddJurors(mId, this, false, JurysBean.class,
                new NetClient.ResponseListener<JurysBean>() {
                    @Override
                    public void onResponse(JurysBean response) {
                        List<Datas> list = new ArrayList<>();
                        List<JurysBean.DatasBean.JuryBean> jury = response.getDatas().getJury();
                        // Nested scan, with one pass over lists2 per returned juror; a returned id
                        // with no matching row adds nothing.
                        for (int i = 0; i < jury.size(); i++) {
                            JurysBean.DatasBean.JuryBean juryBean = jury.get(i);
                            // The jurors the parties proposed are kept. With an empty response,
                            // lists2 is unchanged.
                            for (int i1 = 0; i1 < lists2.size(); i1++) {
                                Datas datas = lists2.get(i1);
                                if (TextUtils.equals(String.valueOf(juryBean.getId()), datas.id)) {
                                    list.add(datas);
                                }
                            }
                        }
                        if (!jury.isEmpty()) {
                            lists2.retainAll(list);
                        }
                        mAdapter2.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    /**
     * Fetches judge candidates with the fixed argument "1" and appends them to lists1; an empty or
     * failed reply leaves the list as is.
     */
    private void getJudgeList() {
        HttpClient.getInstance().getJudgeList(String.valueOf(1), this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                if (bean.datas.size() > 0) {
                    lists1.addAll(bean.datas);
                    mAdapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Appends juror candidates, then calls getAddJurors on every successful reply, even an empty
     * one, so the filter runs only after lists2 has been filled.
     */
    private void getJuryList() {
        HttpClient.getInstance().getJuryList(this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                if (bean.datas.size() > 0) {
                    lists2.addAll(bean.datas);
                    mAdapter2.notifyDataSetChanged();
                }
                getAddJurors();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Appends clerk candidates to lists3; the rows' toggles come from cIdMap, not from this reply.
     */
    private void getClerkList() {
        HttpClient.getInstance().getClerkList(this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                if (bean.datas.size() > 0) {
                    lists3.addAll(bean.datas);
                    mAdapter3.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    boolean debug = false;

    /**
     * Sends the panel for case mId and requires at least one 审判员 in str1. Lists become
     * comma-joined strings by stripping the brackets and spaces from List.toString; for example,
     * [12, 15] gives "12,15".
     */
    private void putJury(boolean sms) {
        if (str1.isEmpty()) {
            showLongToast("审判员至少选一个");
            return;
        }
        List<String> labels = new ArrayList<>();
        List<String> count = new ArrayList<>();
        // cId and labels are built in one pass over cIdMap, so position n in both strings belongs
        // to the same clerk. For example, {7=1, 9=3} gives cId "7,9" and labels "1,3", in HashMap
        // order.
        for (Map.Entry<String, Integer> entry : cIdMap.entrySet()) {
            labels.add(entry.getKey());
            count.add(String.valueOf(entry.getValue()));
        }
        String aId = str1.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
        Map<String, String> map = new HashMap<>();
        // judge is left out once cleared to ""; otherwise mJudge is sent, including its starting
        // "0" if nothing replaced it.
        if (!mJudge.isEmpty()) {
            map.put("judge", mJudge);
        }
        map.put("aId", aId);
        map.put("jId", str2.toString().replace("[", "").replace("]", "").replaceAll(" ", ""));
        map.put("cId", labels.toString().replace("[", "").replace("]", "").replaceAll(" ", ""));
        map.put("labels", count.toString().replace("[", "").replace("]", "").replaceAll(" ", ""));
        // isSms is sent, as "true", only when the user chose 是.
        if (sms) {
            map.put("isSms", String.valueOf(sms));
        }
        // On success the screen closes; failures are only logged, so the user stays on the screen
        // with the selection kept.
        HttpClient.getInstance().judgeSelectJury(mId, map, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                showLongToast("保存成功");
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.toString());
            }
        });
    }
}
