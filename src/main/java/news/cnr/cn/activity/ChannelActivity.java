/*
 * Keeps two lists that back the two grids, and a tap moves one channel from one list to the other.
 * Each move is written to the local database at once: a removed channel's row is deleted, and an
 * added channel is saved with selected set to 1. The server's answer fills only the "more" list
 * and skips channels already shown. Because both adapters wrap these very lists, every change to a
 * list is followed by refresh.
 */
package news.cnr.cn.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.ChannelItem;
import news.cnr.cn.fragment.NewsFragment;
import news.cnr.cn.servers.NetWorkController;

/**
 * 频道管理: the channels kept in the database ("mine", shown as NewsFragment's tabs) and the
 * server's other channels ("more"). A tap moves a channel between the two; the first channel is
 * the top line and stays. Leaving answers NewsFragment.CHANNELRESULT so it reloads its tabs.
 */
public class ChannelActivity extends BaseActivity {

	/**
	 * ArrayAdapter uses these lists directly rather than copies, so giving either field a new list
	 * after the adapters are built would leave its grid showing the old one.
	 */
	private List<ChannelItem> mine = new ArrayList<ChannelItem>();
	private List<ChannelItem> more = new ArrayList<ChannelItem>();
	private ChannelAdapter mineAdapter, moreAdapter;
	/** chnId of the tab NewsFragment shows, drawn highlighted. */
	private int currentChnId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		try {
			// On DbException, mine keeps the empty list created above, so the grid starts empty
			// and no channel is highlighted.
			mine = dbUtil.findAll(ChannelItem.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// An index past the end, for example 5 with three stored channels, leaves currentChnId at
		// -1, so no tab is drawn highlighted unless a channel carries that id.
		int index = getIntent().getIntExtra("index", 0);
		if (index < mine.size()) {
			currentChnId = mine.get(index).getChnId();
		}
		GridView mineGrid = (GridView) findViewById(R.id.channel_mine_grid);
		GridView moreGrid = (GridView) findViewById(R.id.channel_more_grid);
		mineAdapter = new ChannelAdapter(this, mine);
		moreAdapter = new ChannelAdapter(this, more);
		mineGrid.setAdapter(mineAdapter);
		moreGrid.setAdapter(moreAdapter);
		mineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tab 0 always opens the top line in NewsFragment, so it is not removable.
				if (position == 0) {
					return;
				}
				// remove(int) returns the removed item, and its chnId is the database key deleted
				// next.
				ChannelItem item = mine.remove(position);
				try {
					dbUtil.deleteById(ChannelItem.class, item.getChnId());
				} catch (DbException e) {
					e.printStackTrace();
				}
				item.setSelected(0);
				// Inserting at index 0 makes the channel just removed appear first under "more".
				more.add(0, item);
				refresh();
			}
		});
		moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChannelItem item = more.remove(position);
				item.setSelected(1);
				try {
					dbUtil.saveAll(Collections.singletonList(item));
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Appended at the end, so a newly added channel becomes the last tab.
				mine.add(item);
				refresh();
			}
		});
		// Called only after both adapters exist, because loadDone ends with refresh.
		getMoreChannel();
	}

	/**
	 * The server's channels that are not already among mine.
	 */
	private void getMoreChannel() {
		new NetWorkController(this, new NetWorkController.NetWorkCallBack() {
			@Override
			public void respCode(String code) {
			}

			@Override
			public <T> void loadDone(T entity) {
			}

			// Only this list callback fills "more". respCode and the single-entity callback do
			// nothing, so a failed load leaves the list as it was.
			@Override
			public <T> void loadDone(List<T> list) {
				for (T t : list) {
					ChannelItem item = (ChannelItem) t;
					// Checking both lists keeps channels the user already has out of "more" and
					// stops a repeated answer from adding duplicates.
					if (!contains(mine, item) && !contains(more, item)) {
						item.setSelected(0);
						more.add(item);
					}
				}
				refresh();
			}
		}, false).getMoreChannel();
	}

	/**
	 * Compares chnId only and ignores the other fields, scanning the whole list in the worst case.
	 */
	private boolean contains(List<ChannelItem> list, ChannelItem item) {
		for (ChannelItem c : list) {
			if (c.getChnId() == item.getChnId()) {
				return true;
			}
		}
		return false;
	}

	private void refresh() {
		mineAdapter.notifyDataSetChanged();
		moreAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Sets only the result code, with no data intent.
		setResult(NewsFragment.CHANNELRESULT);
		super.onBackPressed();
	}

	private class ChannelAdapter extends ArrayAdapter<ChannelItem> {
		ChannelAdapter(Context context, List<ChannelItem> list) {
			super(context, android.R.layout.simple_list_item_1, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView inflates or reuses the built-in one-line row, and the text it sets
			// from toString is then replaced with the channel name.
			TextView tv = (TextView) super.getView(position, convertView, parent);
			ChannelItem item = getItem(position);
			tv.setText(item.getName());
			tv.setGravity(android.view.Gravity.CENTER);
			tv.setBackgroundColor(Color.parseColor("#eeeeee"));
			// For example, with currentChnId 3 only the item whose chnId is 3 gets the accent
			// colour, and every other item is drawn dark.
			tv.setTextColor(item.getChnId() == currentChnId ? Color.parseColor("#cf2b66") : Color.parseColor("#121212"));
			return tv;
		}
	}
}
