/*
 * Lets the user pick one contact from the application's contact list, shown without checkboxes.
 * initViews loads the contacts into a list shared with the adapter, leaves out the
 * "item_new_friends" and "item_groups" entries, sorts them with ContactNameComparator and binds
 * the sidebar to the list. returnSelectedUser ends the screen with RESULT_OK and the chosen
 * contact's username under "username".
 */
package com.zenvovan.bet.module.im;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.component.domain.User;
import com.easemob.component.widget.Sidebar;
import com.zenvovan.bet.R;
import com.zenvovan.bet.VvliApplication;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.module.im.adapter.PickContactAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PickContactNoCheckboxActivity extends BaseActivity {
	protected PickContactAdapter adapter;
	private ListView listView;
	private Sidebar sidebar;
	/**
	 * A raw list created in initViews and handed to the adapter, so loadContacts fills the same
	 * list the adapter shows.
	 */
	private List contacts;

	private void loadContacts() {
		// Cleared first so that calling this again does not duplicate entries.
		contacts.clear();
		Map<String, User> users = VvliApplication.getInstance().getContactList();

		for (Map.Entry<String, User> entry : users.entrySet()) {
			// These two keys are left out, so they never appear as choices.
			if (!entry.getKey().equals("item_new_friends")
					&& !entry.getKey().equals("item_groups"))
				contacts.add(entry.getValue());
		}
		// 排序
		Collections.sort(contacts, new ContactNameComparator(this));

	}

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public final void initLayout() {
		setContentView(R.layout.activity_pick_contact_no_checkbox);
	}

	@Override
	public final void initViews() {
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		contacts = new ArrayList();
		loadContacts();

		// 设置adapter
		adapter = new PickContactAdapter(this, R.layout.row_contact,
				contacts);
		listView.setAdapter(adapter);
		// 列表item点击事件
		listView.setOnItemClickListener(new ContactItemClickListener(this));

	}
	
	@Override
	public final void onStartRequest() {

	}

	protected void returnSelectedUser(int position) {
		// Reads the user at this adapter position and hands its username back to the calling
		// activity.
		setResult(RESULT_OK, new Intent().putExtra("username", adapter
				.getUser(position).getUsername()));
		finish();
	}

	@Override
	public void onClick(View v) {
	}

}
