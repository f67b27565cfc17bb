/*
 * Contract for screens that show and hide a loading indicator.
 */
package news.cnr.cn.common.view;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
