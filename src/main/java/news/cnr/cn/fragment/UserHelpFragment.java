/*
 * Shows a list of help topic titles from a string array resource and opens a help page activity
 * for the tapped topic. onCreateView inflates the layout, and initView binds the titles to the
 * list through an ArrayAdapter and registers this fragment as the click listener. A click sends a
 * source tag and the row position to HelpH5Activity.
 */
package news.cnr.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import news.cnr.cn.R;
import news.cnr.cn.activity.HelpH5Activity;

/**
 * <p>
 * * 用户使用帮助
 */
public class UserHelpFragment extends CNRBaseFragment implements AdapterView.OnItemClickListener{
    private View rootView;
    private ListView helpListView;
    private ArrayAdapter<String> adapter;
    private String[] stringArray;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the returned view to the fragment host.
        rootView = inflater.inflate(R.layout.fragment_userhelp,container,false);
        initView();
        return rootView;
    }
    private void initView() {
        helpListView = (ListView)rootView.findViewById(R.id.userhelpListview);
        stringArray = getResources().getStringArray(R.array.userhelptitle);
        // Each row inflates userhelplistview_item and shows its title in the userhelpitemtv
        // TextView.
        adapter = new ArrayAdapter<String>(getActivity(),R.layout.userhelplistview_item,R.id.userhelpitemtv,stringArray);
        helpListView.setAdapter(adapter);
        helpListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), HelpH5Activity.class);
        intent.putExtra("comfrom","userhelpfragment");
        // The row position is the only topic key sent, so position 0 stands for the first title in
        // the userhelptitle array.
        intent.putExtra("position",position);
        startActivity(intent);
    }
}
