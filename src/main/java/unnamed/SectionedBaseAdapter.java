/*
 * Subclasses supply row views and section lookups, and getView adds the inline header to a row
 * only when that row is first in its section. As a scroll listener, it keeps the pinned header's
 * text on the top row's section, reports each section change once, and computes the fade alpha,
 * leaving how to apply it to setHeaderAlpha.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A list adapter in sections, with a pinned header above the list that names the section of the
 * top row and fades out while that section's last row scrolls away.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {
    private TextView pinnedHeader;
    private int currentSection = -1;

    public abstract View getItemView(int position, View view, ViewGroup parent);

    protected abstract void onSectionChanged(int section);

    public abstract void setHeaderAlpha(View view, int section, int alpha);

    protected abstract void bindSectionHeader(View header, int position, boolean displaySectionHeader);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        // A row is first in its section when the section's start position equals the row's own
        // position.
        bindSectionHeader(view, position, getPositionForSection(getSectionForPosition(position)) == position);
        return view;
    }

    public void setPinnedHeader(TextView pinnedHeader) {
        this.pinnedHeader = pinnedHeader;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pinnedHeader == null) {
            return;
        }
        int section = getSectionForPosition(firstVisibleItem);
        // A negative section hides the pinned header, for example when the first visible position
        // belongs to no section.
        if (section < 0) {
            pinnedHeader.setVisibility(View.GONE);
            return;
        }
        pinnedHeader.setVisibility(View.VISIBLE);
        pinnedHeader.setText(getSections()[section].toString());
        if (section != currentSection) {
            currentSection = section;
            onSectionChanged(section);
        }
        int alpha = 255;
        View top = view.getChildAt(0);
        boolean lastOfSection = getSectionForPosition(firstVisibleItem + 1) != section;
        if (lastOfSection && top != null && pinnedHeader.getHeight() > 0 && top.getBottom() < pinnedHeader.getHeight()) {
            // The fade applies only while the top row is the last of its section and is partly
            // under the header. With a 60 px header and the row's bottom at 30, alpha is 255*30/60
            // = 127; at or below 0 it is 0.
            alpha = 255 * Math.max(top.getBottom(), 0) / pinnedHeader.getHeight();
        }
        setHeaderAlpha(pinnedHeader, section, alpha);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
