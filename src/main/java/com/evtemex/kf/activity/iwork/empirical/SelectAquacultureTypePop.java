/*
 * Bottom popup listing breed-type entries loaded from the server. Tapping an entry posts it on the
 * default EventBus and closes the popup, while the cancel button only closes it. The list stays
 * empty until the request succeeds and onsuccess installs the adapter.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.SelectAquacuAdapter;
import com.evtemex.kf.base.BasePopWindow;
import com.evtemex.kf.bean.MarketClassifyInfo;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class SelectAquacultureTypePop extends BasePopWindow
{
	private ListView listview;
	private SelectAquacuAdapter mAdapter;
	public SelectAquacultureTypePop(Context context)
	{
		super(context);
	}

	@Override
	protected int getLayoutView() 
	{
		return R.layout.pop_select_yangzhitype;
	}

	@Override
	protected void findViewAndListener(View view) 
	{
		listview = (ListView)view.findViewById(R.id.list);
		Button cancel = (Button)view.findViewById(R.id.cancel);
		
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Posting decouples the popup from its opener: any subscriber for the item's type,
				// such as the fragment's onEvent, receives it. Rows exist only after onsuccess has
				// set mAdapter.
				EventBus.getDefault().post(mAdapter.getItem(position));
				dismiss();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	@Override
	protected void findData() 
	{
		// On success the parsed MarketClassifyInfo goes to onsuccess; no failure handler is
		// overridden here, so on failure the list stays empty.
		RequstClient.getMarketClassify("", new GsonResponseHander<MarketClassifyInfo>(context)
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString, MarketClassifyInfo response)
			{
				super.onSuccess(statusCode, headers, responseString, response);
				onsuccess(response);
			}

			@Override
			protected MarketClassifyInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable
			{
				Gson gson = GsonGenerator.generator();
				// GsonGenerator returns a Gson, so this test is false for any non-null instance
				// and parsing goes through the NBS instrumentation wrapper.
				return !(gson instanceof Gson) ? gson.fromJson(rawJsonData, MarketClassifyInfo.class)
						: NBSGsonInstrumentation.fromJson(gson, rawJsonData, MarketClassifyInfo.class);
			}
		});
	}
	
	private void onsuccess(MarketClassifyInfo m)
	{
		// Each successful response replaces the adapter with a new one built from m.getData().
		mAdapter = new SelectAquacuAdapter(context,m.getData());
		listview.setAdapter(mAdapter); 
	}
}
