package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ReaderTab extends Tab {
    final TabLayout tabLayout;
    private int position = -1;
    private Object tag;
    private Drawable icon;
    private CharSequence text;
    private CharSequence contentDescription;
    private View customView;
    private TabListener callback;

    public ReaderTab(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public Tab setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public TabListener getCallback() {
        return this.callback;
    }

    @Override
    public Tab setTabListener(TabListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View getCustomView() {
        return this.customView;
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    @Override
    public Tab setText(CharSequence text) {
        this.text = text;
        if (this.position >= 0) {
            tabLayout.tabContainer.updateTab(this.position);
        }
        return this;
    }

    @Override
    public void select() {
        this.tabLayout.selectTab(this);
    }

    @Override
    public CharSequence getContentDescription() {
        return this.contentDescription;
    }
}
