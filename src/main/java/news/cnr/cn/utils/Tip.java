/*
 * Shows a message as a short toast in the given context.
 */
package news.cnr.cn.utils;

import android.content.Context;
import android.widget.Toast;

public class Tip {
    public static void tipshort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
