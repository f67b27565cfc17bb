package news.cnr.cn.common.model;

/**
 * Models report a load through OnLoadListener: the result, or a message on failure.
 */
public interface AbsModel {
    interface OnLoadListener<T> {
        void onSuccess(T t);

        void onFailure(String msg);
    }
}
