/*
 * Lists live broadcast channels and plays the tapped one by storing its stream address in the
 * application object and starting the application's media service. giveListViewdata requests the
 * live list once. Its loadDone drops entries whose source does not end in ".m3u8" and builds the
 * adapter over the rest, kept in broList for the click handler. A tap marks the channel selected,
 * stops the service if it is running, stores the new URL and starts the service. The service is
 * also stopped when the view is destroyed; the remaining lifecycle overrides only log.
 */
package news.cnr.cn.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.BroadcastChannelAdapter;
import news.cnr.cn.entity.BroadcastEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.Logger;

public class BroadcastFragment extends CNRBaseFragment {
	private View rootView;
	private ListView broadcastLv;
	private BroadcastChannelAdapter adapter;
	private NetWorkController controller;
	private ArrayList<BroadcastEntity> broList;

	final ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i("==", "oncreateview");
		rootView = inflater.inflate(R.layout.fragment_broadcast, container,
				false);
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeAllViews();
		}

		// init must run before giveListViewdata because the callback sets its adapter on the
		// broadcastLv that init looks up.
		init();
		giveListViewdata();
		setListener();
		return rootView;
	}

	private void setListener() {
		broadcastLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// The selection is recorded in the adapter and the list redrawn so the
						// tapped row shows as selected.
						adapter.setSelection(position);
						adapter.notifyDataSetChanged();
						// A running service is stopped, the new URL stored, and only then is the
						// service started, so the restart reads the newly chosen source.
						if (HiveViewCNRApplication.getInstances()
								.isMediaServiceStart()) {
							try {
								getActivity()
										.stopService(
												HiveViewCNRApplication
														.getInstances()
														.getIntentService());
								HiveViewCNRApplication
										.getInstances()
										.setBroadCastUrl(
												broList.get(position)
														.getLive_source());
								startService();
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("TAG", "停止音频服务异常！");
								CrashReport.postCatchedException(e);
							}
						} else {
							// With no service running, the URL is stored and the service started
							// directly; failures are printed but not reported.
							HiveViewCNRApplication.getInstances()
									.setBroadCastUrl(
											broList.get(position)
													.getLive_source());
							try {
								startService();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Starts whatever Intent the application returns from getIntentService; exceptions, including
	 * a null getActivity() after detaching, are printed and swallowed.
	 */
	protected void startService() {
		Logger.e("==", " in fragment  startservice");
		try {
			getActivity().startService(
					HiveViewCNRApplication.getInstances().getIntentService());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void giveListViewdata() {
		controller = new NetWorkController(getActivity(),
				new NetWorkController.NetWorkCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public <T> void loadDone(List<T> list) {
						Logger.e("==", "get live list :" + list);
						broList = (ArrayList<BroadcastEntity>) list;
						// length is re-read after each removal and i stepped back, so the element
						// shifted into slot i is checked too; e.g. with sources [a.mp3, b.mp3,
						// c.m3u8], both mp3 entries are removed at index 0 and only c remains.
						int length = broList.size();
						// keep only .m3u8 streams
						for (int i = 0; i < length; i++) {
							if (!broList.get(i).getLive_source().endsWith(".m3u8")) {
								Log.e("TAG", "--" + broList.get(i).toString());
								broList.remove(i);
								length = broList.size();
								i--;
							}
						}
						// The adapter is built only while the fragment is attached, since it needs
						// an Activity context.
						if (getActivity() != null) {
							adapter = new BroadcastChannelAdapter(broList,
									getActivity());
							broadcastLv.setAdapter(adapter);
						}
					}

					@Override
					public <T> void loadDone(T entity) {

					}

					@Override
					public void respCode(String code) {

					}
				}, false);
		// The live list is requested once per view creation; there is no paging.
		controller.getLiveList();
	}

	private void init() {
		broadcastLv = (ListView) rootView
				.findViewById(R.id.broadcast_activity_channelLV);
		// Single choice mode lets the list keep one checked row, matching the adapter's own
		// selection.
		broadcastLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.i("==", "onactivitycreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.i("==", "onattach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i("==", "oncreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.i("==", "ondestory");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Leaving the view stops any playback started from this list; a failure is only logged.
		if (HiveViewCNRApplication.getInstances().isMediaServiceStart()) {
			try {
				getActivity()
						.stopService(
								HiveViewCNRApplication.getInstances()
										.getIntentService());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TAG", "onDestroyView::stopService 错误！");
			}
		}
		Logger.i("==", "ondestroyview");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.i("==", "ondetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.i("==", "onpause");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i("==", "onresume");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.i("==", "onstart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.i("==", "onstop");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.i("==", "onviewcreated");
	}
}
