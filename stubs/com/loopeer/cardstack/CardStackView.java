// Stand-in for com.loopeer.cardstack.CardStackView (CardStackView library): cards laid out as an overlapping stack; a clicked card opens on top.
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends ViewGroup {
    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    public abstract static class ViewHolder {
        public View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }

        public abstract void onItemExpand(boolean b);

        protected void onAnimationStateChange(int state, boolean willBeSelected) {
        }
    }

    private final int mOverlap, mCollapsedGap;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private StackAdapter<?> mAdapter;
    private ItemExpendListener mExpendListener;
    private int mSelected = -1;

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        mOverlap = (int) (60 * dp);
        mCollapsedGap = (int) (10 * dp);
    }

    public void setAdapter(StackAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.mView = this;
        reload();
    }

    public void setItemExpendListener(ItemExpendListener listener) {
        mExpendListener = listener;
    }

    /** Opens the card on top of the stack, or closes it when it is the open one. */
    public void performItemClick(ViewHolder holder) {
        int pos = mHolders.indexOf(holder);
        if (pos < 0) return;
        if (mSelected >= 0) mHolders.get(mSelected).onItemExpand(false);
        mSelected = mSelected == pos ? -1 : pos;
        if (mSelected >= 0) holder.onItemExpand(true);
        if (mExpendListener != null) mExpendListener.onItemExpend(mSelected >= 0);
        // Cards jump to their new places at the next layout, with no animation, and
        // onAnimationStateChange is never called; the library animates the move and reports its
        // states through that hook.
        requestLayout();
    }

    void reload() {
        removeAllViews();
        mHolders.clear();
        mSelected = -1;
        for (int i = 0; i < mAdapter.mData.size(); i++) {
            // viewType is always 0 here; the library passes the adapter's getItemViewType for each
            // position.
            ViewHolder h = mAdapter.onCreateView(this, 0);
            bind(mAdapter, i, h);
            mHolders.add(h);
            addView(h.itemView);
        }
    }

    private static <T> void bind(StackAdapter<T> adapter, int position, ViewHolder holder) {
        adapter.bindView(adapter.mData.get(position), position, holder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            LayoutParams lp = c.getLayoutParams();
            int hs = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            c.measure(childWidth, hs);
        }
        int content = getChildCount() == 0 ? 0 : top(getChildCount() - 1) + getChildAt(getChildCount() - 1).getMeasuredHeight();
        if (mSelected >= 0) content = Math.max(content, getChildAt(mSelected).getMeasuredHeight());
        setMeasuredDimension(width, resolveSize(content + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** Collapsed: card i sits mOverlap below card i-1. Open: the chosen card at the top, the rest stacked under it. */
    private int top(int i) {
        if (mSelected < 0) return i * mOverlap;
        if (i == mSelected) return 0;
        int rank = i < mSelected ? i : i - 1;
        return getChildAt(mSelected).getMeasuredHeight() + rank * mCollapsedGap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int y = getPaddingTop() + top(i);
            c.layout(getPaddingLeft(), y, getPaddingLeft() + c.getMeasuredWidth(), y + c.getMeasuredHeight());
        }
    }
}
