package com.example.model;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表 (tab 2): the title of each conversation started in this run, "暂无会话" when there is
 * none. The list is read again each time the tab is shown.
 */
public class ConversationListActivity extends Activity {

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_list);
		listView = (ListView) findViewById(R.id.conversation_listview);
		listView.setEmptyView(findViewById(R.id.conversation_empty));
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<String> titles = new ArrayList<String>();
		for (Conversation c : RongIM.getInstance().getConversationList()) {
			titles.add(c.getConversationTitle());
		}
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titles));
	}
}
