package news.cnr.cn.mvp.news.view;

import java.util.ArrayList;

import news.cnr.cn.entity.NewsEntity;

public interface INewsSearchView {
	/**
	 * Receives search results as NewsEntity items; the name refreshDates is kept as declared.
	 */
	public void refreshDates(ArrayList<NewsEntity> data);
}
