/*
 * Keeps the folder tab strip in step with the pager. When a page is selected, the tab at the same
 * index is handed to folderScroll through requestChildFocus, highlighted, and stored as
 * selectedFolder. The folder adapter is then updated with true, whereas the tab click listeners
 * pass false.
 */
package app.emoji;

import android.support.v4.view.ViewPager;
import android.view.View;

class EmojiPagerChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiPanel panel;

    EmojiPagerChangeListener(EmojiPanel emojiPanel) {
        this.panel = emojiPanel;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        View childAt;
        // A position with no matching tab changes nothing.
        if (this.panel.folderContainer.getChildCount() > position && (childAt = this.panel.folderContainer.getChildAt(position)) != null) {
            this.panel.folderScroll.requestChildFocus(this.panel.folderContainer, childAt);
            if (this.panel.selectedFolder != null) {
                this.panel.selectedFolder.setSelected(false);
            }
            childAt.setSelected(true);
            this.panel.selectedFolder = childAt;
            this.panel.folderAdapter.updatePageScroll(position, true);
        }
    }
}
