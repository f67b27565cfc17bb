/*
 * View callbacks for city selection, receiving either a list of cities or a failure message.
 */
package news.cnr.cn.mvp.news.view;

import java.util.ArrayList;

import news.cnr.cn.entity.City;

public interface INewsSelectCityView {
	public void refreshCities(ArrayList<City> data);

	public void refreshCitiesFailed(String message);
}
