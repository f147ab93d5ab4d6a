/*
 * Lists breeding-knowledge categories fetched from the server. initViews binds the list and starts
 * a request with type "0" plus the token, user type and user id held by AppContext. A "000"
 * response is parsed into MarketClassifyInfo, turned into MarketClassify rows and shown through a
 * new BreedClassifyAdapter. The back icon calls back(), and the right icon opens
 * InformationActivity.
 */
package com.evtemex.kf.activity.breedknowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.BreedClassifyAdapter;
import com.evtemex.kf.bean.MarketClassify;
import com.evtemex.kf.bean.MarketClassifyInfo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 养殖知识列表
 */
@NBSInstrumented
public class BreedKnowledgeListActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listview_classify;
	private BreedClassifyAdapter breedClassifyAdapter;
	/**
	 * Both generateInstance overloads append to this list and never clear it, so every call adds
	 * rows after the existing ones.
	 */
	private List<MarketClassify> list = new ArrayList<MarketClassify>();
		
	private View anchor;
	private String[] marketClassifyName;
	/**
	 * Indexed in parallel with R.array.market_classify_name by the no-argument generateInstance.
	 * Both icon arrays hold eight entries, so a longer name array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] marketClassifyImageId = { R.drawable.schqfl_zhu,
			R.drawable.schqfl_ji, R.drawable.schqfl_ya, R.drawable.schqfl_e,
			R.drawable.schqfl_tu, R.drawable.schqfl_fanji,
			R.drawable.schqfl_shuichan, R.drawable.schqfl_qita };
	private int[] marketClassifyImageIdSelected = {
			R.drawable.schqfl_zhu_xuanzhong, R.drawable.schqfl_ji_xuanzhong,
			R.drawable.schqfl_ya_xuanzhong, R.drawable.schqfl_e_xuanzhong,
			R.drawable.schqfl_tu_xuanzhong, R.drawable.schqfl_fanji_xuanzhong,
			R.drawable.schqfl_shuichan_xuanzhong, R.drawable.schqfl_qita_xuanzhong };
		
	private MarketClassifyInfo marketClassifyInfo;
	private List<String> classifyName = new ArrayList<String>();
	/**
	 * Returns the view bound to R.id.anchor; it is null until initViews has run.
	 */
	public View getAnchorView() {
		return anchor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_breed_konwledge);

		// initViews already sends the request, so the request starts before setListener attaches
		// the click handlers.
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		initTopViewMessage();
		textView_center.setText("养殖知识");
		anchor = findViewById(R.id.anchor);
		listview_classify = (ListView) findViewById(R.id.listview_classify);		
		getBreedKnowledgeList();
	}

	@Override
	protected void setListener() {
		super.setListener();
		
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.imageView_back:
				back();
				break;
				case R.id.imageView_right:
					IntentUtil.startActivity(this, InformationActivity.class);
					break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private List<MarketClassify> generateInstance() {
		marketClassifyName = getResources().getStringArray(
				R.array.market_classify_name);
		for (int i = 0; i < marketClassifyName.length; i++) {
			// The row id is the index as a string; for example, the third name gets id "2", with
			// the third normal and selected icons.
			MarketClassify temp = new MarketClassify(i + "",
					marketClassifyImageId[i], marketClassifyImageIdSelected[i],
					marketClassifyName[i]);
			list.add(temp);
		}
		return list;
	}

    //获取养殖知识列表数据
		private void getBreedKnowledgeList(){
			String type = "0";
			String token = AppContext.getToken();
			String userType = AppContext.userType;
			String userId = AppContext.getUserId_2();
			
			RequstClient.getBreedKnowledge(token, userType, userId, type,
					new CustomResponseHandler(BreedKnowledgeListActivity.this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode,content);
						try {			
							final JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							Gson gson = new Gson();
							if ("000".equals(obj.getString("status"))) {
								
								Type type = new TypeToken<MarketClassifyInfo>() {}.getType();
								marketClassifyInfo = (MarketClassifyInfo) NBSGsonInstrumentation.fromJson(gson, content, type);								
								// Appends the server rows to list before a fresh adapter wraps it.
								generateInstance(marketClassifyInfo);
								breedClassifyAdapter =new BreedClassifyAdapter(BreedKnowledgeListActivity.this,list);
								listview_classify.setAdapter(breedClassifyAdapter);
								
							} else if ("999".equals(obj.getString("status"))) {
								showWarnDialog(obj.getString("msg"));
							}

						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(BreedKnowledgeListActivity.this);
						}
					}
				});
			
		}
		/**
		 * Works in two passes. The first collects every BREED_TYPE_NAME into classifyName. The
		 * second pairs each collected name with the data entry at the same index to get its ID,
		 * and uses 0 for both icons.
		 */
		private List<MarketClassify> generateInstance(MarketClassifyInfo marketClassifyInfo) {
			int length = marketClassifyInfo.getData().size();
			for(int i=0;i<length;i++){
				classifyName.add(marketClassifyInfo.getData().get(i).getBREED_TYPE_NAME());
			}
			// Index i is shared between classifyName and the data list, so the two must line up
			// entry for entry.
			for (int i = 0; i < classifyName.size(); i++) {
				MarketClassify temp = new MarketClassify(marketClassifyInfo.getData().get(i).getID(),0,
						0,classifyName.get(i));
				list.add(temp);
			}
			return list;
		}	

}
