/*
 * Lists a product's parameters from the "property" intent extra. The string is split on ';' into
 * entries and each entry on ':'. An entry is kept only when it splits into exactly a name and a
 * value, and the kept pairs are bound to a SimpleAdapter as list rows. The options menu is
 * delegated to MenuHelper, while back presses and resumes are reported to TBStatisticProxy.
 */
package com.taobao.etao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.MenuHelper;
import unnamed.ActivityTracker;

public class ProductParameterActivity extends Activity {
	private MenuHelper mymenu;
	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(mymenu.close(menu));
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_parameter);
        mymenu = new MenuHelper(this);
        
        Intent intent = this.getIntent();
        String property = intent.getStringExtra("property");
        		
        // property must be non-null, as split is called on it directly.
        String[] preproperty = property.split(";");
        
        ListView listView = (ListView) findViewById(R.id.product_parameter_listview);
        String[] temp = null;
    	ArrayList<HashMap<String, String>> nameValueList = new  ArrayList<HashMap<String, String>>();
    	Map<String,String> map=null;
        for(int i = 0;i <preproperty.length;i++)
        {
        	temp = preproperty[i].split(":");
        	// "Color:Red;Size" yields only the Color row; "a:b:c" gives three parts and "Size:"
        	// gives one after split drops trailing empties, so both are skipped.
        	if(temp.length == 2 ){
        		map = new HashMap<String, String>();
            	map.put("name",temp[0]);
            	map.put("value",temp[1]);
            	nameValueList.add((HashMap<String, String>) map);
       		}
        }

			SimpleAdapter simpleAdapter = 
				new SimpleAdapter(this, nameValueList,
					R.layout.product_parameter_item, new String[] { "name", "value" },
					new int[] { R.id.parameter_name, R.id.parameter_value });

		listView.setAdapter(simpleAdapter);
        
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(mymenu.decorateOptionsMenu(menu));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
	        TBStatisticProxy.Adv.onEvent(EventHelper.getPage("MoreInfo"), 2101,
			EventHelper.getCtrl(CtrlType.BUTTON, "Return"));
			break;
		default:
			break;
		}
		// Defers to super, so back still closes the screen after the event is logged.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(mymenu.selectItem(item));
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(mymenu.decoratePrepareMenu(menu));

	}

	@Override
	protected void onResume() {
		super.onResume();
		  TBStatisticProxy.enterPage(EventHelper.getPage("MoreInfo"),
	                EventHelper.getPage("MoreInfo"));
		ActivityTracker.trackResume(this);
	}
}
