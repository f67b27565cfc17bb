/*
 * Pages through a given list of MiddlePicFragment instances with a state-saving fragment pager and
 * records the fragment the pager last made primary.
 */
package news.cnr.cn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import news.cnr.cn.fragment.news.MiddlePicFragment;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private List<MiddlePicFragment> fraList  ;
	private MiddlePicFragment currFragment;
	public MyFragmentPagerAdapter(FragmentManager fm,List<MiddlePicFragment> list) {
		super(fm);
		this.fraList = list;
	}

	@Override
	public Fragment getItem(int arg0) {
		return  fraList.get(arg0);
	}

	@Override
	public int getCount() {
		return fraList.size();
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager passes the fragment now in view, which came from getItem, so the cast holds;
		// getCurrFragment returns null until this first runs.
		currFragment = (MiddlePicFragment) object;
		super.setPrimaryItem(container, position, object);
	}
	
	public MiddlePicFragment getCurrFragment() {
		return currFragment;
	}
}
