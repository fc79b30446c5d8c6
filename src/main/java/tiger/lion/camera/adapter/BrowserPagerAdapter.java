/*
 * Supplies ViewPager pages from a list of BrowserPhoto. Each page object is the BrowserPhoto
 * itself; its PhotoView is added to the pager, and Glide fills it from the path when the page is
 * created.
 */
package tiger.lion.camera.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tiger.lion.base.fun.glide.ImageLoader;
import tiger.lion.camera.bean.BrowserPhoto;

/**
 * Pages of the photo browser: each page is its BrowserPhoto's view showing the photo.
 */
public class BrowserPagerAdapter extends PagerAdapter {

    private List<BrowserPhoto> data = new ArrayList<>();

    public void setData(List<BrowserPhoto> data) {
        this.data = data;
    }

    public List<BrowserPhoto> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BrowserPhoto photo = data.get(position);
        container.addView(photo.getView());
        ImageLoader.with(container.getContext()).load(photo.getPath()).into(photo.getView());
        // Returning the bean rather than the view is why isViewFromObject and destroyItem unwrap
        // it.
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((BrowserPhoto) object).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((BrowserPhoto) object).getView();
    }

    /**
     * Pages whose photo was removed from the data are dropped; the others move to their new index.
     */
    @Override
    public int getItemPosition(Object object) {
        // BrowserPhoto keeps Object's equals, so this finds the same instance; for example, with
        // [A, B, C] and B removed, after notifyDataSetChanged C reports 1 and B reports
        // POSITION_NONE.
        int position = data.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
