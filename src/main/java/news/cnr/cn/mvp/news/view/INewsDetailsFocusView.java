/*
 * View callbacks that show a title, content and a number, with no arguments.
 */
package news.cnr.cn.mvp.news.view;

public interface INewsDetailsFocusView {
    void showTitle();

    void showContent();

    void showNum();
}
