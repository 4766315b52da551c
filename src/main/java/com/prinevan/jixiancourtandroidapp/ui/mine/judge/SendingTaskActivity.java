/*
 * Builds and submits a delivery task for one court case. The case detail (plaintiffs, defendants,
 * assistants, clerks) is loaded once, and the task's document list is reloaded on every resume.
 * Each list row toggles an isSelect flag on its model object. intentSelectAccessory and
 * postSendingTask later read those flags to build comma-joined recipients and documents. Editing
 * happens in other activities started for a result: 105 returns a party id that getInfo merges
 * into the third-party or other-party list. The field item carries the position of the row being
 * edited, and -1 means a new entry.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.bean.TaskDoc;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.AddDefendantActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.UploadEvidenceActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.EditWebActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.ChoseCaseRolePW;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.util.StrParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SendingTaskActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_caseName, tv_caseCode;
    private ChoseCaseRolePW mCaseRolePW;

    private ListViewForScrollView lv_defendant, lv_accessory, lv_plaintiff, lv_thirdParty, lv_other, lv_assistant, lv_clerk;
    private BaseListAdapter<InfoDto> adapter;
    private BaseListAdapter<Data> thirdPartyAdapter, otherPartyAdapter;
    /**
     * Case id taken from the launching intent; both the case detail request and the task document
     * request use it.
     */
    private String mId;
    /**
     * Case detail from the server. Its accuser and accused lists are the same objects the
     * plaintiff and defendant rows toggle, so their isSelect flags are what later collection steps
     * read. It stays null until the detail response arrives.
     */
    private Data mData;
    private Button btn_sms;
    /**
     * Task documents shown in the attachment list; the attachment adapter holds this same list
     * object, so it is refilled in place rather than replaced.
     */
    public List<InfoDto> list = new ArrayList<>();
    /**
     * Position of the document row whose edit was started, or -1 when adding; every party add or
     * edit resets it to -1 before launching.
     */
    private int item = -1;
    /**
     * Third parties (role 3) and other parties (any other role), filled only through getInfo after
     * AddDefendantActivity returns.
     */
    public List<Data> thirdPartyList = new ArrayList<>();
    public List<Data> otherPartyList = new ArrayList<>();
    /**
     * Both are recomputed from scratch on each postSendingTask call: sms is "1" when the SMS
     * button is selected and "2" otherwise, and accessoryId holds the ticked document ids.
     */
    private String sms, accessoryId;
    /**
     * Built once in setViewData from the case detail and never cleared, so a second setViewData
     * call would append duplicates.
     */
    private List<Clerk> clerkList = new ArrayList<>();
    private List<Assistant> assistantList = new ArrayList<>();

    public SendingTaskActivity() {
        super(R.layout.activity_sending_task);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // May be null if the launcher sent no "id" extra; both requests receive it unchanged.
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after editing or uploading a document, so
        // the document list reflects server state without handling those results explicitly.
        getTaskDocument(mId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("发送送达任务");
        initView();
        // Requested only here, once per activity, which keeps the assistant and clerk lists from
        // being appended twice.
        getJudgeCaseDetail(mId);
    }

    private void getTaskDocument(String id) {
        NetClient.getInstance().taskDocument(id, SendingTaskActivity.this, true, TaskDoc.class, new NetClient.ResponseListener<TaskDoc>() {
            @Override
            public void onResponse(TaskDoc response) {
                // The list is cleared before the count check, so a response with zero documents
                // leaves it empty. The adapter is notified in both cases.
                list.clear();
                if (response.getCounts() == 0) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Fresh InfoDto objects are created, so any ticks made before this reload are not
                // carried over.
                for (TaskDoc.DataBean b : response.getData()) {
                    InfoDto dto = new InfoDto();
                    dto.name = b.getTitle();
                    dto.id = String.valueOf(b.getId());
                    list.add(dto);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void initView() {
        btn_sms = (Button) findViewById(R.id.btn_sms);
        btn_sms.setOnClickListener(this);
        findViewById(R.id.btn_app).setSelected(true);//app发送
        findViewById(R.id.imb_addThirdParty).setOnClickListener(this);
        findViewById(R.id.imb_addOther).setOnClickListener(this);
        tv_caseName = (TextView) findViewById(R.id.tv_caseName);
        tv_caseCode = (TextView) findViewById(R.id.tv_caseCode);
        findViewById(R.id.ll_addAccessory).setOnClickListener(this);
        findViewById(R.id.btn_sending).setOnClickListener(this);
        lv_accessory = (ListViewForScrollView) findViewById(R.id.lv_accessory);
        // The adapter wraps the list field itself, so clearing and refilling that list followed by
        // notifyDataSetChanged is enough to refresh the rows.
        lv_accessory.setAdapter(adapter = new BaseListAdapter<InfoDto>(list, SendingTaskActivity.this) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.common_information_item, null);
                }
                final InfoDto item = (InfoDto) getItem(position);
                CheckBox cb = (CheckBox) ViewHolder.get(convertView, R.id.checkbox);
                cb.setVisibility(View.VISIBLE);
                // The row shows the model flag through the selected state, not the checked state,
                // so a recycled view always matches its current item.
                cb.setSelected(item.isSelect);
                TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
                ImageButton edit = (ImageButton) ViewHolder.get(convertView, R.id.imb_edit);
                ImageButton del = (ImageButton) ViewHolder.get(convertView, R.id.imb_del);
                tv_name.setText(item.name);
                // The position is stored before the request because the detail response arrives
                // asynchronously and the row may be recycled by then.
                edit.setOnClickListener(v -> {
                    SendingTaskActivity.this.item = position;
                    intentEditAccessory(2, item);
                });
                // The row disappears only after the server confirms the deletion in delDocument.
                del.setOnClickListener(v -> new TipsDialog(SendingTaskActivity.this, "", "确定删除已编辑的文书？", () -> delDocument(item)));

                // cb.isSelected() still holds the value bound from the model, so negating it flips
                // item.isSelect; redrawing then re-binds every row from the models.
                cb.setOnClickListener(v -> {
                    item.isSelect = !cb.isSelected();
                    notifyDataSetChanged();
                });
                return convertView;
            }
        });
        lv_plaintiff = (ListViewForScrollView) findViewById(R.id.lv_plaintiff);
        lv_defendant = (ListViewForScrollView) findViewById(R.id.lv_defendant);
        lv_thirdParty = (ListViewForScrollView) findViewById(R.id.lv_thirdParty);
        lv_other = (ListViewForScrollView) findViewById(R.id.lv_other);
        lv_assistant = (ListViewForScrollView) findViewById(R.id.lv_assistant);
        lv_clerk = (ListViewForScrollView) findViewById(R.id.lv_clerk);
    }

    private void getJudgeCaseDetail(String id) {
        HttpClient.getInstance().getJudgeCaseDetail(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                mData = bean.data;
                setViewData(bean.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void setViewData(Data data) {
        // Slots 4 and 5 are seeded with the case's indictment and evidence values;
        // getDocumentDetail overwrites the same two slots before opening the upload screen.
        JiXianCourt.getInstance().setImage(4, data.indictment);
        JiXianCourt.getInstance().setImage(5, data.evidence);
        tv_caseName.setText(data.name);
        tv_caseCode.setText("案号：" + data.code);
        // 原告
        lv_plaintiff.setAdapter(new BaseListAdapter<Data>(data.accuser, SendingTaskActivity.this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.select_peo_item, null);
                }
                // These rows are mData.accuser's own objects, so the flag flipped below is the one
                // intentSelectAccessory and postSendingTask later read.
                final Data item = (Data) getItem(position);
                Button btn_selectPeo = (Button) ViewHolder.get(convertView, R.id.btn_selectPeo);
                btn_selectPeo.setSelected(item.isSelect);
                // A company name, when present and non-empty, is shown instead of the person's
                // name; the same rule is used for every party label on this screen.
                btn_selectPeo.setText(item.company == null || item.company.isEmpty() ? item.name : item.company);
                btn_selectPeo.setOnClickListener(v -> {
                    item.isSelect = !btn_selectPeo.isSelected();
                    notifyDataSetChanged();
                });
                return convertView;
            }
        });
        // 被告
        lv_defendant.setAdapter(new BaseListAdapter<Data>(data.accused, SendingTaskActivity.this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.select_peo_item, null);
                }
                // Same binding as the plaintiff rows, but over mData.accused.
                final Data item = (Data) getItem(position);
                Button btn_selectPeo = (Button) ViewHolder.get(convertView, R.id.btn_selectPeo);
                btn_selectPeo.setSelected(item.isSelect);
                btn_selectPeo.setText(item.company == null || item.company.isEmpty() ? item.name : item.company);
                btn_selectPeo.setOnClickListener(v -> {
                    item.isSelect = !btn_selectPeo.isSelected();
                    notifyDataSetChanged();
                });
                return convertView;
            }
        });
        // 第三人
        lv_thirdParty.setAdapter(thirdPartyAdapter = new BaseListAdapter<Data>(thirdPartyList, SendingTaskActivity.this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.select_third_party_item, null);
                }
                final Data item = (Data) getItem(position);
                // Integer.parseInt needs role to be a numeric string; only role 3 gets the
                // third-party label, and any other value shows the choose-role prompt.
                String role = Integer.parseInt(item.role) != 3 ? "请选择角色" : "第三人";
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                ImageView btn_edit = (ImageView) convertView.findViewById(R.id.imv_edit);
                CheckBox cb = (CheckBox) ViewHolder.get(convertView, R.id.checkbox);
                cb.setVisibility(View.VISIBLE);
                cb.setSelected(item.isSelect);
                tv_name.setText(String.format("%s(%s)", item.company == null || item.company.isEmpty() ? item.name : item.company, role));
                // Type 4 with code -1 routes the edit through intentAddThirdParty's role-based
                // branch.
                btn_edit.setOnClickListener(v -> intentAddThirdParty(4, -1, item));
                cb.setOnClickListener(v -> {
                    item.isSelect = !cb.isSelected();
                    notifyDataSetChanged();
                });
                return convertView;
            }
        });
        // 其他人
        lv_other.setAdapter(otherPartyAdapter = new BaseListAdapter<Data>(otherPartyList, SendingTaskActivity.this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.select_third_party_item, null);
                }
                final Data item = (Data) getItem(position);
                String role2;
                // Roles 6 to 10 map to fixed labels; any other number shows the choose-role
                // prompt, and a non-numeric role throws.
                switch (Integer.parseInt(item.role)) {
                    case 6:
                        role2 = "委托诉讼代理人";
                        break;
                    case 7:
                        role2 = "证人";
                        break;
                    case 8:
                        role2 = "鉴定人";
                        break;
                    case 9:
                        role2 = "勘验";
                        break;
                    case 10:
                        role2 = "翻译人员";
                        break;
                    default:
                        role2 = "请选择角色";
                        break;
                }
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                ImageView btn_edit = (ImageView) convertView.findViewById(R.id.imv_edit);
                CheckBox cb = (CheckBox) ViewHolder.get(convertView, R.id.checkbox);
                cb.setVisibility(View.VISIBLE);
                cb.setSelected(item.isSelect);
                tv_name.setText(String.format("%s(%s)", item.company == null || item.company.isEmpty() ? item.name : item.company, role2));
                // Code 1 marks an other-party edit, while the add button sends code 0.
                btn_edit.setOnClickListener(v -> intentAddThirdParty(4, 1, item));
                cb.setOnClickListener(v -> {
                    item.isSelect = !cb.isSelected();
                    notifyDataSetChanged();
                });
                return convertView;
            }
        });
        // 助理
        List<String> assistantList1 = Arrays.asList(data.Assistant.split(","));
        // Assistant names and assistant ids are comma lists that must line up by position. The
        // current user's id is removed from the id copy so the user is not offered as a recipient.
        List<String> assistantList2 = Arrays.asList(data.cs_Assistant.split(","));
        List<String> assistantList3 = new ArrayList<>(assistantList2);
        assistantList3.remove(JiXianCourt.getInstance().getId());
        int assistantSkip = assistantList2.indexOf(JiXianCourt.getInstance().getId());
        for (int i = 0; i < assistantList3.size(); i++) {
            // The name index skips the removed position. With names "A,B,C", ids "11,22,33" and
            // current user "22": the ids become [11,33], skip is 1, i=0 takes name 0 (A), and i=1
            // takes name 2 (C). When the user is absent, skip is -1 and the indices match one to
            // one.
            String name = assistantList1.get(assistantSkip < 0 || i < assistantSkip ? i : i + 1);
            String id = assistantList3.get(i);
            // Entries start unselected.
            assistantList.add(new Assistant(name, id, false));
        }
        lv_assistant.setAdapter(new BaseListAdapter<Assistant>(assistantList, SendingTaskActivity.this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.select_peo_item, null);
                }
                final Assistant item = (Assistant) getItem(position);
                Button btn_selectPeo = (Button) ViewHolder.get(convertView, R.id.btn_selectPeo);
                btn_selectPeo.setSelected(item.isSelect);
                btn_selectPeo.setText(item.name);
                btn_selectPeo.setOnClickListener(v -> {
                    item.isSelect = !btn_selectPeo.isSelected();
                    notifyDataSetChanged();
                });
                return convertView;
            }
        });
        // 书记员
        List<String> clerkList1 = Arrays.asList(data.clerk.split(","));
        // Clerks use the same parallel-list scheme as assistants: names from clerk, ids from
        // cs_clerk, and the current user's position skipped when pairing names with ids.
        List<String> clerkList2 = Arrays.asList(data.cs_clerk.split(","));
        List<String> clerkList3 = new ArrayList<>(clerkList2);
        clerkList3.remove(JiXianCourt.getInstance().getId());
        int clerkSkip = clerkList2.indexOf(JiXianCourt.getInstance().getId());
        for (int i = 0; i < clerkList3.size(); i++) {
            String name = clerkList1.get(clerkSkip < 0 || i < clerkSkip ? i : i + 1);
            String id = clerkList3.get(i);
            clerkList.add(new Clerk(name, id, false));
        }
        lv_clerk.setAdapter(new BaseListAdapter<Clerk>(clerkList, SendingTaskActivity.this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.select_peo_item, null);
                }
                final Clerk item = (Clerk) getItem(position);
                Button btn_selectPeo = (Button) ViewHolder.get(convertView, R.id.btn_selectPeo);
                btn_selectPeo.setSelected(item.isSelect);
                btn_selectPeo.setText(item.name);
                btn_selectPeo.setOnClickListener(v -> {
                    item.isSelect = !btn_selectPeo.isSelected();
                    notifyDataSetChanged();
                });
                return convertView;
            }
        });
    }

    /**
     * A selectable assistant entry; name is shown and passed as a recipient label, and id is sent
     * in the csUser parameter.
     */
    static class Assistant {
        String name;
        String id;
        boolean isSelect;

        private Assistant(String name, String id, boolean isSelect) {
            this.name = name;
            this.id = id;
            this.isSelect = isSelect;
        }
    }

    /**
     * A selectable clerk entry with the same roles for name, id and isSelect as Assistant.
     */
    static class Clerk {
        String name;
        String id;
        boolean isSelect;

        private Clerk(String name, String id, boolean isSelect) {
            this.name = name;
            this.id = id;
            this.isSelect = isSelect;
        }
    }

    /**
     * Despite its name, id collects comma-joined display names of the ticked recipients, not their
     * ids; it is passed to SelectAccessoryActivity as a label. mData must already be loaded.
     */
    private void intentSelectAccessory(int type, Data info) {
        List<String> listAddress = new ArrayList<>();
        String id = "";
        for (Data data : mData.accuser) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(id)) {
                    id = data.company == null || data.company.isEmpty() ? data.name : data.company;
                } else {
                    id = id + "," + (data.company == null || data.company.isEmpty() ? data.name : data.company);
                }
            }
            // Every plaintiff address is collected whether or not that plaintiff is ticked;
            // defendants below follow the same rule.
            listAddress.add(data.locale_address);
        }
        for (Data data : mData.accused) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(id)) {
                    id = data.company == null || data.company.isEmpty() ? data.name : data.company;
                } else {
                    id = id + "," + (data.company == null || data.company.isEmpty() ? data.name : data.company);
                }
            }
            listAddress.add(data.locale_address);
        }
        // Only ticked third parties and other parties are named here, and only their addresses
        // are collected.
        for (Data data : thirdPartyList) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(id)) {
                    id = data.company == null || data.company.isEmpty() ? data.name : data.company;
                } else {
                    id = id + "," + (data.company == null || data.company.isEmpty() ? data.name : data.company);
                }
                listAddress.add(data.locale_address);
            }
        }
        for (Data data : otherPartyList) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(id)) {
                    id = data.company == null || data.company.isEmpty() ? data.name : data.company;
                } else {
                    id = id + "," + (data.company == null || data.company.isEmpty() ? data.name : data.company);
                }
                listAddress.add(data.locale_address);
            }
        }
        // Assistants and clerks add only their names; they contribute no address.
        for (Assistant data : assistantList) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(id)) {
                    id = data.name;
                } else {
                    id = id + "," + data.name;
                }
            }
        }
        for (Clerk data : clerkList) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(id)) {
                    id = data.name;
                } else {
                    id = id + "," + data.name;
                }
            }
        }
        // Without at least one ticked recipient of any kind, the selection screen is not opened.
        if (TextUtils.isEmpty(id)) {
            toast("请选择送达对象");
            return;
        }
        // Each remove drops only the first null and the first empty string. If no address remains,
        // an empty address is passed.
        listAddress.remove(null);
        listAddress.remove("");
        String address;
        // With two or more addresses the last one wins. For example, [a, null, b] becomes [a, b]
        // after the removals, so b is passed.
        if (listAddress.size() >= 2) {
            address = listAddress.get(listAddress.size() - 1);
        } else {
            address = listAddress.isEmpty() ? "" : listAddress.get(0);
        }
        Intent intent = new Intent(SendingTaskActivity.this, SelectAccessoryActivity.class);
        // The type extra is always 1 here, and the result returns under request code 110.
        intent.putExtra("type", 1);
        intent.putExtra("info", info);
        intent.putExtra("data", mData);
        intent.putExtra("id", id);
        intent.putExtra("address", address);
        startActivityForResult(intent, 110);
    }

    private void intentEditAccessory(int type, InfoDto dto) {
        getDocumentDetail(type, dto, true);
    }

    /**
     * Loads one document and routes it by title. The two image-based titles go to the upload
     * screen with their image list rebuilt; every other document goes to the web editor.
     */
    private void getDocumentDetail(final int type, final InfoDto infoDto, boolean isShowProgress) {
        HttpClient.getInstance().getDocumentDetail(infoDto.id, SendingTaskActivity.this, isShowProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                Data data = bean.data;
                StringBuilder sb = new StringBuilder();
                // Only these two exact titles take the image path; any other title falls through
                // to EditWebActivity.
                if (TextUtils.equals("起诉状副本", data.title) || TextUtils.equals("证据拍照", data.title)) {
                    String[] strings = data.text.split("\n");
                    for (int i = 0; i < strings.length; i++) {
                        String s = strings[i];
                        // The offset 10 is the length of the image-tag prefix, and +3 keeps "jpg"
                        // in the result, so each line must contain both markers. The
                        // JiXianCourt.IMAGE prefix is then stripped and the values are
                        // comma-joined.
                        String s1 = s.substring(s.indexOf("<img src=\"") + 10, s.indexOf("jpg") + 3);
                        String replace = s1.replace(JiXianCourt.IMAGE, "");
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(replace);
                    }
                    if (TextUtils.equals("起诉状副本", data.title)) {
                        JiXianCourt.getInstance().setImage(4, sb.toString());
                    } else {
                        JiXianCourt.getInstance().setImage(5, sb.toString());
                    }
                    // The indictment title maps to type 4 and request 125, and the evidence title
                    // maps to type 5 and request 126, matching the image slot written just above.
                    Intent intent = new Intent(SendingTaskActivity.this, UploadEvidenceActivity.class);
                    intent.putExtra("type", TextUtils.equals("起诉状副本", data.title) ? 4 : 5);
                    // The document id must parse as an int here, or parseInt throws.
                    intent.putExtra("id", Integer.parseInt(infoDto.id));
                    startActivityForResult(intent, TextUtils.equals("起诉状副本", data.title) ? 125 : 126);
                    return;
                }
                // The caller's type (2 from the edit button) and the original InfoDto travel
                // along, and the result returns under 110.
                Intent intent = new Intent(SendingTaskActivity.this, EditWebActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", bean.data);
                intent.putExtra("info", infoDto);
                startActivityForResult(intent, 110);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void delDocument(final InfoDto infoDto) {
        HttpClient.getInstance().delDocument(infoDto.id, SendingTaskActivity.this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The row is removed by object identity, and only on a successful reply.
                list.remove(infoDto);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Builds the request from the current selection flags; it needs mData loaded. It validates
     * recipients before documents, so a missing recipient is reported first.
     */
    public void postSendingTask(final boolean isShowDialog) {
        String userId = "";
        for (Data data : mData.accuser) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(userId)) {
                    userId = data.id;
                } else {
                    userId = userId + "," + data.id;
                }
            }
        }
        for (Data data : mData.accused) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(userId)) {
                    userId = data.id;
                } else {
                    userId = userId + "," + data.id;
                }
            }
        }
        // Only ticked third parties and other parties contribute ids, in list order after
        // plaintiffs and defendants.
        for (Data data : thirdPartyList) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(userId)) {
                    userId = data.id;
                } else {
                    userId = userId + "," + data.id;
                }
            }
        }
        for (Data data : otherPartyList) {
            if (data.isSelect) {
                if (TextUtils.isEmpty(userId)) {
                    userId = data.id;
                } else {
                    userId = userId + "," + data.id;
                }
            }
        }
        // Court staff ids go to a separate csUser parameter, assistants before clerks.
        String csUserId = "";
        for (Assistant assistant : assistantList) {
            if (assistant.isSelect) {
                if (TextUtils.isEmpty(csUserId)) {
                    csUserId = assistant.id;
                } else {
                    csUserId = csUserId + "," + assistant.id;
                }
            }
        }
        for (Clerk clerk : clerkList) {
            if (clerk.isSelect) {
                if (TextUtils.isEmpty(csUserId)) {
                    csUserId = clerk.id;
                } else {
                    csUserId = csUserId + "," + clerk.id;
                }
            }
        }
        // Either a ticked party or a ticked staff member is enough to continue.
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(csUserId)) {
            toast("请选择送达对象");
            return;
        }
        if (btn_sms.isSelected()) {//发送短信
            sms = "1";
        } else {
            sms = "2";
        }
        // The empty check inside the loop keeps a leading comma off the first id. For example,
        // documents 5 (ticked), 6 (not ticked) and 7 (ticked) give "5,7".
        accessoryId = "";
        for (InfoDto infoDto : list) {
            if (TextUtils.isEmpty(accessoryId)) {
                if (infoDto.isSelect) {
                    accessoryId = infoDto.id;
                }
            } else {
                if (infoDto.isSelect) {
                    accessoryId = accessoryId + "," + infoDto.id;
                }
            }
        }
        // Two cases are told apart: no documents at all asks the user to add an attachment, and
        // documents present but none ticked asks the user to choose one.
        if (TextUtils.isEmpty(accessoryId) && list.isEmpty()) {
            toast("请添加附件");
            return;
        }
        if (TextUtils.isEmpty(accessoryId)) {
            toast("请选择需要发送的文书");
            return;
        }
        // The case id comes from mData, not from mId.
        Map<String, String> params = new ArrayMap<>();
        params.put("csId", mData.id);
        params.put("attId", accessoryId);
        params.put("isSms", sms);
        params.put("user", userId);
        params.put("csUser", csUserId);
        HttpClient.getInstance().postSendingTask(params, this, isShowDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The screen closes only after the server accepts the task; failures leave it open
                // with every selection intact.
                toast("发送成功");
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sending://提交发送信息
                postSendingTask(true);
                break;
            case R.id.imb_addThirdParty:
                // Clearing item marks the following result as an add rather than an edit of an
                // existing row.
                item = -1;
                intentAddThirdParty(3, -1, null);
                break;
            case R.id.imb_addOther:
                item = -1;
                intentAddThirdParty(3, 0, null);
                break;
            case R.id.ll_addAccessory:
                item = -1;
                intentSelectAccessory(1, null);
                break;
            case R.id.btn_sms:
                // The selected state of this button is what postSendingTask turns into the isSms
                // value.
                if (btn_sms.isSelected()) {
                    btn_sms.setSelected(false);
                } else {
                    btn_sms.setSelected(true);
                }
                break;
        }
    }

    private void intentAddThirdParty(int type, int code, Data data) {
        // Always reset, so getInfo merges results by id even when an existing party row was
        // edited.
        item = -1;
        Intent intent = new Intent(SendingTaskActivity.this, AddDefendantActivity.class);
        if (type == 3) {
            intent.putExtra("type", type);
        } else {
            // Adds send type 3 as given; edits derive the type from the party's role, so role "3"
            // becomes 4 and role "7" stays 7. data must be non-null with a numeric role on this
            // path.
            intent.putExtra("type", Integer.parseInt(data.role) == 3 ? 4 : Integer.parseInt(data.role));//角色
        }
        intent.putExtra("code", code);
        intent.putExtra("data", data);
        startActivityForResult(intent, 105);
    }

    private void getInfo(String id) {
        HttpClient.getInstance().getInfo(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The role in the response decides the target list: 3 goes to the third-party list
                // and any other value to the other-party list.
                int role = StrParseUtil.parseInt(bean.data.role);
                // With item at -1, an entry with the same id is replaced by the response object
                // and moved to the end. For example, [A(id 1), B(id 2)] with a response for id 1
                // becomes [B, A'].
                if (-1 == item) {
                    Data data_tmp = null;
                    if (role == 3) {
                        for (Data data : thirdPartyList) {
                            if (TextUtils.equals(data.id, bean.data.id)) {
                                data_tmp = data;
                                break;
                            }
                        }
                        if (null == data_tmp) {
                            thirdPartyList.add(bean.data);
                        } else {
                            thirdPartyList.remove(data_tmp);
                            thirdPartyList.add(bean.data);
                        }
                    } else {
                        for (Data data : otherPartyList) {
                            if (TextUtils.equals(data.id, bean.data.id)) {
                                data_tmp = data;
                                break;
                            }
                        }
                        // Each remove(null) drops only the first null element, once before and
                        // once after the merge.
                        otherPartyList.remove(null);
                        if (null == data_tmp) {
                            otherPartyList.add(bean.data);
                        } else {
                            otherPartyList.remove(data_tmp);
                            otherPartyList.add(bean.data);
                        }
                        otherPartyList.remove(null);
                    }
                } else if (role == 3) {
                    thirdPartyList.set(item, bean.data);
                } else {
                    otherPartyList.set(item, bean.data);
                }
                // Only the adapter of the list that changed is notified; both adapters exist only
                // after setViewData has run.
                if (role == 3) {
                    thirdPartyAdapter.notifyDataSetChanged();
                } else {
                    otherPartyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Document changes from 110, 125 and 126 show up
        // through onResume, which runs after this method on return.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 105://添加第三人
                    // AddDefendantActivity returns the saved party's id, and getInfo fetches and
                    // merges it.
                    getInfo(data.getStringExtra("id"));
                    break;
                case 110:
                    // Only the cached attachment ids are reset here; postSendingTask rebuilds them
                    // anyway.
                    accessoryId = "";
                    InfoDto reInfo = (InfoDto) data.getSerializableExtra("info");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed only if one was created, so its window does not outlive the
        // activity.
        if (null != mCaseRolePW) {
            mCaseRolePW.dismiss();
        }
    }
}
