package news.cnr.cn.common.model;

import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.servers.NetWorkController;

/**
 * Models report a load through OnLoadListener: the result, or a message on failure.
 */
public interface AbsModel {
    interface OnLoadListener<T> {
        void onSuccess(T t);

        void onFailure(String msg);
    }

    /** A controller whose answer, object or list, goes to onSuccess; a code other than N00000 to onFailure. */
    static <T> NetWorkController controller(final OnLoadListener<T> listener) {
        return new NetWorkController(HiveViewCNRApplication.getInstances(), new NetWorkController.NetWorkCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public <E> void loadDone(E entity) {
                listener.onSuccess((T) entity);
            }

            @SuppressWarnings("unchecked")
            @Override
            public <E> void loadDone(List<E> list) {
                listener.onSuccess((T) list);
            }

            @Override
            public void respCode(String code) {
                if (!"N00000".equals(code)) {
                    listener.onFailure(code);
                }
            }
        }, false);
    }
}
