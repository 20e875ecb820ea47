/*
 * Shows the entries of the time2string array as a tappable list and returns the chosen entry's
 * index as the int extra "time". Each string is wrapped in a one-key map so SimpleAdapter can bind
 * it into the shared timerow layout. Backing out leaves the result cancelled.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class InputTime2 extends Activity implements AdapterView.OnItemClickListener{
    String[] listItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        setContentView(R.layout.inputtime2);

        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>();
        // Positions returned below index this array. A caller turning the index back into text
        // must use time2string, not timestring.
        listItem = getResources().getStringArray(R.array.time2string);
        for(int i = 0; i < listItem.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("time", listItem[i]);
            data.add(map);
        }
        SimpleAdapter sa = new SimpleAdapter(
                this,
                data,
                R.layout.timerow,
                new String[] {"time"},
                new int[] {R.id.timeRowtext}
        );
        ListView listView = (ListView)findViewById(R.id.TimelistView);
        listView.setAdapter(sa);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row position is returned unchanged, so it is 0-based in array order.
        intent.putExtra("time", position);
        setResult(RESULT_OK, intent);
        this.finish();
    }


}
