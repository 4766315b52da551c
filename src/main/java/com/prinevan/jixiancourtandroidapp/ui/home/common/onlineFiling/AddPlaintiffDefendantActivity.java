/*
 * Edits the plaintiffs, defendants and third parties of a filing, each kept in its own list and
 * shown in its own list view. The lists come in as extras. Adding or editing opens a form activity
 * for a result, and the index fields record which row the returned info replaces. Deleting removes
 * the record on the server and then drops it locally. Saving checks that plaintiffs and defendants
 * are not empty and returns all three lists with RESULT_OK.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加 原被告信息
 */
public class AddPlaintiffDefendantActivity extends BaseActivity implements View.OnClickListener{

    private ListViewForScrollView lv_plaintiff,lv_defendant,lv_third;
    BaseListAdapter<InfoDto> plaintiffAdapter;
    BaseListAdapter<InfoDto> defendantAdapter;
    BaseListAdapter<InfoDto> thirdAdapter;
    /**
     * Row being edited in each list, or -1 when a new entry is being added. It is set just before
     * the form opens and read in onActivityResult to choose between set and add.
     */
    private int itemPlaPosition,itemDefPosition,itemThirdPosition;
    List<InfoDto> plaintiffList = new ArrayList<>();
    List<InfoDto> defendantList = new ArrayList<>();
    List<InfoDto> thirdList = new ArrayList<>();
    /**
     * When the "id" extra is non-empty, every row hides its delete button. Rows show it only when
     * the id is null or empty.
     */
    private String mID;

    public AddPlaintiffDefendantActivity() {
        super(R.layout.activity_add_plaintiff_defendant);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // The three lists arrive from the caller and replace the empty defaults. The adapters
        // below wrap whatever these extras hold.
        plaintiffList = (List<InfoDto>)getIntent().getSerializableExtra("pla_list");
        defendantList = (List<InfoDto>)getIntent().getSerializableExtra("def_list");
        thirdList = (List<InfoDto>)getIntent().getSerializableExtra("third_list");
        thirdList = (List<InfoDto>)getIntent().getSerializableExtra("third_list");
        mID = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("在线立案");
        initView();
    }


    private void initView() {
        String role = JiXianCourt.getInstance().getRole();
        // The third-party section is hidden when the app role string equals "3". It is shown for
        // any other value, including null.
        findViewById(R.id.ll_third).setVisibility(TextUtils.equals("3",role)?View.GONE:View.VISIBLE);
        findViewById(R.id.ll_addPlaintiff).setOnClickListener(this);
        findViewById(R.id.ll_addDefendant).setOnClickListener(this);
        findViewById(R.id.ll_addThird).setOnClickListener(this);
        findViewById(R.id.btn_keep).setOnClickListener(this);
        lv_plaintiff = findViewById(R.id.lv_plaintiff);
        lv_plaintiff.setAdapter(plaintiffAdapter = new BaseListAdapter<InfoDto>(plaintiffList, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.common_information_item, null);
                }
                InfoDto item = (InfoDto) getItem(i);
                TextView name = ViewHolder.get(view, R.id.tv_name);
                ImageButton imb_edit = ViewHolder.get(view, R.id.imb_edit);
                ImageButton imb_del = ViewHolder.get(view, R.id.imb_del);
                imb_del.setVisibility(TextUtils.isEmpty(mID)?View.VISIBLE:View.GONE);

                // A row reads "name(type)" when type equals 自然人 (natural person). Otherwise it
                // reads "company(type)", e.g. company "C" shows as "C(type)".
                name.setText(String.format("%s(%s)", TextUtils.equals("自然人",item.type)?item.name:item.company,item.type));
                // Edit remembers row index i and opens the plaintiff form in mode 2 with the item,
                // so the result replaces that index.
                imb_edit.setOnClickListener(view1 -> {
                    itemPlaPosition = i;
                    intentAddPlaintiff(2,item);
                });
                // Plaintiff deletion has its own prompt. Defendant and third-party rows share
                // delDefInfo with a type of 2 or 3.
                imb_del.setOnClickListener(view1 -> delPlaInfo(item));

                return view;
            }
        });

        lv_defendant = findViewById(R.id.lv_defendant);
        lv_defendant.setAdapter(defendantAdapter = new BaseListAdapter<InfoDto>(defendantList, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.common_information_item, null);
                }
                InfoDto item = (InfoDto) getItem(i);
                TextView name = ViewHolder.get(view, R.id.tv_name);
                ImageButton imb_edit = ViewHolder.get(view, R.id.imb_edit);
                ImageButton imb_del = ViewHolder.get(view, R.id.imb_del);
                imb_del.setVisibility(TextUtils.isEmpty(mID)?View.VISIBLE:View.GONE);

                name.setText(String.format("%s(%s)",TextUtils.equals("自然人",item.type)?item.name:item.company, item.type));

                imb_edit.setOnClickListener(view1 -> {
                    itemDefPosition = i;
                    intentAddDefendant(2,item);
                });

                imb_del.setOnClickListener(view1 -> delDefInfo(2,item));

                return view;
            }
        });

        lv_third = findViewById(R.id.lv_third);
        lv_third.setAdapter(thirdAdapter = new BaseListAdapter<InfoDto>(thirdList, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.common_information_item, null);
                }
                InfoDto item = (InfoDto) getItem(i);
                TextView name = ViewHolder.get(view, R.id.tv_name);
                ImageButton imb_edit = ViewHolder.get(view, R.id.imb_edit);
                ImageButton imb_del = ViewHolder.get(view, R.id.imb_del);
                imb_del.setVisibility(TextUtils.isEmpty(mID)?View.VISIBLE:View.GONE);

                name.setText(String.format("%s(%s)",TextUtils.equals("自然人",item.type)?item.name:item.company, item.type));

                imb_edit.setOnClickListener(view1 -> {
                    itemThirdPosition = i;
                    // Third parties also use AddDefendantActivity, with mode 3 for a new entry and
                    // 4 for an edit instead of 1 and 2.
                    intentAddThird(4,item);
                });

                imb_del.setOnClickListener(view1 -> delDefInfo(3,item));

                return view;
            }
        });
    }

    /**
     * Request codes 104, 105 and 124 tie each form to its list in onActivityResult. Mode 1 or 3 is
     * sent with a null item for a new entry, and mode 2 or 4 with the existing one.
     */
    private void intentAddPlaintiff(int type,InfoDto item){
        JiXianCourt.getInstance().setNullImage(2);
        Intent intent = new Intent(this,AddPlaintiffActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("info",item);
        startActivityForResult(intent,104);
    }
    private void intentAddDefendant(int type,InfoDto item){
        Intent intent = new Intent(this,AddDefendantActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("info",item);
        startActivityForResult(intent,105);
    }
    private void intentAddThird(int type,InfoDto item){
        Intent intent = new Intent(this,AddDefendantActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("info",item);
        startActivityForResult(intent,124);
    }

    private void delDefInfo(int type,InfoDto item){
        // Type 2 means defendants and any other value means third parties, both in the prompt text
        // and in which list is updated. The lambda passed to TipsDialog deletes the record on the
        // server by id. The item leaves the local list only in onResponse, so an error response
        // leaves it shown.
        new TipsDialog(this, "", String.format("确定删除改%s",type==2?"被告?":"第三人?"), () -> {
            HttpClient.getInstance().delInfo(item.id, this, true, new HttpClient.ResponseListener() {
                @Override
                public void onResponse(Bean dto) {
                    if(type==2){
                        defendantList.remove(item);
                        defendantAdapter.notifyDataSetChanged();
                    }else {
                        thirdList.remove(item);
                        thirdAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) { }
            });
        });
    }

    private void delPlaInfo(InfoDto item){
        new TipsDialog(this, "", "确定删除该原告?", () -> {
            // As in delDefInfo, the plaintiff is removed locally only after the server delete
            // responds successfully.
            HttpClient.getInstance().delInfo(item.id, this, true, new HttpClient.ResponseListener() {
                @Override
                public void onResponse(Bean dto) {
                    plaintiffList.remove(item);
                    plaintiffAdapter.notifyDataSetChanged();
                }
                @Override
                public void onErrorResponse(VolleyError error) { }
            });
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_keep:
                // Saving needs at least one plaintiff and one defendant, while the third-party
                // list may be empty. All three lists return under the same keys they arrived
                // under.
                if(plaintiffList.size()==0){
                    toast("请添加原告信息");
                    return;
                }

                if(defendantList.size()==0){
                    toast("请添加被告信息");
                    return;
                }

                Intent result = new Intent();
                result.putExtra("pla_list", (Serializable) plaintiffList);
                result.putExtra("def_list", (Serializable) defendantList);
                result.putExtra("third_list", (Serializable) thirdList);
                setResult(Activity.RESULT_OK, result);
                finish();
                break;
            case R.id.ll_addDefendant:
                // An index of -1 marks the next result as a new entry to append.
                itemDefPosition = -1;
                intentAddDefendant(1,null);
                break;
            case R.id.ll_addPlaintiff:
                itemPlaPosition = -1;
                intentAddPlaintiff(1,null);
                break;
            case R.id.ll_addThird:
                itemThirdPosition = -1;
                intentAddThird(3,null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled form, leaves the lists unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 104:
                    InfoDto infoDto1 = (InfoDto) data.getSerializableExtra("info");
                    // Editing the second plaintiff stores index 1, so the returned info replaces
                    // plaintiffList[1]. After ll_addPlaintiff the index is -1, and the info is
                    // appended instead.
                    if(-1 != itemPlaPosition){
                        plaintiffList.set(itemPlaPosition,infoDto1);
                    }else {
                        plaintiffList.add(infoDto1);
                    }
                    plaintiffAdapter.notifyDataSetChanged();
                    break;
                case 105:
                    InfoDto infoDto2 = (InfoDto) data.getSerializableExtra("info");
                    if(-1 != itemDefPosition){
                        defendantList.set(itemDefPosition, infoDto2);
                    }else {
                        defendantList.add(infoDto2);
                    }
                    defendantAdapter.notifyDataSetChanged();
                    break;
                case 124:
                    InfoDto infoDto3 = (InfoDto) data.getSerializableExtra("info");
                    if(-1 != itemThirdPosition){
                        thirdList.set(itemThirdPosition, infoDto3);
                    }else {
                        thirdList.add(infoDto3);
                    }
                    thirdAdapter.notifyDataSetChanged();
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
