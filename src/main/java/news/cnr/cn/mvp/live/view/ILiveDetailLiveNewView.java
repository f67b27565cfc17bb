/*
 * Declares a view contract with no methods, so implementing it adds nothing.
 */
package news.cnr.cn.mvp.live.view;

public interface ILiveDetailLiveNewView {
}
