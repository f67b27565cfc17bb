package news.cnr.cn.fragment.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;

/**
 * One page of a picture pager: shows the image at the "imgurl" argument. The pager's host shows
 * the picture's text and count.
 */
public class MiddlePicFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_middle_pic, container, false);
		ImageView img = (ImageView) rootView.findViewById(R.id.middle_pic_img);
		HiveViewCNRApplication.getInstances().getBitmapUtils().display(img, getArguments().getString("imgurl"));
		return rootView;
	}
}
