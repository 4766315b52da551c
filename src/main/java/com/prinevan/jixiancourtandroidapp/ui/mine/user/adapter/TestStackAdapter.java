/*
 * Binds identity-certificate records to cards in a CardStackView. The stack asks onCreateView for
 * a card, which inflates the card layout into a ColorItemLargeHeaderViewHolder that looks up its
 * views once. bindView then hands each record to that holder's onBind, which fills in the
 * certificate type and real name, picks a background image from the ID type code, and makes the
 * type label forward taps to the stack.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;

public class TestStackAdapter extends StackAdapter<Datas> {

    public TestStackAdapter(Context context) {
        super(context);
    }


    @Override
    public void bindView(Datas data, int position, CardStackView.ViewHolder holder) {
        // onCreateView only ever returns this holder type, so every card the adapter creates
        // passes this check and is bound.
        if (holder instanceof ColorItemLargeHeaderViewHolder) {
            ColorItemLargeHeaderViewHolder h = (ColorItemLargeHeaderViewHolder) holder;
            h.onBind(data, position);
        }
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout parameters, but the view is not
        // attached to it here.
        View view = getLayoutInflater().inflate(R.layout.activity_card_type_item, parent, false);
        return new ColorItemLargeHeaderViewHolder(view);
    }

    static class ColorItemLargeHeaderViewHolder extends CardStackView.ViewHolder {
            LinearLayout ll_ ;
        TextView tv_type, tv_name,tv_code;

        public ColorItemLargeHeaderViewHolder(View view) {
            super(view);
            ll_ = (LinearLayout) view.findViewById(R.id.ll_);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_code = (TextView) view.findViewById(R.id.tv_code);
        }

        @Override
        public void onItemExpand(boolean b) {

        }

        @Override
        protected void onAnimationStateChange(int state, boolean willBeSelected) {
            super.onAnimationStateChange(state, willBeSelected);
        }

        public void onBind(Datas data, int position) {
            // The label text comes from CommonUtil mapping the ID_type code, and the name is shown
            // as stored.
            tv_type.setText("认证证件：" + CommonUtil.getCardTypeStr((data.ID_type)));
            tv_name.setText("真实姓名：" + data.name);
            // Codes "1" to "5" each pick a matching card image; any other code leaves the
            // background untouched.
            switch (data.ID_type) {
                case "1":
                    ll_.setBackgroundResource(R.drawable.id_card);
                    break;
                case "2":

                    ll_.setBackgroundResource(R.drawable.chinese_passport);
                    break;
                case "3":

                    ll_.setBackgroundResource(R.drawable.foreign_passport);
                    break;
                case "4":

                    ll_.setBackgroundResource(R.drawable.sua_card);
                    break;
                case "5":

                    ll_.setBackgroundResource(R.drawable.other);
                    break;
            }
            switch (data.status) {
                case 0:

                    break;
                case 1:

                    break;
            }
            // The listener is set again on each bind so the tap refers to this holder. The cast
            // requires the card to sit directly inside a CardStackView when it is tapped.
            itemView.findViewById(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CardStackView) itemView.getParent()).performItemClick(ColorItemLargeHeaderViewHolder.this);
                }
            });
        }
    }
}
